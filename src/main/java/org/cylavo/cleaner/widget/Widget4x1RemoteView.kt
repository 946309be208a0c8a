/*
 * Builds the content of the 4x1 home-screen widget: storage used and total, each split into a
 * number and a unit, a percentage bar, and a tap target that opens CleanerActivity. All figures
 * are read once, when the view is constructed, so showing new values needs a new instance.
 */
package org.cylavo.cleaner.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.clean.CleanerActivity
import org.cylavo.cleaner.util.BytesFormatter
import org.cylavo.cleaner.util.DiskStat

internal class Widget4x1RemoteView(context: Context) : RemoteViews(context.packageName, R.layout.widget4x1) {
    private val disk = DiskStat()
    private val usedBytes = BytesFormatter(disk.usedSpace).byteSize(1)
    private val totalBytes = BytesFormatter(disk.totalSpace).byteSize(1)

    init {
        setTextViewText(R.id.wg_usedSize, usedBytes.size)
        setTextViewText(R.id.wg_usedSizeType, usedBytes.valueType)
        setTextViewText(R.id.wg_totalSize, totalBytes.size)
        setTextViewText(R.id.wg_totalSizeType, totalBytes.valueType)
        // Multiplies the used fraction by 100 and truncates: 30 GB used of 128 GB gives 23.4,
        // shown as 23.
        setProgressBar(R.id.wg_usedProgressBar, 100, (disk.usedSpace.toFloat() / disk.totalSpace.toFloat() * 100).toInt(), false)

        setOnClickPendingIntent(
            R.id.wg_clean, PendingIntent.getActivity(
                context, 500, Intent(context, CleanerActivity::class.java).apply {
                    action = "shortcut_clean_4x1"
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }
}
