package org.cylavo.cleaner.fragments.optimization

import android.view.LayoutInflater
import android.view.ViewGroup
import org.cylavo.cleaner.databinding.FragmentBoostBinding
import org.cylavo.cleaner.fragments.CommonFragment

/**
 * Private to this file, so only code here can use it; inflation is forwarded unchanged to
 * FragmentBoostBinding.
 */
private val boostBindingInflater = object : CommonFragment.ViewBindingInflater<FragmentBoostBinding>{
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentBoostBinding {
        return FragmentBoostBinding.inflate(inflater, container, attachToParent)
    }
}
