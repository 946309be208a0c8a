/*
 * A periodic WorkManager job that computes the tools state from the saved preferences and has
 * MainService redraw the tools notification with it.
 */
package org.cylavo.cleaner.workers

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import org.cylavo.cleaner.notification.tools.ToolState
import org.cylavo.cleaner.service.MainService
import org.cylavo.cleaner.utils.Intervals
import org.cylavo.cleaner.utils.PrefDefaultUtil

/**
 * Refreshes the tools panel, so its warnings appear once Intervals.toolNotification has passed.
 */
class ToolsUpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // The worker's constructor takes only context and params, so PrefDefaultUtil is built here
        // from the application context.
        MainService.updateToolsNotification(applicationContext, ToolState.get(PrefDefaultUtil(applicationContext)))
        // Always success, so runs are not retried, and the next period redraws the panel.
        return Result.success()
    }

    companion object {
        /**
         * The period is Intervals.toolNotification in milliseconds; WorkManager raises anything
         * under 15 minutes to 15.
         */
        fun runAutoChecking(context: Context) {
            // KEEP leaves an already scheduled period running across app starts.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("tools_update",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<ToolsUpdateWorker>(Intervals.toolNotification, TimeUnit.MILLISECONDS).build())
        }
    }
}
