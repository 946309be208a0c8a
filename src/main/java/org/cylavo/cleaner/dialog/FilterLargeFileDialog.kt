/*
 * Lets the user change one large-file filter. The filter and its current position live in the
 * fragment arguments, so the dialog rebuilds with the same title, choice array and checked row
 * after recreation.
 */
package org.cylavo.cleaner.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.cylavo.cleaner.activities.large_file.FilterBy
import splitties.fragmentargs.arg

/**
 * Offers the choices of one large-file filter, the current one checked. A pick is posted as
 * "filter_selected" with the filter ("type") and the picked position ("selected_position").
 */
class FilterLargeFileDialog : DialogFragment() {

    private var filterBy by arg<FilterBy>()
    private var selectedPosition by arg<Int>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(filterBy.labelRes)
            .setSingleChoiceItems(filterBy.arrayRes, selectedPosition) { _, which ->
                setFragmentResult("filter_selected", bundleOf("type" to filterBy, "selected_position" to which))
                // A single-choice list does not close the dialog on a pick, so it is dismissed
                // here once the result is posted.
                dismiss()
            }
            .create()
    }

    companion object {
        fun show(fm: FragmentManager, filterBy: FilterBy, selectedPosition: Int) {
            // Arguments are set before show, so they are in place when onCreateDialog runs.
            FilterLargeFileDialog().also {
                it.filterBy = filterBy
                it.selectedPosition = selectedPosition
            }.show(fm, "filter_large_file_dialog")
        }
    }
}
