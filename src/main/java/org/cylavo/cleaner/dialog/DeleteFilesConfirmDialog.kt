/*
 * Shows a delete-or-cancel prompt and reports the choice through the Fragment Result API to the
 * listener registered for the key on the manager that showed it.
 */
package org.cylavo.cleaner.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.cylavo.cleaner.R

/**
 * Asks before the selected files are deleted; the answer is posted as "delete_confirm" with
 * "confirm".
 */
class DeleteFilesConfirmDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_rounded)
            .setMessage(R.string.delete_files_confirm_msg)
            .setPositiveButton(R.string.delete) { _, _ -> answer(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> answer(false) }
            .create()
    }

    private fun answer(confirm: Boolean) {
        // Both buttons post a result, true or false; closing the dialog by Back or a tap outside
        // posts none.
        setFragmentResult("delete_confirm", bundleOf("confirm" to confirm))
    }

    companion object {
        fun show(fm: FragmentManager) {
            DeleteFilesConfirmDialog().show(fm, "delete_files_confirm_dialog")
        }
    }
}
