/*
 * Battery optimization screen built on CommonScanActivity. It supplies the base with its binding
 * and toolbar and starts a BatteryScanFragment on a blue theme. It also overrides the finish hooks
 * to record the optimization time and to provide the result title and subtitle.
 */
package org.cylavo.cleaner.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.ActivityBatteryScannerBinding
import org.cylavo.cleaner.fragments.FragmentHelper
import org.cylavo.cleaner.fragments.optimization.BatteryScanFragment
import splitties.resources.color

@AndroidEntryPoint(CommonScanActivity::class)
class BatteryScannerActivity : Hilt_BatteryScannerActivity<ActivityBatteryScannerBinding>() {

    /**
     * Lazy inflation creates the binding once, on first access, whether that access comes from the
     * base class or from onCreate.
     */
    override val binding: ActivityBatteryScannerBinding by lazy {
        ActivityBatteryScannerBinding.inflate(layoutInflater)
    }

    override val toolbar: Toolbar
        get() = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        Firebase.analytics.logEvent("start_battery", null)

        setThemeColor(
            color(R.color.main_blue),
            color(R.color.btn_white)
        )

        FragmentHelper.replaceFragment(
            this,
            binding.fragmentContainer.id,
            BatteryScanFragment()
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun scanFinished() {
        // Stores the wall-clock time in epoch milliseconds as the last battery optimization.
        prefDefaultUtil.lastBatteryTime = System.currentTimeMillis()
    }

    override fun scanFinishedTitle(): String {
        return getString(R.string.optimized)
    }

    override fun scanFinishedSubTitle(): String {
        // The count of closed background apps is a fixed "5" argument, not a measured number.
        return getString(R.string.background_apps_close, "5")
    }

}
