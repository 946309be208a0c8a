/*
 * Fills the 4x2 widget with storage use as text and a bar, RAM use as a percentage and a bar, and
 * two tap targets, one opening CleanerActivity and one opening BoostActivity. DiskStat and MemStat
 * are sampled once per instance, when the properties initialize before init runs.
 */
package org.cylavo.cleaner.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.BoostActivity
import org.cylavo.cleaner.activities.clean.CleanerActivity
import org.cylavo.cleaner.util.BytesFormatter
import org.cylavo.cleaner.util.DiskStat
import org.cylavo.cleaner.util.MemStat

internal class Widget4x2RemoteView(context: Context) : RemoteViews(context.packageName, R.layout.widget4x2) {

    private val disk = DiskStat()
    private val ram = MemStat()

    private val usedDiskBytes = BytesFormatter(disk.usedSpace).byteSize(1)
    private val totalDiskBytes = BytesFormatter(disk.totalSpace).byteSize(1)

    init {
        // Disk stays a fraction here and is scaled for the bar below. RAM is scaled to a whole
        // percent at once because it is also printed: 3 GB used of 8 GB gives 37.5, truncated to
        // 37.
        val diskUsage = (disk.usedSpace.toFloat() / disk.totalSpace.toFloat())
        val ramUsage = (ram.used.toFloat() / ram.total.toFloat() * 100).toInt()

        // Each figure keeps its own unit, since used and total may differ (MB over GB).
        setTextViewText(R.id.wg_storage, "${usedDiskBytes.format()}/${totalDiskBytes.format()}")
        setTextViewText(R.id.wg_ram, "$ramUsage% RAM")

        setProgressBar(R.id.wg_clean_progressBar, 100, (diskUsage * 100).toInt(), false)
        setProgressBar(R.id.wg_boost_progressBar, 100, ramUsage, false)

        // Request codes 501 and 502 differ, so the system keeps the two PendingIntents separate.
        // The distinct actions also let each activity tell which widget button launched it.
        setOnClickPendingIntent(
            R.id.wg_clean, PendingIntent.getActivity(
                context, 501, Intent(context, CleanerActivity::class.java).apply {
                    action = "shortcut_clean_4x2"
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        setOnClickPendingIntent(
            R.id.wg_boost, PendingIntent.getActivity(
                context, 502, Intent(context, BoostActivity::class.java).apply {
                    action = "shortcut_boost_4x2"
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }
}
