/*
 * Shows the toolkit screen as a set of buttons, each of which logs a Firebase Analytics click
 * event and then opens a matching activity. onViewCreated calls initViews, which attaches every
 * listener through the view binding. Two buttons behave differently. The premium upgrade box is
 * made visible only when there is no subscription, and it opens the paywall. The usage time button
 * checks for usage access on each tap and shows UsageDataAccessDialog instead of the screen when
 * access is missing.
 */
package org.cylavo.cleaner.fragments.tools

import org.cylavo.cleaner.fragments.CommonFragment
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.activities.AppManagerActivity
import org.cylavo.cleaner.activities.AppSensitivePermActivity
import org.cylavo.cleaner.activities.BatteryAboutActivity
import org.cylavo.cleaner.activities.BatteryMonitorActivity
import org.cylavo.cleaner.activities.BoostActivity
import org.cylavo.cleaner.activities.CpuScannerActivity
import org.cylavo.cleaner.activities.GameBoosterActivity
import org.cylavo.cleaner.activities.UsageTimeManagerActivity
import org.cylavo.cleaner.activities.clean.CleanerActivity
import org.cylavo.cleaner.activities.duplicates.DuplicateFileScannerActivity
import org.cylavo.cleaner.activities.large_file.LargeFileScannerActivity
import org.cylavo.cleaner.activities.paywall.PayWallLauncher
import org.cylavo.cleaner.dialog.UsageDataAccessDialog
import org.cylavo.cleaner.databinding.FragmentToolsBinding
import org.cylavo.cleaner.util.BatteryStateManager
import org.cylavo.cleaner.utils.PrefDefaultUtil
import org.cylavo.cleaner.utils.SubscriptionProvider
import org.cylavo.cleaner.utils.result_launchers.permission.UsageAccessSettingPermissionLauncher

/**
 * The annotation argument names CommonFragment as the superclass behind Hilt_ToolsFragment. The
 * inflater instance is passed up so that the base class can create FragmentToolsBinding.
 */
@AndroidEntryPoint(CommonFragment::class)
class ToolsFragment : Hilt_ToolsFragment<FragmentToolsBinding>(ToolsFragmentBindingInflater()) {

    /**
     * Hilt assigns this when the fragment attaches. Because it is lateinit, reading it before then
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var batteryStateManager: BatteryStateManager
    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so after recreation the listeners are attached to the
        // new views rather than the old ones.
        initViews()
    }

    private fun initViews() {
        // The block runs with the binding as its receiver, which is why the view names below are
        // used unqualified.
        useVB {
            // The subscription is checked once per view creation. Only VISIBLE is ever set here,
            // so with a subscription the box keeps the visibility the layout gives it, and a
            // purchase made while this view exists does not hide it.
            if (!SubscriptionProvider.hasSubscription()) {
                upgradePremBox.visibility = View.VISIBLE
                upgradeToPremBtn.setOnClickListener {
                    // The event is logged with a null parameter bundle before navigating, so a tap
                    // is counted even if the launch fails.
                    Firebase.analytics.logEvent("click_toolkit_upgradetopremium", null)
                    PayWallLauncher.launch(requireContext())
                }
            }

            phoneCoolerBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_toolkit_cpucooler", null)
                startActivity(Intent(activity, CpuScannerActivity::class.java))
            }

            batteryMonitorBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_toolkit_batterymonitor", null)
                startActivity(Intent(activity, BatteryMonitorActivity::class.java))
            }

            boostBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_toolkit_phoneboost", null)
                startActivity(Intent(activity, BoostActivity::class.java))
            }

            junkCleanBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_toolkit_junkclean", null)
                startActivity(Intent(activity, CleanerActivity::class.java))
            }

            largeFileCleanBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_toolkit_largefilecleaner", null)
                startActivity(Intent(activity, LargeFileScannerActivity::class.java))
            }

            duplicateFileCleanBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_toolkit_duplicatefilecleaner", null)
                startActivity(Intent(activity, DuplicateFileScannerActivity::class.java))
            }

            batteryInfoBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_toolkit_batteryinfo", null)
                startActivity(Intent(activity, BatteryAboutActivity::class.java))
            }

            uninstallAppsBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_toolkit_uninstallapps", null)
                startActivity(Intent(activity, AppManagerActivity::class.java))
            }

            sensitiveAppsBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_toolkit_sensitivepermissions", null)
                startActivity(Intent(activity, AppSensitivePermActivity::class.java))
            }

            gameBoostBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_toolkit_gamebooster", null)
                startActivity(Intent(activity, GameBoosterActivity::class.java))
            }

            usageTimeBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_toolkit_usagetime", null)
                // Permission is checked on each tap, so access granted in system settings takes
                // effect on the next tap without rebuilding the view.
                val hasPermission = UsageAccessSettingPermissionLauncher.checkPermission(requireContext())
                if (hasPermission) {
                    startActivity(Intent(activity, UsageTimeManagerActivity::class.java))
                } else {
                    // The dialog is shown through the parent fragment manager, not this fragment's
                    // child manager.
                    UsageDataAccessDialog.show(parentFragmentManager)
                }
            }
        }
    }
}
