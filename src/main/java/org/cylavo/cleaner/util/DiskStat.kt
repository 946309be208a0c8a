package org.cylavo.cleaner.util

import android.os.Environment

/**
 * Internal storage figures in bytes, read once when made.
 */
class DiskStat {
    private val dataDir = Environment.getDataDirectory()

    val totalSpace: Long = dataDir.totalSpace
    val usedSpace: Long = totalSpace - dataDir.freeSpace
}
