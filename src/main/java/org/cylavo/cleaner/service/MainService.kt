/*
 * Runs as a foreground service whose notification is the tools panel, built from the stored
 * ToolState. onCreate posts the panel through startForeground. updateToolsNotification later
 * rebuilds it from any context under the same id, so the panel can change while the service runs.
 */
package org.cylavo.cleaner.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.SplashActivity
import org.cylavo.cleaner.notification.tools.ToolState
import org.cylavo.cleaner.notification.tools.ToolsNotificationView
import org.cylavo.cleaner.util.NotificationUtil
import org.cylavo.cleaner.utils.PrefDefaultUtil

/**
 * Keeps the tools panel posted as its foreground notification.
 */
@AndroidEntryPoint(Service::class)
class MainService : Hilt_MainService() {

    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil

    override fun onCreate() {
        // Injection happens in super.onCreate(); startForegroundService needs startForeground soon
        // after, so it is called here rather than in onStartCommand.
        super.onCreate()
        startForeground(NOTIFICATION_ID, toolsNotification(this, ToolState.get(prefDefaultUtil)))
    }

    /**
     * Returns null, so the service can only be started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /**
         * Used by both startForeground and updateToolsNotification. It differs from the 11111 used
         * by the optimize notifications, so those never replace the panel.
         */
        private const val NOTIFICATION_ID = 22222

        /**
         * Re-posts the panel under the service's id, which replaces the foreground notification.
         */
        fun updateToolsNotification(context: Context, tools: ToolState) {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, toolsNotification(context, tools))
        }

        private fun toolsNotification(context: Context, tools: ToolState): Notification {
            // A tap outside the four buttons opens the app; SplashActivity logs the action.
            val open = Intent(context, SplashActivity::class.java).setAction("serviceNotification")
            // Uses the tools channel and a custom view, and is ongoing, so the user cannot swipe
            // it away while the service runs.
            return NotificationCompat.Builder(context, NotificationUtil.CHANNEL_ID_TOOLS)
                .setSmallIcon(R.drawable.ic_notify)
                .setCustomContentView(ToolsNotificationView(context, tools))
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .build()
        }
    }
}
