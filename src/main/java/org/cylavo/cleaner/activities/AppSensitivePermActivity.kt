/*
 * Runs the sensitive-permission flow in one fragment container. onCreate requests an interstitial
 * ad and shows AppSensitivePermScanFragment. A "sensitive_apps_scanned" fragment result recolors
 * the status bar and toolbar and passes the swap to AppSelectionFragmentSP to
 * interstitialAdManager.show as its callback. isScanFinished gates back navigation: until the scan
 * result arrives, back or Up opens the stop-confirm dialog, whose "scan_stop" result ends the
 * activity. Results from AppPermissionsInfoActivity come back through onActivityResult and are
 * re-posted as an "app_removed" fragment result.
 */
package org.cylavo.cleaner.activities

import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.ads.InterstitialAdManager
import org.cylavo.cleaner.databinding.ActivityAppPermissionsBinding
import org.cylavo.cleaner.dialog.ScanStopConfirmDialog
import org.cylavo.cleaner.fragments.FragmentHelper
import org.cylavo.cleaner.fragments.optimization.AppSelectionFragmentSP
import org.cylavo.cleaner.fragments.optimization.AppSensitivePermScanFragment
import splitties.resources.color

@AndroidEntryPoint(AppCompatActivity::class)
class AppSensitivePermActivity : Hilt_AppSensitivePermActivity() {
    @Inject
    lateinit var appsMaster: AppsMaster

    @Inject
    lateinit var interstitialAdManager: InterstitialAdManager

    /**
     * This is set when the scan result arrives. Until then onBackPressed asks for confirmation
     * instead of leaving.
     */
    private var isScanFinished = false

    internal val binding: ActivityAppPermissionsBinding by lazy {
        ActivityAppPermissionsBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The ad is requested here and shown later in the scan-finished listener.
        interstitialAdManager.loadAd()
        Firebase.analytics.logEvent("start_app_permissions", null)

        lifecycleScope.launch {
            FragmentHelper.replaceFragment(
                this@AppSensitivePermActivity,
                binding.fragmentContainer.id,
                AppSensitivePermScanFragment()
            )
        }

        supportFragmentManager.setFragmentResultListener("sensitive_apps_scanned", this) { _, _ ->
            window?.apply {
                statusBarColor = color(R.color.colorAccent)
            }
            binding.toolbar.apply {
                setBackgroundResource(R.color.colorAccent)
                setTitleTextColor(this@AppSensitivePermActivity.color(R.color.btn_white))
                // mutate gives this icon its own drawable state, so the white tint does not spread
                // to other users of the same drawable.
                navigationIcon?.mutate()?.setTint(this@AppSensitivePermActivity.color(R.color.btn_white))
            }
            // The fragment swap runs only when interstitialAdManager invokes this callback.
            interstitialAdManager.show(this@AppSensitivePermActivity) {
                FragmentHelper.replaceFragment(
                    this@AppSensitivePermActivity,
                    binding.fragmentContainer.id,
                    AppSelectionFragmentSP()
                )
            }
            // The flag is set right after show is called, without waiting for the callback, so
            // back works normally from that point.
            isScanFinished = true
        }

        supportFragmentManager.setFragmentResultListener("scan_stop", this) { _, _ ->
            openMainIfFromShortcut()
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up goes through onBackPressed so it gets the same confirmation gate. The super call
            // still runs afterwards.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (isScanFinished) {
            super.onBackPressed()
        } else {
            ScanStopConfirmDialog.show(supportFragmentManager)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 33 is the request code used by AppPermissionsInfoActivity.start
        if (resultCode == RESULT_OK && requestCode == 33) {
            // This forwards the "deleted_package" extra, or an empty bundle if there are no
            // extras.
            supportFragmentManager.setFragmentResult("app_removed", data?.extras ?: bundleOf())
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
