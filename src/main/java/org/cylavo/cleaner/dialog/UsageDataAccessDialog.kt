/*
 * Sends the user to the system usage-access settings and reports back only once the permission is
 * really held. The allow button marks a permission request in PermissionUtil and launches the
 * settings screen through a launcher. When the user returns, the launcher's callback clears that
 * mark, checks access again and only then posts the result and closes. Cancelling dismisses the
 * dialog without posting anything.
 */
package org.cylavo.cleaner.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.DialogUsageDataAccessBinding
import org.cylavo.cleaner.utils.PermissionUtil
import org.cylavo.cleaner.utils.result_launchers.permission.UsageAccessSettingPermissionLauncher

/**
 * Asks for usage access. It stays open while the user is in settings, and posts
 * "usage_data_permission" once access is granted.
 */
class UsageDataAccessDialog : DialogFragment() {
    /**
     * Registered at creation, as result launchers must be. The settings screen gives no result,
     * so the app op is checked again on return.
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Cleared on every return, whether or not access was given, so the mark set by the
            // allow button never outlasts the trip to settings.
            PermissionUtil.isRequestPerm = false
            // If access is still missing, the dialog stays open and the user can press allow
            // again.
            if (UsageAccessSettingPermissionLauncher.checkPermission(requireContext())) {
                setFragmentResult("usage_data_permission", bundleOf())
                dismiss()
            }
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogUsageDataAccessBinding.inflate(layoutInflater)
        binding.cancelBtn.setOnClickListener { dismiss() }
        binding.allowBtn.setOnClickListener {
            // Set just before the launch; the launcher callback resets it on return.
            PermissionUtil.isRequestPerm = true
            settingsLauncher.launch(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }
        return MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_rounded)
            .setView(binding.root).create()
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            UsageDataAccessDialog().show(fragmentManager, "usage_data_access_dialog")
        }
    }
}
