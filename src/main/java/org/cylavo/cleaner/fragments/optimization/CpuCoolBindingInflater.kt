package org.cylavo.cleaner.fragments.optimization

import android.view.LayoutInflater
import android.view.ViewGroup
import org.cylavo.cleaner.databinding.FragmentCpuCoolBinding
import org.cylavo.cleaner.fragments.CommonFragment

/**
 * Private class, usable only within this file; inflation is delegated unchanged to
 * FragmentCpuCoolBinding with the same arguments.
 */
private class CpuCoolBindingInflater : CommonFragment.ViewBindingInflater<FragmentCpuCoolBinding>{
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentCpuCoolBinding {
        return FragmentCpuCoolBinding.inflate(inflater, container, attachToParent)
    }
}
