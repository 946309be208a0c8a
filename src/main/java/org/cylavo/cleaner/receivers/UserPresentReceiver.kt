/*
 * Decides whether an unlock should lead to an optimize notification. register attaches a
 * non-exported instance at runtime. Each delivery is injected by super.onReceive and then passed
 * to showNotificationIfDue, which compares two stored times with the current clock. BootReceiver
 * uses the same check through the companion.
 */
package org.cylavo.cleaner.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.notification.OptimizeNotificationManager
import org.cylavo.cleaner.utils.Intervals
import org.cylavo.cleaner.utils.PrefDefaultUtil

/**
 * Offers an optimize notification when the user unlocks the device.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class UserPresentReceiver : Hilt_UserPresentReceiver() {

    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil

    override fun onReceive(context: Context, intent: Intent) {
        // Hilt injects in super.onReceive.
        super.onReceive(context, intent)
        showNotificationIfDue(context, prefDefaultUtil)
    }

    companion object {
        /**
         * USER_PRESENT is not delivered to manifest receivers on O and later, so it is registered
         * for the life of the process.
         */
        fun register(context: Context) {
            // RECEIVER_NOT_EXPORTED keeps other apps from sending to it. System broadcasts such as
            // USER_PRESENT are still delivered.
            ContextCompat.registerReceiver(context, UserPresentReceiver(),
                IntentFilter(Intent.ACTION_USER_PRESENT), ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        /**
         * Shows the due optimize notification unless one was shown within
         * Intervals.eventNotification or the app was opened within Intervals.appLastOpened.
         */
        fun showNotificationIfDue(context: Context, prefDefaultUtil: PrefDefaultUtil) {
            val now = System.currentTimeMillis()
            // Both gaps must have passed, and the comparison is strict. For example, with a last
            // notification at 1,000 and an interval of 500, nothing is shown until now exceeds
            // 1,500, whatever the last-opened time.
            if (prefDefaultUtil.lastEventNotTime + Intervals.eventNotification < now &&
                prefDefaultUtil.getAppLastOpenTime() + Intervals.appLastOpened < now) {
                OptimizeNotificationManager(context, prefDefaultUtil).showRequiredNotification()
            }
        }
    }
}
