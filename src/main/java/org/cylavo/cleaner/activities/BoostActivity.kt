/*
 * RAM boost screen built on CommonScanActivity. It hosts a BoostFragment and tags its launch
 * intent by origin. Widget starts keep their action and are logged as widget events, and any other
 * start has its action rewritten to "boost_from_app". The finish hooks record the boost time,
 * refresh RAM usage and supply the result texts.
 */
package org.cylavo.cleaner.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.ActivityBoostBinding
import org.cylavo.cleaner.fragments.FragmentHelper
import org.cylavo.cleaner.fragments.optimization.BoostFragment
import org.cylavo.cleaner.util.RamStateUtil
import splitties.resources.color

@AndroidEntryPoint(CommonScanActivity::class)
class BoostActivity : Hilt_BoostActivity<ActivityBoostBinding>() {

    override val binding: ActivityBoostBinding by lazy {
        ActivityBoostBinding.inflate(layoutInflater)
    }

    override val toolbar: Toolbar
        get() = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Only the status bar is colored here. Unlike BatteryScannerActivity, this screen does not
        // call setThemeColor.
        window?.statusBarColor = color(R.color.boost_background_light)

        Firebase.analytics.logEvent("start_boost", null)
        FragmentHelper.replaceFragment(this, binding.fragmentContainer.id, BoostFragment())

        // Widget launches keep their action; any other start is marked as coming from the app
        when (intent.action) {
            "shortcut_boost_1x1" -> Firebase.analytics.logEvent(
                "started_from_widget_11_boost",
                null
            )
            "shortcut_boost_4x2" -> Firebase.analytics.logEvent(
                "started_from_widget_42_boost",
                null
            )
            else -> intent.action = "boost_from_app"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun scanFinishedTitle(): String {
        return getString(R.string.optimized)
    }

    override fun scanFinishedSubTitle(): String {
        return getString(R.string.ram_freed)
    }

    /**
     * The timestamp is stored first and RAM usage is refreshed after it, so the recorded time
     * comes from before the refresh.
     */
    override fun scanFinished() {
        prefDefaultUtil.lastBoostTime = System.currentTimeMillis()
        // The usage figures are refreshed after the boost so that later readers see post-boost
        // values instead of the earlier figures.
        RamStateUtil.updateRamUsage()
    }

}
