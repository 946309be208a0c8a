/*
 * Plays a stopping animation for each app in the launched-apps list kept in AppsMaster, then tells
 * the host it has gone through them all. A spinner turns for as long as the view lives. Meanwhile
 * a coroutine tied to the fragment's lifecycle shows each app's icon, name and counter in turn,
 * and waits for each scale animation to finish. At the end it posts "app_killed" to the parent
 * fragment manager.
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
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.FragmentAppKillBinding
import org.cylavo.cleaner.fragments.CommonFragment
import org.cylavo.cleaner.utils.suspendAnimateProperty

/**
 * Inflates FragmentAppKillBinding, passing the container and attachToParent flag through
 * unchanged.
 */
private class AppKillerBindingInflater : CommonFragment.ViewBindingInflater<FragmentAppKillBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentAppKillBinding.inflate(inflater, container, attachToParent)
}

/**
 * Shows the launched apps one by one while they are stopped, then posts "app_killed"; the host
 * does the stopping.
 */
@AndroidEntryPoint(CommonFragment::class)
class AppKillerFragment : Hilt_AppKillerFragment<FragmentAppKillBinding>(AppKillerBindingInflater()) {

    @Inject
    lateinit var appsMaster: AppsMaster

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started before the loop so the spinner runs through the whole sequence.
        animateLoading()
        useVB {
            lifecycleScope.launch {
                // Read once. With an empty list the loop is skipped and the result is posted at
                // once.
                val apps = appsMaster.launchedApps
                apps.forEachIndexed { i, app ->
                    appIcon.setImageDrawable(app.icon)
                    appName.text = app.name
                    // For example, the third of five apps shows 3/5.
                    progress.text = getString(R.string.stopping_apps, "${i + 1}/${apps.size}")
                    // Each icon grows in, then shrinks away: 800 ms per app.
                    suspendAnimateProperty { appIcon.animate().scaleX(1f).scaleY(1f).setDuration(400) }
                    suspendAnimateProperty { appIcon.animate().scaleX(0f).scaleY(0f).setDuration(400) }
                }
                // Reached only after the last animation ends. If the fragment is destroyed first,
                // the coroutine is cancelled and nothing is posted.
                setFragmentResult("app_killed", bundleOf())
            }
        }
    }

    /**
     * Turns the image one full circle every 2 seconds at a steady speed. The end action starts the
     * next turn, so it spins without end, and the rotation value grows by 360 with each turn.
     */
    private fun animateLoading() {
        useVB {
            progressImg.animate().setDuration(2000)
                .setInterpolator(LinearInterpolator())
                .rotationBy(360f)
                .withEndAction { animateLoading() }
                .start()
        }
    }
}
