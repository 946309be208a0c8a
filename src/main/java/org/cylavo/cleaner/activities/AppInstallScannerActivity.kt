/*
 * Shows the result for the package named by the "package_name" extra. Icon and label appear as
 * soon as the package info is loaded, while size, sensitive-permission count and list appear only
 * in the interstitial callback. The ad starts loading in onCreate, before the lookup. start builds
 * the intent this screen needs.
 */
package org.cylavo.cleaner.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.format.Formatter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.cylavo.cleaner.R
import org.cylavo.cleaner.ads.InterstitialAdManager
import org.cylavo.cleaner.databinding.ActivityAppInstallScannerBinding

/**
 * Scans a newly installed app: its size and the sensitive permissions it asks for.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class AppInstallScannerActivity : Hilt_AppInstallScannerActivity() {
    @Inject
    lateinit var interstitialAdManager: InterstitialAdManager

    private val binding by lazy { ActivityAppInstallScannerBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.done.setOnClickListener { finish() }
        interstitialAdManager.loadAd()

        // Required extra; start always sets it, and an intent without it fails here with a
        // NullPointerException.
        val app = intent.getStringExtra("package_name")!!
        lifecycleScope.launch {
            val info = withContext(Dispatchers.IO) {
                // Only the lookup runs on IO; the coroutine resumes on the main thread for the
                // views. A package that is gone makes this throw NameNotFoundException.
                packageManager.getPackageInfo(app, PackageManager.GET_PERMISSIONS)
            }
            val sensitive = resources.getStringArray(R.array.sensitive_permissions)
            // Full names are compared; e.g. requests for CAMERA, INTERNET and READ_CONTACTS with
            // only the first and last in the array give a count of 2. An app that requests nothing
            // gives 0.
            val perms = info.requestedPermissions.orEmpty().filter { it in sensitive }
            with(binding) {
                icon.setImageDrawable(info.applicationInfo.loadIcon(packageManager))
                name.text = info.applicationInfo.loadLabel(packageManager)
            }
            // The result shows once the ad flow hands control back.
            interstitialAdManager.show(this@AppInstallScannerActivity) {
                with(binding) {
                    // The base APK file's length, formatted in short units.
                    size.text = getString(R.string.app_size,
                        Formatter.formatShortFileSize(this@AppInstallScannerActivity, File(info.applicationInfo.sourceDir).length()))
                    permissions.text = getString(R.string.num_sensitive_permissions, perms.size.toString())
                    // Same label form as the permission details screen: "READ CONTACTS".
                    permList.text = perms.joinToString("\n") { it.substringAfterLast('.').replace('_', ' ') }
                    // The progress bar and the result swap only here, so nothing of the result
                    // shows before the ad flow returns.
                    progressBar.isVisible = false
                    result.isVisible = true
                }
            }
        }
    }

    companion object {
        /**
         * The package name goes under the same extra key that onCreate reads.
         */
        fun start(context: Context, packageName: String) {
            context.startActivity(
                Intent(context, AppInstallScannerActivity::class.java).putExtra("package_name", packageName)
            )
        }
    }
}
