/*
 * Cleaning-themed exit prompt on CommonExitConfirmDialog: it provides the resources the base
 * dialog puts into its layout and, when the positive button is pressed, opens CleanerActivity.
 */
package org.cylavo.cleaner.dialog.exit

import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.clean.CleanerActivity

class CleanExitConfirmDialog : CommonExitConfirmDialog() {
	
	@DrawableRes
	override fun getIconRes() = R.drawable.ic_exit_clean
	
	@StringRes
	override fun getMessageRes() = R.string.exit_clean_msg
	
	@StringRes
	override fun getPositiveBtnTextRes() = R.string.clean_now
	/**
	 * The base class has already dismissed the dialog when this runs.
	 */
	override fun positiveButtonClick() {
		startActivity(Intent(activity, CleanerActivity::class.java))
	}
	
	companion object {
		fun show(fragmentManager: FragmentManager) {
			// Uses the same tag as BatteryExitConfirmDialog.
			CleanExitConfirmDialog().show(fragmentManager, "exit_dialog")
		}
	}
}
