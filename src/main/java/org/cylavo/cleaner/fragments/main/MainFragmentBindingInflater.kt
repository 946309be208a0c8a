/*
 * Gives the base fragment a way to build FragmentMainBinding by passing inflater, container and
 * attach flag straight to the generated binding.
 */
package org.cylavo.cleaner.fragments.main

import android.view.LayoutInflater
import android.view.ViewGroup
import org.cylavo.cleaner.databinding.FragmentMainBinding
import org.cylavo.cleaner.fragments.CommonFragment

class MainFragmentBindingInflater : CommonFragment.ViewBindingInflater<FragmentMainBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentMainBinding {
        // The attach flag is passed through unchanged, so the caller decides whether the view
        // joins the container.
        return FragmentMainBinding.inflate(inflater, container, attachToParent)
    }
}
