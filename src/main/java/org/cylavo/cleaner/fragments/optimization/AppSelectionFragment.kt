/*
 * Lists the apps that AppsMaster reports as launched, with their count, and lets the user select
 * some of them. The action button is enabled only while the selection is non-empty. Pressing it
 * posts an empty "scan_finish" fragment result for whichever listener handles it.
 */
package org.cylavo.cleaner.fragments.optimization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import common.optimization.data.AppsMaster

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import org.cylavo.cleaner.adapters.AppFileAdapter
import org.cylavo.cleaner.databinding.FragmentAppSelectionBinding
import org.cylavo.cleaner.fragments.CommonFragment

@AndroidEntryPoint(CommonFragment::class)
class AppSelectionFragment : Hilt_AppSelectionFragment<FragmentAppSelectionBinding>(bindingInflater) {

    @Inject
    lateinit var appsUtil: AppsMaster

    private var isDeletingBegin = false
    /**
     * The adapter calls this with the current selection. It enables coolDown only when at least
     * one app is chosen, so deselecting the last app disables the button again.
     */
    private val adapter = AppFileAdapter { selectedApps ->
        useVB {
            // While isDeletingBegin is true, selection changes leave the button's enabled state as
            // it is.
            if (isDeletingBegin) return@useVB
            coolDown.isEnabled = selectedApps.isNotEmpty()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setData(appsUtil.launchedApps)
        useVB {
            appsSize.text = appsUtil.launchedApps.size.toString()
            recycler.adapter = adapter
            coolDown.setOnClickListener {
                // When isDeletingBegin is true, a click detaches this listener so that later
                // clicks do nothing, and no result is posted.
                if (isDeletingBegin) {
                    coolDown.setOnClickListener(null)
                    return@setOnClickListener
                }
                setFragmentResult("scan_finish", bundleOf())
            }
        }
    }
}

/**
 * The superclass constructor receives this object so that the base fragment can inflate this
 * screen's binding.
 */
private val bindingInflater = object : CommonFragment.ViewBindingInflater<FragmentAppSelectionBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentAppSelectionBinding =
            FragmentAppSelectionBinding.inflate(inflater, container, attachToParent)
}
