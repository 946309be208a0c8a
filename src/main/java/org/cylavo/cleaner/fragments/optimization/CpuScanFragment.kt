/*
 * Runs the CPU scan: a spinning image and a percent counter play while AppsMaster looks up the
 * launched apps. Only when both are done does the activity's fragment container switch to
 * AppSelectionFragment. The counter runs in a child coroutine so it overlaps the lookup.
 */
package org.cylavo.cleaner.fragments.optimization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.FragmentCpuScanBinding
import org.cylavo.cleaner.fragments.CommonFragment
import org.cylavo.cleaner.fragments.FragmentHelper

/**
 * Looks up the launched apps while a counter runs, then hands over to AppSelectionFragment, whose
 * "coolDown" button posts "scan_finish".
 */
@AndroidEntryPoint(CommonFragment::class)
class CpuScanFragment : Hilt_CpuScanFragment<FragmentCpuScanBinding>(cpuScanBindingInflater) {

    @Inject
    lateinit var appsMaster: AppsMaster

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        animateScanner()
        useVB {
            lifecycleScope.launch {
                // 101 steps of 50 ms, so the scan shows for about 5 seconds.
                val job = launch {
                    for (i in 0..100) {
                        progress.text = "$i%"
                        delay(50)
                    }
                }
                // Suspends while the lookup runs, and the counter keeps ticking meanwhile.
                appsMaster.findLaunchedApps()
                // Waits for the counter as well, so the screen never switches before 100%. For
                // example, a 2-second lookup still shows for about 5 seconds, while a 7-second
                // lookup shows for about 7.
                job.join()
                // requireActivity is cast to AppCompatActivity, so the host must be one, and its
                // layout must hold R.id.fragment_container.
                FragmentHelper.replaceFragment(
                    requireActivity() as AppCompatActivity,
                    R.id.fragment_container,
                    AppSelectionFragment()
                )
            }
        }
    }

    /**
     * One full turn every 2 seconds at a steady speed, restarted from its end action.
     */
    private fun animateScanner() {
        useVB {
            scanImg.animate().setDuration(2000)
                .setInterpolator(LinearInterpolator())
                .rotationBy(360f)
                .withEndAction { animateScanner() }
                .start()
        }
    }
}

private val cpuScanBindingInflater = object : CommonFragment.ViewBindingInflater<FragmentCpuScanBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentCpuScanBinding = FragmentCpuScanBinding.inflate(inflater, container, attachToParent)
}
