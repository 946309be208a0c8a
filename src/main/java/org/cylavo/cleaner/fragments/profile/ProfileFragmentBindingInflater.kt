/*
 * Supplies the profile screen's view binding to the base fragment, inflating the profile layout
 * with the container and attach flag it is given.
 */
package org.cylavo.cleaner.fragments.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import org.cylavo.cleaner.databinding.FragmentProfileBinding
import org.cylavo.cleaner.fragments.CommonFragment

class ProfileFragmentBindingInflater : CommonFragment.ViewBindingInflater<FragmentProfileBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentProfileBinding {
        return FragmentProfileBinding.inflate(inflater, container, attachToParent)
    }
}
