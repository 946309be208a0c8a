/*
 * Defines the binding inflater that UsageTimeFragment hands to its base class; it forwards to the
 * generated FragmentUsageTimeBinding.inflate with the same arguments.
 */
@file:JvmName("UsageTimeFragmentKt")

package org.cylavo.cleaner.fragments.main

import android.view.LayoutInflater
import android.view.ViewGroup
import org.cylavo.cleaner.databinding.FragmentUsageTimeBinding
import org.cylavo.cleaner.fragments.CommonFragment

/**
 * Top-level, so the fragment's supertype call can reference it.
 */
internal val viewBindingInflater =
    object : CommonFragment.ViewBindingInflater<FragmentUsageTimeBinding> {
        override fun inflate(
            inflater: LayoutInflater,
            container: ViewGroup?,
            attachToParent: Boolean
        ): FragmentUsageTimeBinding {
            return FragmentUsageTimeBinding.inflate(inflater, container, attachToParent)
        }
    }
