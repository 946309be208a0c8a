/*
 * Plays a rocket-boost animation while a percent counter runs from 0 to 100 and
 * appsMaster.findLaunchedApps() is called, then posts an empty "scan_finish" result. The host
 * activity is cast to ThemeColorize and gets a theme color that blends through four color
 * resources. The latest blend is kept in colorAnimator so the finish path can cancel it. The
 * rocket, flame, spinner and two pairs of speed lines each repeat by restarting from an end
 * action, while the clouds slide down once.
 */
package org.cylavo.cleaner.fragments.optimization

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.ThemeColorize
import org.cylavo.cleaner.databinding.FragmentBoostBinding
import org.cylavo.cleaner.fragments.CommonFragment
import splitties.resources.color

/**
 * A file-private binding inflater handed to the generated Hilt base class.
 */
private val boostBindingInflater = object : CommonFragment.ViewBindingInflater<FragmentBoostBinding>{
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentBoostBinding {
        return FragmentBoostBinding.inflate(inflater, container, attachToParent)
    }
}

@AndroidEntryPoint(CommonFragment::class)
class BoostFragment : Hilt_BoostFragment<FragmentBoostBinding>(boostBindingInflater) {

    /**
     * It is set in onAttach and cleared in onDetach, so color updates that arrive while detached
     * are skipped by the safe call.
     */
    private var themeColorize: ThemeColorize? = null

    @Inject
    lateinit var appsMaster: AppsMaster

    var colorAnimator: Animator? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement ThemeColorize, or this cast throws ClassCastException.
        themeColorize = context as ThemeColorize
    }

    override fun onDetach() {
        themeColorize = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initAnimate()
    }

    // Chains three blends: background -> background2 -> background3 -> background4
    private fun startColorAnimate() {
        // Each step lasts 1400 ms, so the three blends take about 4200 ms, which fits inside the
        // roughly 4.7 s the percent counter needs.
        var color1 = requireContext().color(R.color.boost_background)
        var color2 = requireContext().color(R.color.boost_background2)

        animateColor(color1, color2) {
            color1 = requireContext().color(R.color.boost_background2)
            color2 = requireContext().color(R.color.boost_background3)
            animateColor(color1, color2) {
                color1 = requireContext().color(R.color.boost_background3)
                color2 = requireContext().color(R.color.boost_background4)
                animateColor(color1, color2)
            }
        }
    }

    private fun animateColor(fromColor: Int, toColor: Int, end: () -> Unit = {}) {
        // It runs from 0.01 rather than 0, so the first frame is already 1% toward toColor. Each
        // frame sends the blended color, with white as the second theme color.
        ValueAnimator.ofFloat(0.01F, 1F).apply {
            duration = 1400
            interpolator = LinearInterpolator()
            addUpdateListener {
                val animatedValue = it.animatedValue as Float
                themeColorize?.setThemeColor(
                    ColorUtils.blendARGB(
                        fromColor,
                        toColor,
                        animatedValue
                    ),
                    Color.WHITE
                )
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    end()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
            start()
            // Only the latest blend is stored, and each next step in the chain replaces the one
            // before.
            colorAnimator = this
        }
    }

    private fun initAnimate() {
        animateClouds()
        animateRocket()
        animateLoading()
        animateRocketFire()
        launchPercentUpdating()
        startColorAnimate()
        // The second pair of lines starts 500 ms after the first, so the two pairs slide out of
        // step.
        useVB {
            animateFlightSimulationLines()
            root.postDelayed({
                animateFlightSimulationLines2()
            }, 500)
        }
    }

    private fun animateClouds(){
        useVB {
            // The height is read inside the delayed block, because during onViewCreated the views
            // have not been laid out and rocketBox.height may still be 0.
            root.postDelayed({
                clouds.animate().translationY(rocketBox.height.toFloat())
                    .setDuration(1500)
                    .setInterpolator(AccelerateInterpolator()).start()
            }, 50)
        }
    }

    private fun animateFlightSimulationLines() {
        useVB {
            // Both lines reset to 0 so each repeat starts from the top. line1 then moves down by
            // rocketBox.height in 900 ms, then line3 does the same, so one cycle takes 1800 ms.
            line1.translationY = 0F
            line3.translationY = 0F
            root.post {
                val lineEndY = rocketBox.height.toFloat()
                line1.animate().translationY(lineEndY)
                    .setInterpolator(LinearInterpolator())
                    .setDuration(900)
                    .withEndAction {
                        line3.animate()
                            .setInterpolator(LinearInterpolator())
                            .translationY(lineEndY)
                            .withEndAction {
                                animateFlightSimulationLines()
                            }
                            .setDuration(900)
                            .start()
                    }.start()
            }
        }
    }

    private fun animateFlightSimulationLines2() {
        useVB {
            // This is the same cycle as animateFlightSimulationLines, using line2 and line4.
            line2.translationY = 0F
            line4.translationY = 0F
            root.post {
                val lineEndY = rocketBox.height.toFloat()
                line2.animate().translationY(lineEndY)
                    .setInterpolator(LinearInterpolator())
                    .setDuration(900)
                    .withEndAction {
                        line4.animate()
                            .setInterpolator(LinearInterpolator())
                            .translationY(lineEndY)
                            .withEndAction {
                                animateFlightSimulationLines2()
                            }
                            .setDuration(900)
                            .start()
                    }.start()
            }
        }
    }

    private fun animateRocketFire() {
        useVB {
            // It stretches the flame to 115% height in 120 ms, shrinks it back over 250 ms, then
            // repeats, which gives a 370 ms flicker.
            val animation = rocketFireImg.animate().setDuration(120)
                .setInterpolator(LinearInterpolator())
                .scaleY(1.15f)
            animation.withEndAction {
                rocketFireImg.animate().setDuration(250)
                    .setInterpolator(LinearInterpolator())
                    .scaleY(1.0f)
                    .withEndAction { animateRocketFire() }
                    .start()

            }.start()
        }
    }

    /**
     * The first leg moves to y (10 by default) and the second to -10. The restart uses the default
     * again, so the rocket bobs between +10 and -10 px in 500 ms legs.
     */
    private fun animateRocket(y: Float = 10F) {
        useVB {
            val animation = rocketBox.animate().translationY(y).setDuration(500)
            animation.withEndAction {
                rocketBox.animate().translationY(-10F).setDuration(500)
                    .withEndAction { animateRocket() }
                    .start()
            }.start()
        }
    }

    private fun launchPercentUpdating() {
        useVB {
            lifecycleScope.launch {
                val job = launch {
                    // 101 steps of 47 ms give about 4.7 s before the counter job ends.
                    for (i in 0..100) {
                        progress.text = "$i%"
                        delay(47)
                    }
                }
                appsMaster.findLaunchedApps()
                // The result is sent only after both the lookup and the counter are done, and the
                // stored color blend is cancelled just before it.
                job.join()
                colorAnimator?.cancel()
                setFragmentResult("scan_finish", bundleOf())
            }
        }
    }

    private fun animateLoading() {
        useVB {
            val animation = progressImg.animate().setDuration(2000)
                .setInterpolator(LinearInterpolator())
                .rotationBy(360f)
            // Each linear full turn takes 2000 ms and restarts itself when it ends, so the spinner
            // keeps rotating.
            animation.withEndAction { animateLoading() }.start()
        }
    }
}
