/*
 * Fills a one-time summary screen from two sources. BatteryStateManager gives the current battery
 * figures and the remaining-life estimate. AppsMaster gives the launched-apps list, which an
 * earlier scan must already have filled. Each app becomes a row inflated straight into a
 * container, with no list adapter. The optimize button moves on to the battery scanner and
 * finishes the hosting activity.
 */
package org.cylavo.cleaner.fragments.optimization

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.BatteryScannerActivity
import org.cylavo.cleaner.databinding.BatteryAppItemBinding
import org.cylavo.cleaner.databinding.FragmentBatteryMonitorBinding
import org.cylavo.cleaner.fragments.CommonFragment
import org.cylavo.cleaner.util.BatteryStateManager

private val batteryMonitorBindingInflater = object : CommonFragment.ViewBindingInflater<FragmentBatteryMonitorBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentBatteryMonitorBinding {
        return FragmentBatteryMonitorBinding.inflate(inflater, container, attachToParent)
    }
}

/**
 * The result of the battery scan: the battery figures and the apps found running, which drain it.
 */
@AndroidEntryPoint(CommonFragment::class)
class BatteryMonitorFragment : Hilt_BatteryMonitorFragment<FragmentBatteryMonitorBinding>(batteryMonitorBindingInflater) {

    @Inject
    lateinit var appsMaster: AppsMaster

    @Inject
    lateinit var batteryStateManager: BatteryStateManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        useVB {
            // getCurrentBatteryInfo is called on the class, not on the injected instance. When it
            // gives null, the three fields keep their layout text.
            BatteryStateManager.getCurrentBatteryInfo()?.also { info ->
                level.text = "${info.level}%"
                temperature.text = "${info.temperature} \u00b0C"
                voltage.text = "${info.voltage} V"
            }
            // The estimate is treated as milliseconds and whole minutes are kept. For example,
            // 9,000,000 ms is 150 minutes, shown as 2 hours and 30 minutes.
            val minutes = batteryStateManager.calcRemainingLife() / 60_000
            timeLeft.text = getString(R.string.battery_time_left, minutes / 60, minutes % 60)

            val apps = appsMaster.launchedApps
            appsCount.text = getString(R.string.apps_drain_battery, apps.size)
            apps.forEach { app ->
                BatteryAppItemBinding.inflate(layoutInflater, appsContainer, true).apply {
                    icon.setImageDrawable(app.icon)
                    name.text = app.name
                }
            }

            // The battery saver closes these apps; this screen is not returned to.
            optimize.setOnClickListener {
                startActivity(Intent(requireContext(), BatteryScannerActivity::class.java))
                requireActivity().finish()
            }
        }
    }
}
