/*
 * Builds the tools panel as a RemoteViews from a ToolState snapshot. The panel shows memory usage
 * as text and a progress bar, warning or normal icons for clean, cool and battery, and one button
 * for each ToolAction. Each button opens MainActivity with the action name set as the intent
 * action, which ToolsActionHandler.handle later parses. All view changes happen in init, so the
 * panel shows the state at the moment of construction.
 */
package org.cylavo.cleaner.notification.tools

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews

import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.MainActivity

class ToolsNotificationView(
    private val context: Context,
    private val toolState: ToolState
) : RemoteViews(context.packageName, R.layout.notification_tools) {
    init {
        setMemoryUsage()
        setImageViewResource(R.id.cleanImage,
            if (toolState.warnClean) R.drawable.ic_clean_not_w else R.drawable.ic_clean_not)
        setImageViewResource(R.id.coolImage,
            if (toolState.warnCool) R.drawable.ic_cool_not_w else R.drawable.ic_cool_not)
        setImageViewResource(R.id.batteryImage,
            if (toolState.warnBattery) R.drawable.ic_battery_not_w else R.drawable.ic_battery_not)
        setOnClickPendingIntent(R.id.boost, activityPendingIntent(ToolAction.boost, 1))
        setOnClickPendingIntent(R.id.clean, activityPendingIntent(ToolAction.clean, 2))
        setOnClickPendingIntent(R.id.coolDown, activityPendingIntent(ToolAction.cool, 3))
        setOnClickPendingIntent(R.id.battery, activityPendingIntent(ToolAction.battery, 4))
    }

    private fun activityPendingIntent(action: ToolAction, requestCode: Int): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-Activity context. CLEAR_TOP removes
        // any activities above an existing MainActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The enum name becomes the action string, so ToolAction.valueOf in ToolsActionHandler can
        // map it back.
        intent.action = action.name
        return PendingIntent.getActivity(context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun setMemoryUsage() {
        val usedRamPercent = toolState.usedRamPercent
        setTextViewText(
            R.id.progress_percent_title,
            usedRamPercent.toString()
        )
        // Above 70 the warning bar is shown and the normal bar hidden, while exactly 70 still uses
        // the normal bar. This matches the > 70 test in OptimizeNotificationManager.isRamTime.
        // Example: a value of 71 fills the warning bar to 71 out of 100.
        if (usedRamPercent > 70) {
            setViewVisibility(R.id.permanent_progressBar_boost, View.GONE)
            setViewVisibility(R.id.permanent_progressBar_boost_warn, View.VISIBLE)
            setProgressBar(
                R.id.permanent_progressBar_boost_warn,
                100,
                usedRamPercent,
                false
            )
        } else {
            setViewVisibility(R.id.permanent_progressBar_boost_warn, View.GONE)
            setViewVisibility(R.id.permanent_progressBar_boost, View.VISIBLE)
            setProgressBar(
                R.id.permanent_progressBar_boost,
                100,
                usedRamPercent,
                false
            )
        }
    }
}
