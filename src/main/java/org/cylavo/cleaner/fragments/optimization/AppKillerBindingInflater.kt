package org.cylavo.cleaner.fragments.optimization

import android.view.LayoutInflater
import android.view.ViewGroup

import org.cylavo.cleaner.databinding.FragmentAppKillBinding
import org.cylavo.cleaner.fragments.CommonFragment

/**
 * Inflates FragmentAppKillBinding, passing the container and attachToParent flag through
 * unchanged.
 */
private class AppKillerBindingInflater : CommonFragment.ViewBindingInflater<FragmentAppKillBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentAppKillBinding.inflate(inflater, container, attachToParent)
}
