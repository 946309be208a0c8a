/*
 * Registers the app's five notification channels with the system in one call, each named from a
 * string resource; notifications must be posted to these IDs.
 */
package org.cylavo.cleaner.util

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import org.cylavo.cleaner.R

object NotificationUtil {
    const val CHANNEL_ID_MANY_JUNK_FILES = "many_junk_files"
    const val CHANNEL_ID_LOW_BATTERY = "low_battery"
    const val CHANNEL_ID_CPU_TEMP = "cpu_temp"
    const val CHANNEL_ID_RAM = "ram"
    const val CHANNEL_ID_TOOLS = "tools_panel"

    /**
     * The optimize channels pop up (high importance); the ever-present tools panel stays quiet.
     * Does nothing below O, where channels don't exist.
     */
    fun createNotificationChannels(context: Context) {
        // Each ID maps to its name resource, and map turns the entries into built channels in that
        // order.
        val channels = mapOf(
            CHANNEL_ID_MANY_JUNK_FILES to R.string.channel_many_junk_files,
            CHANNEL_ID_LOW_BATTERY to R.string.channel_low_battery,
            CHANNEL_ID_CPU_TEMP to R.string.channel_cpu_temp,
            CHANNEL_ID_RAM to R.string.channel_ram,
            CHANNEL_ID_TOOLS to R.string.channel_tools
        ).map { (id, name) ->
            val importance = if (id == CHANNEL_ID_TOOLS) NotificationManagerCompat.IMPORTANCE_LOW
                else NotificationManagerCompat.IMPORTANCE_HIGH
            NotificationChannelCompat.Builder(id, importance).setName(context.getString(name)).build()
        }
        // Can run on every start: the system keeps channels by ID, and recreating an existing one
        // updates its name but keeps the importance it already has.
        NotificationManagerCompat.from(context).createNotificationChannelsCompat(channels)
    }
}
