/*
 * Reads the total and free bytes of the partition holding filesDir when built, and used is their
 * difference, so fresh figures need a new instance.
 */
package org.cylavo.cleaner.util

import splitties.init.appCtx

/**
 * Figures of the internal storage (the partition holding the app's data) in bytes, read once
 * when made.
 */
class DiskStat {
    private val dataDir = appCtx.filesDir

    val totalSpace: Long = dataDir.totalSpace
    val usedSpace: Long = totalSpace - dataDir.freeSpace
}
