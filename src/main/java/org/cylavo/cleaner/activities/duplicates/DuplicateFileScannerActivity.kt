/*
 * Runs the duplicate-file cleanup flow. It first gets storage access, then starts the scan
 * fragment, and after an interstitial ad swaps in the selection fragment with the regular theme
 * colors. Navigation is driven by fragment results: "scan_finish" moves to selection, "deleted"
 * opens the finished screen with the freed size, and "scan_stop" closes the activity. The scan
 * fragment instance is held in a field so that permission callbacks can start its scan and back
 * handling can check its lifecycle.
 */
package org.cylavo.cleaner.activities.duplicates

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.FinishedActivity
import org.cylavo.cleaner.ads.InterstitialAdManager
import org.cylavo.cleaner.databinding.ActivityDuplicateFileScannerBinding
import org.cylavo.cleaner.dialog.DuplicateSelectionChangeDialog
import org.cylavo.cleaner.dialog.PermissionDialog
import org.cylavo.cleaner.dialog.ScanStopConfirmDialog
import org.cylavo.cleaner.fragments.FragmentHelper
import org.cylavo.cleaner.fragments.optimization.DuplicateFileScanFragment
import org.cylavo.cleaner.fragments.optimization.DuplicateFileSelectionFragment
import org.cylavo.cleaner.util.BytesFormatter
import org.cylavo.cleaner.utils.PermissionUtil
import org.cylavo.cleaner.utils.result_launchers.permission.StorageManagerLauncher
import org.cylavo.cleaner.utils.result_launchers.permission.StoragePermissionLauncher
import splitties.resources.color

@AndroidEntryPoint(AppCompatActivity::class)
class DuplicateFileScannerActivity :
    Hilt_DuplicateFileScannerActivity(),
    PermissionDialog.PermissionCallback {

    @Inject
    lateinit var interstitialAdManager: InterstitialAdManager

    internal val binding by lazy {
        ActivityDuplicateFileScannerBinding.inflate(layoutInflater)
    }

    private val storageManagerPermReqLauncher =
        StorageManagerLauncher(this, this::storagePermissionGranted)
    private val readStoragePermLauncher =
        StoragePermissionLauncher(this, this::storagePermissionGranted)
    /**
     * Permission callbacks call scan() on this one instance, and onBackPressed checks its
     * lifecycle. Once the selection fragment replaces it, it is no longer RESUMED, so back then
     * leaves normally.
     */
    private val duplicateFileScanFragment = DuplicateFileScanFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        window?.statusBarColor = color(R.color.large_files_background)

        // Loaded at startup so an ad can be ready when the scan reports it has finished.
        interstitialAdManager.loadAd()

        Firebase.analytics.logEvent(
            "start_duplicatefilecleaner", null
        )

        FragmentHelper.replaceFragment(
            activity = this,
            containerId = binding.fragmentContainer.id,
            fragment = duplicateFileScanFragment
        )

        // With this activity as the lifecycle owner, results reach the listener only while the
        // activity is at least started.
        supportFragmentManager.setFragmentResultListener("scan_finish", this) { _, _ ->
            // After the ad, switch to the selection screen with the regular theme colors
            interstitialAdManager.show(this) {
                binding.root.setBackgroundResource(R.color.background)
                binding.toolbar.setTitleTextColor(color(R.color.text_primary))

                binding.toolbar.navigationIcon?.also {
                    // mutate() keeps the tint from spreading to other drawables that share the
                    // icon's constant state.
                    it.mutate()
                    it.setTint(this@DuplicateFileScannerActivity.color(R.color.text_primary))
                }

                window?.statusBarColor = color(R.color.background)

                FragmentHelper.replaceFragment(
                    activity = this,
                    containerId = R.id.fragment_container,
                    fragment = DuplicateFileSelectionFragment()
                )
                binding.selection.isVisible = true
            }
        }

        supportFragmentManager.setFragmentResultListener("deleted", this) { _, bundle ->
            val size = BytesFormatter(bundle.getLong("size")).byteSize().format()
            val intent = Intent(this, FinishedActivity::class.java).also {
                // Passes this activity's launch action on to the finished screen.
                it.action = this@DuplicateFileScannerActivity.intent.action
                it.putExtra("title", getString(R.string.cleaned))
                it.putExtra("sub_title", "Cleaned $size")
            }
            startActivity(intent)
            // Finishing here means back from the finished screen does not return to this flow.
            finish()
        }

        supportFragmentManager.setFragmentResultListener("scan_stop", this) { _, _ ->
            finish()
        }

        requestPermission()

        binding.selection.setOnClickListener {
            DuplicateSelectionChangeDialog.show(supportFragmentManager)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Sends the toolbar Up button through the same stop-confirmation check as the system
            // back button.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // While the scan screen is resumed, back shows a confirmation dialog instead of leaving.
        if (duplicateFileScanFragment.lifecycle.currentState == Lifecycle.State.RESUMED) {
            ScanStopConfirmDialog.show(supportFragmentManager)
        } else {
            super.onBackPressed()
        }
    }

    private fun requestPermission() {
        // If the app is already a storage manager or has all-file permission, the scan starts at
        // once. Below Android R, the dialog appears only when a rationale is due, and otherwise
        // the read permission is requested directly. On R and later the dialog always appears, and
        // its callbacks choose which launcher runs.
        if (!PermissionUtil.isStorageManager() && !PermissionUtil.isAllFilePermissionGranted(this)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (PermissionUtil.isShouldShowRationale(this)) {
                    PermissionDialog().show(supportFragmentManager, "permission")
                } else readStoragePermLauncher.launch()
            } else PermissionDialog().show(supportFragmentManager, "permission")
        } else storagePermissionGranted(true)
    }

    internal fun storagePermissionGranted(isGranted: Boolean) {
        // A denial from either launcher ends the activity, the same as cancelling the dialog.
        if (!isGranted) requestPermissionCancel()
        else {
            duplicateFileScanFragment.scan()
        }
    }

    /**
     * Dialog cancel closes the screen, since scanning cannot start without storage access.
     */
    override fun requestPermissionCancel() {
        finish()
    }

    override fun requestReadExternalPermission() {
        // Reached from the permission dialog. Its result returns through storagePermissionGranted.
        readStoragePermLauncher.launch()
    }

    override fun requestStorageManagerPermission() {
        // Reached from the permission dialog for the all-files access request. Its result also
        // goes to storagePermissionGranted.
        storageManagerPermReqLauncher.launch()
    }
}
