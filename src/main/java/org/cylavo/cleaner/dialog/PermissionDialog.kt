/*
 * Shows the storage-access explanation and forwards the user's answer to the host activity. Each
 * button and a cancel resolve the callback anew through requireActivity, so the host must
 * implement PermissionCallback or the cast throws.
 */
package org.cylavo.cleaner.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.cylavo.cleaner.R

/**
 * Explains why storage access is needed. The hosting activity implements PermissionCallback and
 * picks the launcher: all-files access from Android R on, the storage permission below.
 */
class PermissionDialog : DialogFragment() {

    interface PermissionCallback {
        fun requestPermissionCancel()
        fun requestReadExternalPermission()
        fun requestStorageManagerPermission()
    }

    /**
     * A getter, not a stored value, so it reads the activity the fragment is attached to at the
     * moment of the call.
     */
    private val callback get() = requireActivity() as PermissionCallback

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_rounded)
            .setTitle(R.string.perm_dialog_title)
            .setMessage(R.string.perm_dialog_msg)
            .setPositiveButton(R.string.perm_dialog_allow) { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) callback.requestStorageManagerPermission()
                else callback.requestReadExternalPermission()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback.requestPermissionCancel() }
            .create()

    // Back or a tap outside counts as cancel too.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback.requestPermissionCancel()
    }
}
