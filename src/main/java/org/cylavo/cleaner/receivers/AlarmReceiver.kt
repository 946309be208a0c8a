/*
 * Builds and posts one notification for each alarm. Its title and text come from the shared
 * preferences instance, and it carries an immutable intent that opens the splash screen.
 */
package org.cylavo.cleaner.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.SplashActivity
import org.cylavo.cleaner.util.NotificationUtil
import org.cylavo.cleaner.utils.PreferencesProvider

/**
 * The 19:00 alarm set by MainActivity. It shows the texts MainActivity stored under state_Head and
 * state_Body; a tap opens the app with the "alarmError" action, which SplashActivity logs.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val prefs = PreferencesProvider.getInstance()
        val open = Intent(context, SplashActivity::class.java).setAction("alarmError")
        val notification = NotificationCompat.Builder(context, NotificationUtil.CHANNEL_ID_MANY_JUNK_FILES)
            .setSmallIcon(R.drawable.ic_notify)
            .setContentTitle(prefs.getString("state_Head", null))
            .setContentText(prefs.getString("state_Body", null))
            .setContentIntent(PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        // Same id as the optimize notifications, so the newest one replaces the others.
        NotificationManagerCompat.from(context).notify(11111, notification)
    }
}
