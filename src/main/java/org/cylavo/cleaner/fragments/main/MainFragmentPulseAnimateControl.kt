/*
 * Pulses two views of the main fragment in a loop: pulseLine1 starts, pulseLine2 starts one second
 * later, and when pulseLine2 finishes fading the cycle is launched again. Each pulse resets the
 * view, then grows it to 1.27 times its size while fading it out over 2.5 seconds.
 */
package org.cylavo.cleaner.fragments.main

import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * designed to control animate pulses of the main fragment;
 * the animation restarts itself when the second pulse ends.
 */
class MainFragmentPulseAnimateControl(private val fragment: MainFragment) {

    fun animatePulse() {
        fragment.useVB {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                pulseView(pulseLine1)
                delay(1000L)
                // Pulses overlap, since each lasts 2500 ms; one cycle spans 1000 + 2500 = 3500 ms
                // before the restart.
                pulseView(pulseLine2) { animatePulse() }
            }
        }
    }

    internal fun pulseView(view: View, doOnEnd: () -> Unit = {}) {
        // Reset so a repeated pulse starts from full size and opacity, not from where the last one
        // ended.
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f

        view.animate()
            .setInterpolator(
                LinearInterpolator()
            )
            .setDuration(2500L)
            .scaleX(1.27f)
            .scaleY(1.27f)
            .start()

        // The end action is attached to this fade chain, so doOnEnd runs when the alpha animation
        // finishes.
        view.animate()
            .setDuration(2500L)
            .alpha(0f)
            .withEndAction { doOnEnd() }
            .start()
    }

}
