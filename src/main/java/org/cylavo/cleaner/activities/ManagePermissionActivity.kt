/*
 * Shows two permission rows, storage access and usage data access, and lets the user grant each
 * one from this screen. Each row is drawn by its own update method. That method sets fixed labels,
 * then styles the row as granted (accent tint, check mark) or not granted (grey tint, "enable"
 * button). Pressing the button starts the matching result launcher. The launcher's callback runs
 * the same update method again, so the row redraws itself after the user returns.
 */
package org.cylavo.cleaner.activities

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.ActivityPermissionsBinding
import org.cylavo.cleaner.utils.PermissionUtil
import org.cylavo.cleaner.utils.result_launchers.permission.StorageManagerLauncher
import org.cylavo.cleaner.utils.result_launchers.permission.StoragePermissionLauncher
import org.cylavo.cleaner.utils.result_launchers.permission.UsageAccessSettingPermissionLauncher
import splitties.resources.colorSL

@AndroidEntryPoint(AppCompatActivity::class)
class ManagePermissionActivity : Hilt_ManagePermissionActivity() {
    /**
     * Both storage launchers are given a callback that redraws the storage row, so the row shows
     * the new state as soon as the permission prompt or settings screen returns.
     */
    private val storagePermissionLauncher = StoragePermissionLauncher(this) { updateStorageView() }
    private val storageManagerLauncher = StorageManagerLauncher(this) { updateStorageView() }
    /**
     * Unlike the storage launchers, this one gets its redraw callback on each launch call rather
     * than when it is created.
     */
    private val usageAccessPermissionLauncher = UsageAccessSettingPermissionLauncher(this)
    /**
     * The binding is inflated lazily on first access, which is setContentView in onCreate; every
     * later binding read uses that same view tree.
     */
    private val binding by lazy { ActivityPermissionsBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        Firebase.analytics.logEvent("start_appscanner", null)
        // Both rows are drawn once here; after this, only the launcher callbacks redraw them.
        updateStorageView()
        updateUsageView()
    }

    /**
     * Sets the row texts and icon first, then picks the styling from
     * PermissionUtil.isAllFilePermissionGranted. Because of this, calling it again after a result
     * fully redraws the row.
     */
    private fun updateStorageView() {
        with(binding.storageAccess) {
            name.setText(R.string.storage_access)
            text.setText(R.string.grant_storage_perm_text)
            icon.setImageResource(R.drawable.ic_storage)
        }

        if (PermissionUtil.isAllFilePermissionGranted(this)) {
            with(binding.storageAccess) {
                // In the granted state the check mark replaces the button, so no click handler is
                // needed.
                icon.imageTintList = this@ManagePermissionActivity.colorSL(R.color.colorAccent)
                icon.backgroundTintList =
                    this@ManagePermissionActivity.colorSL(R.color.colorAccent_tr_16)
                checkEnabled.isVisible = true
                enableNowBtn.isGone = true
            }
        } else {
            with(binding.storageAccess) {
                icon.imageTintList =
                    this@ManagePermissionActivity.colorSL(R.color.icon_tint_disabled)
                icon.backgroundTintList =
                    this@ManagePermissionActivity.colorSL(R.color.icon_background_disabled)
                checkEnabled.isGone = true
                enableNowBtn.isVisible = true
                // A new listener is set every time the row is drawn in the not-granted state,
                // replacing the earlier one.
                enableNowBtn.setOnClickListener {
                    Firebase.analytics.logEvent("click_storage_access", null)
                    when {
                        // On API 30 (R) and above, the storage manager launcher is used; on older
                        // versions, the runtime storage permission launcher is used.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> storageManagerLauncher.launch()
                        else -> storagePermissionLauncher.launch()
                    }
                }
            }
        }
    }

    /**
     * Works like updateStorageView, except that the grant state comes from
     * UsageAccessSettingPermissionLauncher.checkPermission.
     */
    private fun updateUsageView() {
        with(binding.usageAccess) {
            name.setText(R.string.usage_data_access)
            text.setText(R.string.grant_usage_perm_text)
            icon.setImageResource(R.drawable.ic_usage_access)
        }

        if (UsageAccessSettingPermissionLauncher.checkPermission(this)) {
            with(binding.usageAccess) {
                icon.imageTintList = this@ManagePermissionActivity.colorSL(R.color.colorAccent)
                icon.backgroundTintList =
                    this@ManagePermissionActivity.colorSL(R.color.colorAccent_tr_16)
                checkEnabled.isVisible = true
                enableNowBtn.isGone = true
            }
        } else {
            with(binding.usageAccess) {
                icon.imageTintList =
                    this@ManagePermissionActivity.colorSL(R.color.icon_tint_disabled)
                icon.backgroundTintList =
                    this@ManagePermissionActivity.colorSL(R.color.icon_background_disabled)
                checkEnabled.isGone = true
                enableNowBtn.isVisible = true
                enableNowBtn.setOnClickListener {
                    Firebase.analytics.logEvent("click_usage_data", null)
                    // The callback passed here redraws only the usage row once the launcher
                    // reports back.
                    usageAccessPermissionLauncher.launch { updateUsageView() }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow is handled as a back press. The result of super is returned for
        // every item, including home.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
