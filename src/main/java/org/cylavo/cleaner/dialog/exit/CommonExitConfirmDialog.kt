/*
 * Template for exit confirmation dialogs. Subclasses supply an icon, message, positive label and
 * confirm action. onCreateDialog inflates ExitConfirmBinding, binds these values and wraps the
 * view in a rounded Material alert dialog. The negative button reports to the parent through a
 * fragment result. The positive button dismisses the dialog and then hands off to the subclass. A
 * looping ripple animation marks the positive button.
 */
package org.cylavo.cleaner.dialog.exit

import android.app.Dialog
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.ExitConfirmBinding

abstract class CommonExitConfirmDialog : DialogFragment() {
	
	@DrawableRes
	abstract fun getIconRes(): Int
	
	@StringRes
	abstract fun getMessageRes(): Int
	
	@StringRes
	abstract fun getPositiveBtnTextRes(): Int
	abstract fun positiveButtonClick()
	
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val binding = ExitConfirmBinding.inflate(layoutInflater)
		binding.icon.setImageResource(getIconRes())
		binding.message.setText(getMessageRes())
		
		// Posts an empty bundle under "exit_app" for whichever listener registered that key; this
		// handler does not dismiss the dialog itself.
		binding.negativeBtn.setOnClickListener {
			setFragmentResult(
				"exit_app", bundleOf()
			)
		}
		
		binding.positiveBtn.setText(getPositiveBtnTextRes())
		binding.positiveBtn.setOnClickListener {
			// The dialog is dismissed first, so it is already closing when the subclass starts its
			// activity.
			dismiss()
			positiveButtonClick()
		}
		
		animateRippleOfPositiveBtn(binding)
		
		return MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_rounded)
			.setView(binding.root).create()
	}
	
	// Grows the ripple, fades it out, then starts over
	private fun animateRippleOfPositiveBtn(binding: ExitConfirmBinding) {
		// These values reset on every pass. Each grow leaves the scale at 13 and each fade leaves
		// alpha at 0, so without the reset later loops would show nothing. One cycle is 700 ms of
		// growth plus 200 ms of fade.
		binding.rippleImg.scaleX = 0f
		binding.rippleImg.scaleY = 0f
		binding.rippleImg.alpha = 1.0f
		binding.rippleImg.animate()
			.setInterpolator(DecelerateInterpolator())
			.scaleY(13f)
			.scaleX(13f)
			.setDuration(700)
			.withEndAction {
				binding.rippleImg.animate()
					.setDuration(200)
					.alpha(0f)
					.withEndAction {
						animateRippleOfPositiveBtn(binding)
					}
			}
			.start()
	}
	
}
