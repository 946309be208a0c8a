package org.cylavo.cleaner.fragments.optimization

import android.view.LayoutInflater
import android.view.ViewGroup
import org.cylavo.cleaner.databinding.FragmentLargeFileSelectionBinding
import org.cylavo.cleaner.fragments.CommonFragment

/**
 * Being file-private, it does not clash with the same-named inflater in the scan fragment of this
 * package.
 */
private val bindingInflater = object : CommonFragment.ViewBindingInflater<FragmentLargeFileSelectionBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentLargeFileSelectionBinding {
        return FragmentLargeFileSelectionBinding.inflate(inflater, container, attachToParent)
    }
}
