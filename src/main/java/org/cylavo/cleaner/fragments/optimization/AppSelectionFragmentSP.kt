/*
 * Lists the apps that AppsMaster reports under sensitivePermApps, together with their count.
 * Tapping an app opens AppPermissionsInfoActivity for that app's package name. A fragment result
 * listener on "app_removed" removes the reported package from the adapter, so the list drops apps
 * that were removed elsewhere.
 */
package org.cylavo.cleaner.fragments.optimization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.setFragmentResultListener

import common.optimization.data.AppsMaster

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import org.cylavo.cleaner.activities.AppPermissionsInfoActivity
import org.cylavo.cleaner.adapters.AppAdapterSP
import org.cylavo.cleaner.databinding.FragmentAppSelectionSpBinding
import org.cylavo.cleaner.fragments.CommonFragment

@AndroidEntryPoint(CommonFragment::class)
class AppSelectionFragmentSP : Hilt_AppSelectionFragmentSP<FragmentAppSelectionSpBinding>(bindingInflater) {

    @Inject
    lateinit var appsUtil: AppsMaster

    /**
     * The adapter passes the tapped item to this callback, and its packageName selects which app
     * the permissions screen shows.
     */
    private val adapter = AppAdapterSP {
        AppPermissionsInfoActivity.start(requireActivity(), it.packageName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val apps = appsUtil.sensitivePermApps
        adapter.setData(apps)
        useVB {
            appsSize.text = "${apps.size}"
            recycler.adapter = adapter
        }
        // A result bundle without a "deleted_package" string is ignored. Otherwise that package is
        // removed from the adapter.
        setFragmentResultListener("app_removed") { _, bundle ->
            val deletedPackage = bundle.getString("deleted_package")
            if (deletedPackage != null) {
                adapter.remove(deletedPackage)
            }
        }
    }
}

/**
 * The superclass constructor receives this object so that the base fragment can inflate the
 * FragmentAppSelectionSpBinding layout.
 */
private val bindingInflater = object : CommonFragment.ViewBindingInflater<FragmentAppSelectionSpBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentAppSelectionSpBinding =
            FragmentAppSelectionSpBinding.inflate(inflater, container, attachToParent)
}
