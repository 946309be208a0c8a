/*
 * Runs the large-file cleanup flow: it checks storage access, shows a scanning fragment, then
 * swaps in a selection fragment and finally opens FinishedActivity. The fragments talk to the
 * activity only through fragment-result keys: "scan_finish", "deleted" and "scan_stop". Permission
 * outcomes from either launcher or from PermissionDialog end in storagePermissionGranted. A grant
 * starts scan() on the same fragment instance that is already shown, and a refusal finishes the
 * activity. Back presses during the scan ask for confirmation; "scan_stop" then closes the
 * activity.
 */
package org.cylavo.cleaner.activities.large_file

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.FinishedActivity
import org.cylavo.cleaner.ads.InterstitialAdManager
import org.cylavo.cleaner.databinding.ActivityLargeFileScannerBinding
import org.cylavo.cleaner.dialog.PermissionDialog
import org.cylavo.cleaner.dialog.ScanStopConfirmDialog
import org.cylavo.cleaner.fragments.FragmentHelper
import org.cylavo.cleaner.fragments.optimization.LargeFileScanFragment
import org.cylavo.cleaner.fragments.optimization.LargeFileSelectionFragment
import org.cylavo.cleaner.util.BytesFormatter
import org.cylavo.cleaner.utils.PermissionUtil
import org.cylavo.cleaner.utils.result_launchers.permission.StorageManagerLauncher
import org.cylavo.cleaner.utils.result_launchers.permission.StoragePermissionLauncher
import splitties.resources.color

@AndroidEntryPoint(AppCompatActivity::class)
class LargeFileScannerActivity : Hilt_LargeFileScannerActivity(), PermissionDialog.PermissionCallback {

    @Inject
    lateinit var interstitialAdManager: InterstitialAdManager

    internal val binding by lazy { ActivityLargeFileScannerBinding.inflate(layoutInflater) }

    /**
     * Both launchers report into storagePermissionGranted, so a grant from either path resumes the
     * same scan.
     */
    private val storageManagerPermReqLauncher =
        StorageManagerLauncher(this, ::storagePermissionGranted)

    private val readStoragePermLauncher =
        StoragePermissionLauncher(this, ::storagePermissionGranted)

    /**
     * Kept as a field so scan() and the lifecycle check in onBackPressed act on the fragment
     * actually shown.
     */
    private val fileScanFragment = LargeFileScanFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        window?.statusBarColor = color(R.color.large_files_background)

        // Loaded up front so an ad can be ready when the "scan_finish" result arrives.
        interstitialAdManager.loadAd()

        Firebase.analytics.logEvent("start_largefilecleaner", null)

        FragmentHelper.replaceFragment(this, binding.fragmentContainer.id, fileScanFragment)

        // When the callback passed to show runs, the screen switches from the scan colours back to
        // the default theme and the selection fragment is shown.
        supportFragmentManager.setFragmentResultListener("scan_finish", this) { _, _ ->
            interstitialAdManager.show(this) {
                // reset color
                binding.root.setBackgroundResource(R.color.background)
                binding.toolbar.setTitleTextColor(color(R.color.text_primary))
                binding.toolbar.navigationIcon?.let {
                    // mutate() gives the icon its own state so the tint does not alter other users
                    // of the same drawable.
                    it.mutate()
                    it.setTint(color(R.color.text_primary))
                }
                window?.statusBarColor = color(R.color.background)
                FragmentHelper.replaceFragment(
                    this,
                    R.id.fragment_container, LargeFileSelectionFragment()
                )
            }
        }

        // The deleting fragment sends the freed byte count under "size". It is formatted for the
        // subtitle, and this activity finishes so that back does not return to it.
        supportFragmentManager.setFragmentResultListener("deleted", this) { _, bundle ->
            val deletedSize = bundle.getLong("size")
            val cleaned = BytesFormatter(deletedSize).byteSize().format()
            Intent(this, FinishedActivity::class.java).run {
                // Forwards the launching intent's action to the finished screen.
                action = intent.action
                putExtra("title", getString(R.string.cleaned))
                putExtra("sub_title", "Cleaned $cleaned")
                startActivity(this)
                finish()
            }
        }

        supportFragmentManager.setFragmentResultListener("scan_stop", this) { _, _ ->
            finish()
        }
        // Nothing is requested when either storage check already passes: the scan fragment then
        // starts the scan itself, and after a grant scan() is reached through storagePermissionGranted.
        requestPermission()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Routes the toolbar up arrow through the same stop-confirmation check as the system back
        // key.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // RESUMED means the scan screen is in front, so leaving needs confirmation; once the
        // selection fragment replaces it, back behaves normally.
        if (fileScanFragment.lifecycle.currentState == Lifecycle.State.RESUMED) {
            ScanStopConfirmDialog.show(supportFragmentManager)
        } else {
            super.onBackPressed()
        }
    }

    private fun requestPermission() {
        if (!PermissionUtil.isStorageManager() &&
            !PermissionUtil.isAllFilePermissionGranted(this)
        ) {
            // Below Android R, when no rationale is due, the read permission is requested
            // directly. Otherwise PermissionDialog explains the request and calls back into one of
            // the three PermissionCallback methods.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !PermissionUtil.isShouldShowRationale(this)) {
                readStoragePermLauncher.launch()
            } else {
                PermissionDialog().show(supportFragmentManager, "permission")
            }
        }
    }

    /**
     * A false result finishes the activity; a true one starts the scan.
     */
    internal fun storagePermissionGranted(isGranted: Boolean) {
        if (!isGranted) {
            requestPermissionCancel()
        } else {
            fileScanFragment.scan()
        }
    }

    /**
     * Also used when the dialog is cancelled, so refusing access always closes the large-file
     * screen.
     */
    override fun requestPermissionCancel() {
        finish()
    }

    override fun requestReadExternalPermission() {
        readStoragePermLauncher.launch()
    }

    override fun requestStorageManagerPermission() {
        storageManagerPermReqLauncher.launch()
    }
}
