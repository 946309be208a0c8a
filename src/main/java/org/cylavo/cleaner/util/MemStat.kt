/*
 * Fills one ActivityManager.MemoryInfo when built and derives used RAM as total minus available; a
 * new reading needs a new instance.
 */
package org.cylavo.cleaner.util

import android.app.ActivityManager
import splitties.systemservices.activityManager

/**
 * RAM figures in bytes, read once when made.
 */
class MemStat {
    private val info = ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }

    val total: Long = info.totalMem
    val used: Long = total - info.availMem

    /** 0..100; 0 when the total is unknown. */
    fun usedPercent(): Int = (used * 100f / total).toInt()
}
