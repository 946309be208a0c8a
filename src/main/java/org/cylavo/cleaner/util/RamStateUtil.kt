/*
 * Holds the RAM-in-use percentage as LiveData, read from MemStat at first use, whenever an
 * observer becomes active, and on each updateRamUsage call.
 */
package org.cylavo.cleaner.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Share of RAM in use, in percent.
 */
object RamStateUtil {
    private val ramUsage = object : MutableLiveData<Int>(getCurMemPercent()) {
        // Read anew whenever an observer becomes active, so a screen shown again has the phone's figure.
        override fun onActive() {
            value = getCurMemPercent()
        }
    }
    val ramUsageLiveData: LiveData<Int> = ramUsage

    /**
     * Safe from any thread: the value is posted to the main thread.
     */
    fun updateRamUsage() {
        ramUsage.postValue(getCurMemPercent())
    }

    /**
     * Each call takes a fresh MemStat, so the figure is from the moment of the call.
     */
    fun getCurMemPercent(): Int = MemStat().usedPercent()
}
