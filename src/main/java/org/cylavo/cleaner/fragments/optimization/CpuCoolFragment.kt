/*
 * Runs a timed cooling screen. A snowflake image spins without stopping and the number of selected
 * launched apps is shown. A lifecycle-scoped coroutine counts from 0 to 100 percent and then posts
 * "cpu_scan_finish" to the parent fragment manager. Nothing here waits on real work; the screen's
 * length comes only from the counter's delays.
 */
package org.cylavo.cleaner.fragments.optimization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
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

/**
 * Cools down with the apps picked in AppSelectionFragment, then posts "cpu_scan_finish".
 */
@AndroidEntryPoint(CommonFragment::class)
class CpuCoolFragment : Hilt_CpuCoolFragment<FragmentCpuCoolBinding>(CpuCoolBindingInflater()) {

    @Inject
    lateinit var appsMaster: AppsMaster

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        animateSnow()
        useVB {
            // Counts only the apps whose isSelect flag is set. The flags travel between screens on
            // the list shared through AppsMaster.
            closingApps.text = getString(
                R.string.closing_apps,
                appsMaster.launchedApps.count { it.isSelect }.toString()
            )
            lifecycleScope.launch {
                // 101 steps of 40 ms: about 4 seconds of cooling.
                for (i in 0..100) {
                    progress.text = "$i%"
                    delay(40)
                }
                // Reached only if the counter finishes. Destroying the fragment cancels the
                // coroutine, and then no result is posted.
                setFragmentResult("cpu_scan_finish", bundleOf())
            }
        }
    }

    /**
     * One full turn every 3 seconds at a steady speed. The end action starts the next turn, so it
     * repeats without end.
     */
    private fun animateSnow() {
        useVB {
            snowImg.animate().setDuration(3000)
                .setInterpolator(LinearInterpolator())
                .rotationBy(360f)
                .withEndAction { animateSnow() }
                .start()
        }
    }
}
