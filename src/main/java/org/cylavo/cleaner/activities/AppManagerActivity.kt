/*
 * Fills the list from AppsMaster.installedApps, enables the uninstall button only while something
 * is selected, and asks for confirmation through UninstallConfirmDialog. The dialog answers with a
 * fragment result under the "uninstall" key, which hands the selected packages to
 * AppUninstallMaster. Its callbacks take each removed package out of the adapter and, after the
 * last one, disable the button and show the interstitial.
 */
package org.cylavo.cleaner.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import common.optimization.data.AppUninstallMaster
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.adapters.AppManagerAdapter
import org.cylavo.cleaner.ads.InterstitialAdManager
import org.cylavo.cleaner.databinding.ActivityAppManagerBinding
import org.cylavo.cleaner.dialog.UninstallConfirmDialog

/**
 * Lists the user's apps; the selected ones are uninstalled after a confirmation, and each leaves
 * the list once the system has removed it.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class AppManagerActivity : Hilt_AppManagerActivity() {
    @Inject
    lateinit var interstitialAdManager: InterstitialAdManager

    @Inject
    lateinit var appsMaster: AppsMaster

    @Inject
    lateinit var uninstallMaster: AppUninstallMaster

    private val binding by lazy { ActivityAppManagerBinding.inflate(layoutInflater) }

    /**
     * Receives the current selection; an empty one disables uninstall. binding is lazy and read
     * only when this runs, after onCreate.
     */
    private val adapter = AppManagerAdapter { selected ->
        binding.uninstall.isEnabled = selected.isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        interstitialAdManager.loadAd()

        binding.recycler.adapter = adapter
        lifecycleScope.launch {
            adapter.setData(appsMaster.installedApps())
            binding.progressBar.isVisible = false
        }

        binding.uninstall.setOnClickListener {
            UninstallConfirmDialog.show(supportFragmentManager, R.string.uninstall_apps_confirm_msg)
        }

        // Tied to this activity's lifecycle, so a result is delivered only while it is at least
        // started.
        supportFragmentManager.setFragmentResultListener("uninstall", this) { _, _ ->
            val packages = adapter.getData().filter { it.isSelect }.map { it.packageName }
            uninstallMaster.uninstallApps(packages, object : AppUninstallMaster.UninstallCallback {
                override fun uninstall(packageName: String) {
                    // runOnUiThread keeps adapter changes on the main thread wherever the callback
                    // arrives from.
                    runOnUiThread { adapter.removeByPackage(packageName) }
                }

                override fun uninstallFinish() {
                    // Every selected app is gone now, so nothing is left to uninstall.
                    runOnUiThread {
                        binding.uninstall.isEnabled = false
                        // The empty lambda means nothing follows the ad.
                        interstitialAdManager.show(this@AppManagerActivity) {}
                    }
                }
            })
        }
    }
}
