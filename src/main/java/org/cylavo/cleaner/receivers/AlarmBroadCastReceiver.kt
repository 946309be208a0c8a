/*
 * Hands each delivery straight to OptimizeNotificationManager, which picks and shows the
 * notification. Unlike UserPresentReceiver, it checks no intervals first.
 */
package org.cylavo.cleaner.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.cylavo.cleaner.notification.OptimizeNotificationManager
import org.cylavo.cleaner.utils.PrefDefaultUtil

/**
 * The daily alarm at a random time set by MainActivity: posts the optimize notification that is
 * due.
 */
class AlarmBroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Built fresh for each broadcast with a new PrefDefaultUtil, because this receiver is not
        // injected.
        OptimizeNotificationManager(context, PrefDefaultUtil(context)).showRequiredNotification()
    }
}
