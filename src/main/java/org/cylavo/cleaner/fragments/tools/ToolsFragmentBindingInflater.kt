/*
 * Gives CommonFragment a way to inflate the tools layout by forwarding to
 * FragmentToolsBinding.inflate. ToolsFragment hands an instance to its superclass constructor.
 */
package org.cylavo.cleaner.fragments.tools

import android.view.LayoutInflater
import android.view.ViewGroup
import org.cylavo.cleaner.databinding.FragmentToolsBinding
import org.cylavo.cleaner.fragments.CommonFragment

class ToolsFragmentBindingInflater : CommonFragment.ViewBindingInflater<FragmentToolsBinding> {

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentToolsBinding {
        return FragmentToolsBinding.inflate(inflater, container, attachToParent)
    }

}
