/*
 * Once started, refreshes both widget sizes every five seconds on the main thread. Each update
 * reposts itself, so the loop keeps running for as long as the process lives.
 */
package org.cylavo.cleaner.widget

import android.content.Context
import splitties.mainhandler.mainHandler

internal object WidgetUpdater {

    /**
     * Never reset, so every later call is ignored and only one loop ever runs.
     */
    private var isStartAutoUpdating = false

    fun startUpdating(context: Context) {
        if (isStartAutoUpdating)
            return
        isStartAutoUpdating = true
        update(context)
    }

    private fun update(context: Context) {
        Widget4x1.update(context)
        Widget4x2.update(context)
        mainHandler.postDelayed({
            update(context)
        }, 5_000)
    }

}
