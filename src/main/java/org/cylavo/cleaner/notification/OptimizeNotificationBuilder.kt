/*
 * Builds the heads-up notification for optimize prompts. The notification uses a custom
 * RemoteViews layout, and callers fill its text through setTextViewText before calling build().
 * build() then attaches a tap intent that opens MainActivity and a full-screen intent aimed at
 * EmptyReceiver. The startFrom string goes into the tap intent as an extra, so ToolsActionHandler
 * can tell which prompt was tapped.
 */
package org.cylavo.cleaner.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.MainActivity
import org.cylavo.cleaner.receivers.EmptyReceiver

class OptimizeNotificationBuilder(
    private val context: Context,
    channelId: String,
    remoteLayoutId: Int,
    startFrom: String
) : NotificationCompat.Builder(context, channelId) {
    /**
     * FLAG_IMMUTABLE is required for PendingIntents on Android 12 and up. FLAG_UPDATE_CURRENT
     * makes an already existing matching PendingIntent take on this intent's extras.
     */
    private val flag = PendingIntent.FLAG_UPDATE_CURRENT or
            PendingIntent.FLAG_IMMUTABLE
    private val remoteViews = RemoteViews(context.packageName, remoteLayoutId)
    val intent: Intent = Intent(context, MainActivity::class.java).apply {
        putExtra("startFrom", startFrom)
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    init {
        // The same RemoteViews object is attached here and changed later, so setTextViewText calls
        // must happen before build() for their text to show.
        setCustomContentView(remoteViews)
        setOngoing(false)
        setAutoCancel(true)
        setVibrate(longArrayOf(0L))
        setSmallIcon(R.drawable.ic_notify)
        setPriority(NotificationCompat.PRIORITY_MAX)
        setCategory(NotificationCompat.CATEGORY_CALL)
        setContentTitle(context.resources.getString(R.string.app_name))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
        }
    }

    override fun build(): Notification {
        // Every builder uses request code 300 with an intent that differs only in its extras, so
        // each build overwrites the startFrom carried by any earlier pending tap intent.
        val activity = PendingIntent.getActivity(context, 300, intent, flag)
        val broadcast = PendingIntent.getBroadcast(context, -1,
            Intent(context, EmptyReceiver::class.java), flag)
        setContentIntent(activity)
        setFullScreenIntent(broadcast, true)
        return super.build()
    }

    fun setTextViewText(textViewId: Int, text: CharSequence) : OptimizeNotificationBuilder {
        remoteViews.setTextViewText(textViewId, text)
        return this
    }
}
