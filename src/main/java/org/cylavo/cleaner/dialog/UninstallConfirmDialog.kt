/*
 * Asks the user to confirm an uninstall, showing a message the caller chooses. show stores the
 * message resource id as a fragment argument, and onCreateDialog reads it back when it builds the
 * dialog. A host must listen for the "uninstall" key on the same fragment manager the dialog was
 * shown on.
 */
package org.cylavo.cleaner.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.cylavo.cleaner.R
import splitties.fragmentargs.arg

/**
 * Confirming posts an empty "uninstall" result; cancelling posts nothing.
 */
class UninstallConfirmDialog : DialogFragment() {

    /**
     * Kept in the fragment's arguments rather than in a plain field, so it is still there when the
     * dialog is recreated after a configuration change.
     */
    private var message by arg<Int>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_rounded)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.uninstall) { _, _ ->
                setFragmentResult("uninstall", bundleOf())
            }
            .create()

    companion object {
        fun show(fragmentManager: FragmentManager, @StringRes message: Int) {
            UninstallConfirmDialog().apply { this.message = message }
                .show(fragmentManager, "uninstall_dialog")
        }
    }
}
