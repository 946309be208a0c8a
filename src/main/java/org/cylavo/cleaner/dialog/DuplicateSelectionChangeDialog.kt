/*
 * Offers a one-tap list of every Selection value by its title and returns the pick through a
 * fragment result.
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
import org.cylavo.cleaner.activities.duplicates.Selection

/**
 * Lists the selection modes; the picked one is posted as "selection_changed" with "selection".
 */
class DuplicateSelectionChangeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val selections = Selection.values()
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.selection_mode)
            .setItems(selections.map { getString(it.title) }.toTypedArray()) { _, which ->
                setFragmentResult("selection_changed", bundleOf("selection" to selections[which]))
            }
            .create()
    }

    companion object {
        fun show(fm: FragmentManager) {
            DuplicateSelectionChangeDialog().show(fm, "duplicate_selection_dialog")
        }
    }
}
