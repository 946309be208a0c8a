/*
 * Inflates FragmentBatteryScannerBinding for BatteryScanFragment's base class, passing the
 * inflater, container and attach flag straight through.
 */
package org.cylavo.cleaner.fragments.optimization

import android.view.LayoutInflater
import android.view.ViewGroup
import org.cylavo.cleaner.databinding.FragmentBatteryScannerBinding
import org.cylavo.cleaner.fragments.CommonFragment

class BatteryScannerBindingInflater : CommonFragment.ViewBindingInflater<FragmentBatteryScannerBinding> {
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentBatteryScannerBinding {
        return FragmentBatteryScannerBinding.inflate(inflater, container, attachToParent)
    }
}
