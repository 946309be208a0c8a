/*
 * Runs UserPresentReceiver's check after a reboot, so the same intervals decide whether a
 * notification appears. The injected PrefDefaultUtil supplies the stored times.
 */
package org.cylavo.cleaner.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.utils.PrefDefaultUtil

/**
 * BOOT_COMPLETED: the alarms set by MainActivity are gone after a reboot, so the due optimize
 * notification is offered here instead.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class BootReceiver : Hilt_BootReceiver() {

    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil

    override fun onReceive(context: Context, intent: Intent) {
        // Must come first, because it does the injection used on the next line.
        super.onReceive(context, intent)
        UserPresentReceiver.showNotificationIfDue(context, prefDefaultUtil)
    }
}
