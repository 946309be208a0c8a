/*
 * Shows a battery-scan screen: two images spin without stopping while a percent counter climbs
 * from 0 to 100 and appsMaster.findLaunchedApps() runs in the same coroutine. When both the
 * counter and that call have finished, it posts an empty "scan_finish" fragment result.
 */
package org.cylavo.cleaner.fragments.optimization

import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.cylavo.cleaner.databinding.FragmentBatteryScannerBinding
import org.cylavo.cleaner.fragments.CommonFragment

@AndroidEntryPoint(CommonFragment::class)
class BatteryScanFragment : Hilt_BatteryScanFragment<FragmentBatteryScannerBinding>(BatteryScannerBindingInflater()) {

    @Inject
    lateinit var appsMaster: AppsMaster

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAnimate()
    }

    /**
     * All three start together. The two spins repeat on their own, and only the percent coroutine
     * decides when the screen is done.
     */
    private fun initAnimate() {
        animateLoading()
        animateScanner()
        launchPercentUpdating()
    }

    private fun animateScanner() {
        useVB {
            scanImg.animate()
                .setDuration(2000)
                .setInterpolator(LinearInterpolator())
                .rotationBy(360f)
                .withEndAction {
                    // Each linear full turn takes 2000 ms and calls this method again when it
                    // ends, so the image keeps rotating. animateLoading works the same way.
                    animateScanner()
                }
                .start()
        }
    }

    private fun launchPercentUpdating() {
        useVB {
            lifecycleScope.launch {
                // The percent counter runs while the launched apps are being looked up
                val job = launch {
                    // 101 steps of 70 ms make the counter take at least about 7 s, so the result
                    // is not sent sooner even if the lookup returns quickly.
                    for (i in 0..100) {
                        progress.text = "$i%"
                        delay(70)
                    }
                }
                appsMaster.findLaunchedApps()
                job.join()
                setFragmentResult("scan_finish", bundleOf())
            }
        }
    }

    private fun animateLoading() {
        useVB {
            progressImg.animate()
                .setDuration(2000)
                .setInterpolator(LinearInterpolator())
                .rotationBy(360f)
                .withEndAction {
                    animateLoading()
                }
                .start()
        }
    }

}
