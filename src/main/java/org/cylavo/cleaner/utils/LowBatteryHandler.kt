/*
 * Posts one low-battery notification each time the level drops below 30, and only while the device
 * is unlocked and the app is in the background.
 */
package org.cylavo.cleaner.utils

import android.content.Context
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.cylavo.cleaner.R
import org.cylavo.cleaner.getApp
import org.cylavo.cleaner.notification.OptimizeNotificationBuilder
import org.cylavo.cleaner.util.NotificationUtil
import splitties.systemservices.keyguardManager
import splitties.systemservices.notificationManager

object LowBatteryHandler {
    /**
     * This in-memory latch starts false in each process. It is set when a notification is posted
     * and cleared once the level rises above 30.
     */
    private var isShownNotification = false;

    fun handleBatteryNotification(context: Context, level: Int) {
        // Trace: 29 posts and sets the latch, 25 stays quiet, 30 leaves the latch set, 31 clears
        // it, and 28 then posts again. If the device was locked at 29, the latch stays clear, so a
        // later call can still post.
        if (level < 30 && !isShownNotification) {
            // Only notify while the device is unlocked and the app is in the background
            if (!keyguardManager.isDeviceLocked && getApp().appLifecycleHandler.isAppOnBackground) {
                isShownNotification = true

                showNotification(context, level)
            }
        }

        if (level > 30) {
            isShownNotification = false
        }
    }

    private fun showNotification(context: Context, level: Int): Context {
        val notificationBuilder = OptimizeNotificationBuilder(
            context = context,
            channelId = NotificationUtil.CHANNEL_ID_LOW_BATTERY,
            remoteLayoutId = R.layout.low_battery_notification,
            startFrom = "optimize_low_battery"
        )

        val textTitle =
            context.resources.getString(R.string.battery_charge_less_than, "$level%")
        val notification = notificationBuilder.setTextViewText(R.id.title, textTitle).build()

        // The fixed id 11111 means each new post replaces the earlier one instead of stacking.
        notificationManager.notify(11111, notification)

        Firebase.analytics.logEvent("show_notification_v3_optimize_lowbattery", null)
        Firebase.analytics.logEvent("show_notification_v3_all", null)
        return context
    }
}
