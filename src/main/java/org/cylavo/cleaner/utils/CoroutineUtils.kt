/*
 * Lets a coroutine wait for an animation by suspending until the animator's end callback resumes
 * it.
 */
package org.cylavo.cleaner.utils

import android.animation.Animator
import android.view.ViewPropertyAnimator
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun suspendAnimateProperty(animation: () -> ViewPropertyAnimator) =
    suspendCoroutine<Unit> { cont ->
        animation().withEndAction {
            cont.resume(Unit)
        }.start()
    }

suspend fun suspendAnimate(animation: () -> Animator) = suspendCoroutine<Unit> { cont ->
    val animator = animation()
    // The listener is attached before start, so an animation that ends at once still resumes the
    // caller. Animator also calls onAnimationEnd after a cancel.
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationEnd(animator: Animator) {
            cont.resume(Unit)
        }

        override fun onAnimationCancel(animator: Animator) {}
    })
    animator.start()
}
