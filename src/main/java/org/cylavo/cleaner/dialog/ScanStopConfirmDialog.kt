/*
 * Confirms leaving a running scan; only the positive button posts a fragment result.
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
 * Asks before leaving a running scan. Confirming posts "scan_stop"; the screen listening for it
 * leaves.
 */
class ScanStopConfirmDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_rounded)
            .setMessage(R.string.scan_stop_msg)
            .setPositiveButton(R.string.scan_stop_yes) { _, _ -> setFragmentResult("scan_stop", bundleOf()) }
            .setNegativeButton(R.string.scan_stop_no, null)
            .create()

    companion object {
        fun show(fm: FragmentManager) {
            // Shown with a fixed tag in the given manager; the result is posted to that same
            // manager.
            ScanStopConfirmDialog().show(fm, "scan_stop_dialog")
        }
    }
}
