/*
 * Shows how long apps were used over a day, week or month. The start of the chosen period is
 * computed, apps are looked up from that time in a coroutine, and the list and total time are
 * shown when the lookup returns. The period comes from the fragment arguments and also decides how
 * the adapter is built.
 */
package org.cylavo.cleaner.fragments.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.cylavo.cleaner.adapters.UsageAppAdapter
import org.cylavo.cleaner.classes.UsageAppInfo
import org.cylavo.cleaner.databinding.FragmentUsageTimeBinding
import org.cylavo.cleaner.fragments.CommonFragment
import splitties.fragmentargs.arg

@AndroidEntryPoint(CommonFragment::class)
class UsageTimeFragment :
    Hilt_UsageTimeFragment<FragmentUsageTimeBinding>(viewBindingInflater) {

    enum class Period {
        DAY, WEEK, MONTH
    }

    var period by arg<Period>()

    @Inject
    lateinit var appsMaster: AppsMaster

    /**
     * Lazy, so period is read from the arguments only when the adapter is first used in
     * onViewCreated.
     */
    private val adapter by lazy { UsageAppAdapter(period) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        useVB { recycler.adapter = adapter }

        val calendar = Calendar.getInstance(Locale("en", "UK"))

        when (period) {
            Period.DAY -> {
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
            }
            Period.WEEK -> {
                // Moves to the Monday of the calendar's current week, e.g. a Wednesday at 15:30
                // becomes that week's Monday at 00:00.
                calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
            }
            Period.MONTH -> {
                calendar[Calendar.DATE] = 1
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
            }
        }

        lifecycleScope.launch {
            // The query receives the period's ordinal (DAY 0, WEEK 1, MONTH 2), so reordering the
            // enum changes what is passed.
            val usageApps = appsMaster.findUsageApps(calendar.timeInMillis, period.ordinal)
            adapter.setData(usageApps)
            useVB {
                progressBar.visibility = View.GONE
                // An empty result leaves the total at 0.
                var totalTime = 0L
                for (info in usageApps) {
                    totalTime += info.usageTime
                }

                val message = "Time spent on apps ${UsageAppInfo.formatUsageTime(totalTime)}"
                totalTimeText.text = message
            }

        }
    }
}
