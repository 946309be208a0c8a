/*
 * Turns package install and removal broadcasts into one optimize notification each. register sets
 * up a filter for both actions on the package scheme. onReceive drops updates, then builds the
 * notification with OptimizeNotificationBuilder. The install version carries the new app's label
 * in its title and its package name as an extra; the removal version has a fixed title.
 */
package org.cylavo.cleaner.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.app.NotificationManagerCompat
import org.cylavo.cleaner.R
import org.cylavo.cleaner.notification.OptimizeNotificationBuilder
import org.cylavo.cleaner.util.NotificationUtil

/**
 * Runtime-registered (MainApplication). An installed app gets an "optimize_install" notification
 * that opens its scan; a removed one an "optimize_uninstall" notification that opens the cleaner.
 */
class AppListenerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An update is a removal plus an install, both marked as replacing: neither counts.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
        val notification = if (intent.action == Intent.ACTION_PACKAGE_ADDED) {
            // The broadcast data is a package URI whose scheme-specific part is the package name.
            // For example, package:com.example.app gives com.example.app.
            val packageName = intent.data!!.schemeSpecificPart
            val pm = context.packageManager
            // The human-readable label, not the package name, is what goes into the title.
            val label = pm.getApplicationInfo(packageName, 0).loadLabel(pm)
            // this.intent here is the builder's own intent, not the broadcast, so the package name
            // travels with the notification's tap.
            OptimizeNotificationBuilder(context, NotificationUtil.CHANNEL_ID_MANY_JUNK_FILES,
                R.layout.app_notification, "optimize_install")
                .apply { this.intent.putExtra("package_name", packageName) }
                .setTextViewText(R.id.title, context.getString(R.string.app_installed_notification, label))
        } else {
            // Any other action is a removal, because register adds only the two package actions.
            OptimizeNotificationBuilder(context, NotificationUtil.CHANNEL_ID_MANY_JUNK_FILES,
                R.layout.app_notification, "optimize_uninstall")
                .setTextViewText(R.id.title, context.getString(R.string.app_removed_notification))
        }
        // Same id as the other optimize notifications, which ToolsActionHandler cancels on tap.
        NotificationManagerCompat.from(context).notify(11111, notification.build())
    }

    companion object {
        fun register(context: Context) {
            context.registerReceiver(AppListenerReceiver(), IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                // Package broadcasts carry a package URI, so without this scheme the filter would
                // match none of them.
                addDataScheme("package")
            })
        }
    }
}
