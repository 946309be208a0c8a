/*
 * Base fragment that inflates its ViewBinding through the supplied inflater in onCreateView. It
 * keeps the binding only while the view exists, and subclasses reach it through useVB.
 */
package org.cylavo.cleaner.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class CommonFragment<B : ViewBinding>(
	private val viewBindingInflater: CommonFragment.ViewBindingInflater<B>
) : Fragment() {
	
	interface ViewBindingInflater<B: ViewBinding> {
		fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): B
	}
	
	private var viewBinding: B? = null
	
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Passing false means the fragment manager attaches the returned root to the container
		// itself.
		viewBinding = viewBindingInflater.inflate(layoutInflater, container, false)
		return viewBinding?.root
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		// Clearing the binding lets the destroyed view hierarchy be released while the fragment
		// instance stays alive.
		viewBinding = null
	}
	
	/**
	 * Returns null without running the block when no view exists, such as before onCreateView or
	 * after onDestroyView.
	 */
	fun <R> useVB(use: B.() -> R): R? {
		return viewBinding?.run { use(this) }
	}
	
}
