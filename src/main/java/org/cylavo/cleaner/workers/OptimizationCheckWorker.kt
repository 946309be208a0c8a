/*
 * A periodic WorkManager job that builds an OptimizeNotificationManager over a fresh
 * PrefDefaultUtil and lets it post whatever notification is due.
 */
package org.cylavo.cleaner.workers

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import org.cylavo.cleaner.notification.OptimizeNotificationManager
import org.cylavo.cleaner.utils.Intervals
import org.cylavo.cleaner.utils.PrefDefaultUtil

/**
 * Posts the optimize notification that is due, once per Intervals.eventNotification.
 */
class OptimizationCheckWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        OptimizeNotificationManager(applicationContext, PrefDefaultUtil(applicationContext)).showRequiredNotification()
        // Always success, so WorkManager never retries a run; the next one comes with the period.
        return Result.success()
    }

    companion object {
        fun runAutoChecking(context: Context) {
            // Under the unique name with KEEP, repeated calls leave an already scheduled job as it
            // is; WorkManager raises periods under 15 minutes to 15.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("optimization_check",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<OptimizationCheckWorker>(Intervals.eventNotification, TimeUnit.MILLISECONDS).build())
        }
    }
}
