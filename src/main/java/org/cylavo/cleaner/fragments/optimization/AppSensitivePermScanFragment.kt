/*
 * Scans the installed apps for sensitive permissions and keeps the matches in a list shared
 * through AppsMaster, where a later screen can read it once the result arrives. The work runs in a
 * lifecycle-scoped coroutine started when the view is created. The shared list is replaced as a
 * whole, and only after the scan is complete.
 */
package org.cylavo.cleaner.fragments.optimization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.classes.AppPermInfo
import org.cylavo.cleaner.databinding.FragmentAppSensitivePermScanBinding
import org.cylavo.cleaner.fragments.CommonFragment

/**
 * Collects the installed apps that request any permission of R.array.sensitive_permissions into
 * appsMaster.sensitivePermApps, then posts "sensitive_apps_scanned".
 */
@AndroidEntryPoint(CommonFragment::class)
class AppSensitivePermScanFragment : Hilt_AppSensitivePermScanFragment<FragmentAppSensitivePermScanBinding>(bindingInflater) {

    @Inject
    lateinit var appsMaster: AppsMaster

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            val sensitive = resources.getStringArray(R.array.sensitive_permissions)
            // An app is kept only if at least one of its permissions is in the sensitive list, and
            // AppPermInfo gets just those matching permissions. For example, an app asking for
            // five permissions, two of them sensitive, is kept with those two.
            val apps = appsMaster.installedApps().mapNotNull { app ->
                appsMaster.retrievePermissions(requireContext(), app.packageName)
                    .filter { it in sensitive }
                    .takeIf { it.isNotEmpty() }
                    ?.let { AppPermInfo(app.name, app.packageName, app.icon, it) }
            }
            with(appsMaster.sensitivePermApps) {
                // Cleared first, so a repeated scan replaces the earlier results instead of adding
                // to them.
                clear()
                addAll(apps)
            }
            setFragmentResult("sensitive_apps_scanned", bundleOf())
        }
    }
}

/**
 * Defined at file level so it already exists when the fragment's constructor passes it to the
 * superclass.
 */
private val bindingInflater = object : CommonFragment.ViewBindingInflater<FragmentAppSensitivePermScanBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentAppSensitivePermScanBinding =
            FragmentAppSensitivePermScanBinding.inflate(inflater, container, attachToParent)
}
