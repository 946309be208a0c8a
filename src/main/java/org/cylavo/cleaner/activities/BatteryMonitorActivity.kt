/*
 * Runs a battery scan and then a monitor view in two phases inside one container.
 * BatteryScanFragment is shown first on an accent-colored theme. When a "scan_finish" fragment
 * result arrives, the scanned flag is set and an interstitial is shown. Only in the interstitial's
 * callback does the activity swap in BatteryMonitorFragment and switch to the normal background
 * colors. A "scan_stop" result closes the activity. Before the scan finishes, the back button asks
 * for confirmation instead of leaving.
 */
package org.cylavo.cleaner.activities

import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import android.view.MenuItem
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.R
import org.cylavo.cleaner.ads.InterstitialAdManager
import org.cylavo.cleaner.databinding.ActivityBatteryMonitorBinding
import org.cylavo.cleaner.dialog.ScanStopConfirmDialog
import org.cylavo.cleaner.fragments.FragmentHelper
import org.cylavo.cleaner.fragments.optimization.BatteryMonitorFragment
import org.cylavo.cleaner.fragments.optimization.BatteryScanFragment
import splitties.resources.color

@AndroidEntryPoint(AppCompatActivity::class)
class BatteryMonitorActivity : Hilt_BatteryMonitorActivity(), ThemeColorize {

    private val binding by lazy { ActivityBatteryMonitorBinding.inflate(layoutInflater) }

    @Inject
    lateinit var interstitialAdManager: InterstitialAdManager

    /**
     * Becomes true when the scan_finish result arrives and decides what back does. The flag lives
     * only in this field.
     */
    private var scanned = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The interstitial is loaded at start so it has the scan's duration to be ready before
        // show() is called.
        interstitialAdManager.loadAd()

        Firebase.analytics.logEvent("start_battery_monitor", null)
        FragmentHelper.replaceFragment(
            this,
            binding.fragmentContainer.id,
            BatteryScanFragment()
        )

        setThemeColor(
            color(R.color.colorAccent),
            color(R.color.btn_white)
        )

        // The listener is bound to this activity's lifecycle, so results are delivered only while
        // it is at least started.
        supportFragmentManager.setFragmentResultListener("scan_finish", this) { _, _ ->
            scanned = true

            // scanned is already true here, so back during or after the ad closes the screen. The
            // fragment swap and recoloring wait for the ad callback.
            interstitialAdManager.show(this) {
                FragmentHelper.replaceFragment(
                    this,
                    R.id.fragment_container,
                    BatteryMonitorFragment()
                )

                setThemeColor(
                    color(R.color.background),
                    color(R.color.text_primary)
                )
            }
        }

        // openMainIfFromShortcut() must run before finish() so any follow-up screen is started
        // while this activity is still alive.
        supportFragmentManager.setFragmentResultListener("scan_stop", this) { _, _ ->
            openMainIfFromShortcut()
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * mutate() gives the navigation icon its own drawable state, so the tint does not spread to
     * other users of the same drawable.
     */
    override fun setThemeColor(bgColor: Int, textColor: Int) {
        binding.root.setBackgroundColor(bgColor)
        binding.toolbar.setBackgroundColor(bgColor)
        binding.toolbar.setTitleTextColor(textColor)
        binding.toolbar.navigationIcon?.apply {
            mutate()
            setTint(textColor)
        }
        window?.statusBarColor = bgColor
    }

    /**
     * Back before the scan finishes opens ScanStopConfirmDialog. Back after the scan simply
     * finishes.
     */
    override fun onBackPressed() {
        if (scanned) {
            finish()
        } else {
            ScanStopConfirmDialog.show(supportFragmentManager)
        }
    }
}
