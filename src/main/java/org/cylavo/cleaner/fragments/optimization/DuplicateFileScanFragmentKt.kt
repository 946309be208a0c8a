/*
 * Supplies the view-binding inflater that DuplicateFileScanFragment passes to its base class,
 * which uses it to create the layout binding.
 */
package org.cylavo.cleaner.fragments.optimization

import android.view.LayoutInflater
import android.view.ViewGroup
import org.cylavo.cleaner.databinding.FragmentDuplicateFileScannerBinding
import org.cylavo.cleaner.fragments.CommonFragment

internal val duplicateScanBindingInflater: CommonFragment.ViewBindingInflater<FragmentDuplicateFileScannerBinding> = object :
    CommonFragment.ViewBindingInflater<FragmentDuplicateFileScannerBinding> {
    override fun inflate(
        inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean
    ): FragmentDuplicateFileScannerBinding {
        // Forwards all three arguments unchanged to the generated binding's own inflate method.
        return FragmentDuplicateFileScannerBinding.inflate(inflater, container, attachToParent)
    }
}
