/*
 * Walks the installed apps and asks ActivityManager to kill each one's background processes.
 */
package org.cylavo.cleaner.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo

object OptimizationUtil {
    /**
     * Asks the system to end the background processes of every installed app other than system
     * apps and this one; apps in the foreground are left alone by the system.
     */
    fun killAllBackgroundProcesses(context: Context) {
        val activityManager = context.getSystemService(ActivityManager::class.java)
        // The infix and binds tighter than ==, so the test reads (flags and FLAG_SYSTEM) == 0,
        // which skips system apps; the app itself is skipped by package name.
        context.packageManager.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
            .forEach { activityManager.killBackgroundProcesses(it.packageName) }
    }
}
