/*
 * Usage time for one app in milliseconds, with a formatter for display.
 */
package org.cylavo.cleaner.classes

import android.graphics.drawable.Drawable
import java.util.concurrent.TimeUnit

data class UsageAppInfo(
    val name: String,
    val packageName: String,
    val icon: Drawable?,
    val usageTime: Long
) {
    companion object {
        /**
         * Formats milliseconds as hours and minutes, e.g. "2h 5m".
         */
        fun formatUsageTime(ms: Long): String {
            val hours = TimeUnit.MILLISECONDS.toHours(ms)
            // Hours are not capped at 24: 90,000,000 ms gives "25h 0m"; seconds are dropped.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(ms) % 60
            return "${hours}h ${minutes}m"
        }
    }
}
