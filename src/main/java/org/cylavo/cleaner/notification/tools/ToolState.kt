/*
 * Captures what the tools panel shows: the current RAM usage, and for clean, cool and battery,
 * whether more than Intervals.toolNotification ms have passed since the matching stored time.
 * Because the constructor is private, get is the only way to create a ToolState.
 */
package org.cylavo.cleaner.notification.tools

import org.cylavo.cleaner.util.RamStateUtil
import org.cylavo.cleaner.utils.Intervals
import org.cylavo.cleaner.utils.PrefDefaultUtil

class ToolState private constructor(
    val usedRamPercent: Int = RamStateUtil.getCurMemPercent(),
    val warnClean: Boolean = false,
    val warnCool: Boolean = false,
    val warnBattery: Boolean = false
) {
    companion object {
        fun get(prefDefaultUtil: PrefDefaultUtil): ToolState {
            val time = System.currentTimeMillis()
            val period = Intervals.toolNotification
            val usedRamPercent = RamStateUtil.getCurMemPercent()
            return ToolState(
                usedRamPercent,
                (prefDefaultUtil.lastCleanTime + period) < time,
                (prefDefaultUtil.lastCoolTime + period) < time,
                (prefDefaultUtil.lastBatteryTime + period) < time
            )
        }
    }
}
