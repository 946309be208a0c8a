/*
 * Shows the rating prompt and records the answer in PrefDefaultUtil for whatever decides when to
 * ask again. Both choices write a preference; the positive one also tries to open the store
 * listing for this package.
 */
package org.cylavo.cleaner.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.R
import org.cylavo.cleaner.utils.PrefDefaultUtil

/**
 * Asks for a store rating. "Rate now" opens the app's store page and marks the app rated;
 * "Later" records when the user put it off.
 */
@AndroidEntryPoint(DialogFragment::class)
class RateDialogFragment : Hilt_RateDialogFragment() {
    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_rounded)
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_msg)
            .setPositiveButton(R.string.rate_now) { _, _ ->
                prefDefaultUtil.isRated = true
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${requireContext().packageName}")))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .setNegativeButton(R.string.rate_later) { _, _ ->
                prefDefaultUtil.ratedCancelTime = System.currentTimeMillis()
            }
            .create()

    companion object {
        fun show(fm: FragmentManager) {
            RateDialogFragment().show(fm, "rate_dialog")
        }
    }
}
