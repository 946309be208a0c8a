/*
 * Battery-themed exit prompt built on CommonExitConfirmDialog: it supplies the icon, message and
 * positive-button label that the base dialog binds, and its confirm action opens
 * BatteryScannerActivity.
 */
package org.cylavo.cleaner.dialog.exit

import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.BatteryScannerActivity

class BatteryExitConfirmDialog : CommonExitConfirmDialog() {
	
	@DrawableRes
	override fun getIconRes() = R.drawable.ic_battery_exit
	
	@StringRes
	override fun getMessageRes() = R.string.exit_battery_msg
	
	@StringRes
	override fun getPositiveBtnTextRes() = R.string.str_optimize_now
	/**
	 * Called by the base class only after it has dismissed the dialog, so the scanner opens as the
	 * prompt closes.
	 */
	override fun positiveButtonClick() {
		startActivity(Intent(activity, BatteryScannerActivity::class.java))
	}
	
	companion object {
		fun show(fragmentManager: FragmentManager) {
			// Uses the same tag as CleanExitConfirmDialog.
			BatteryExitConfirmDialog().show(fragmentManager, "exit_dialog")
		}
	}
}
