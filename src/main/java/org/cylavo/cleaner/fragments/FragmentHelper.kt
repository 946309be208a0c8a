/*
 * Swaps the fragment in an activity container for a new one, using the app's enter and exit
 * animations, and applies the change immediately.
 */
package org.cylavo.cleaner.fragments

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.cylavo.cleaner.R

object FragmentHelper {
	
	fun replaceFragment(
		activity: AppCompatActivity,
		@IdRes containerId: Int,
		fragment: Fragment,
	) {
		val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
		fragmentTransaction.setCustomAnimations(
			R.anim.fragment_show,
			R.anim.fragment_hide,
			R.anim.fragment_prev_show,
			R.anim.fragment_prev_hide,
		)
		fragmentTransaction.replace(containerId, fragment)
		// commitNow runs the transaction synchronously, so the new fragment is in place on return;
		// it cannot be combined with addToBackStack.
		fragmentTransaction.commitNow()
	}
}
