/*
 * Handles the intent that opened an activity from a notification. handle reads the action set by
 * ToolsNotificationView's buttons and the startFrom extra set by OptimizeNotificationBuilder, then
 * logs analytics. A tool action goes to the caller's callback and is also stored in a companion
 * field, which getAction returns once and then clears. An optimize extra starts the matching
 * activity and cancels the prompt posted under id 11111. Each handle call creates a new handler
 * and processes the action before the extras.
 */
package org.cylavo.cleaner.notification.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.NotificationManagerCompat

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import org.cylavo.cleaner.activities.AppInstallScannerActivity
import org.cylavo.cleaner.activities.BatteryScannerActivity
import org.cylavo.cleaner.activities.BoostActivity
import org.cylavo.cleaner.activities.CpuScannerActivity
import org.cylavo.cleaner.activities.clean.CleanerActivity

class ToolsActionHandler private constructor(private val actionEventCallback: (ToolAction) -> Unit) {
    private val analytics = Firebase.analytics

    private fun handleAction(context: Context, action: String?) : Context {
        try {
            // A null action returns at once. An action that is not a ToolAction name makes valueOf
            // throw, and the catch below logs it, leaving the callback and currentAction
            // untouched. Example: a launcher intent with android.intent.action.MAIN ends in the
            // catch.
            val toolAction = ToolAction.valueOf(action ?: return context)
            when (toolAction) {
                ToolAction.boost -> {
                    analytics.logEvent("click_notification_v3_panel_boost", null)
                    analytics.logEvent("click_notification_v3_panel_all", null)
                }
                ToolAction.clean -> {
                    analytics.logEvent("click_notification_v3_panel_clean", null)
                    analytics.logEvent("click_notification_v3_panel_all", null)
                }
                ToolAction.cool -> {
                    analytics.logEvent("click_notification_v3_panel_cool", null)
                    analytics.logEvent("click_notification_v3_panel_all", null)
                }
                ToolAction.battery -> {
                    analytics.logEvent("click_notification_v3_panel_battery", null)
                    analytics.logEvent("click_notification_v3_panel_all", null)
                }
            }
            // The action is stored before the callback runs, so code called from the callback can
            // already read it through getAction.
            currentAction = toolAction
            actionEventCallback.invoke(toolAction)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return context
    }

    private fun handleExtras(context: Context, extra: Bundle?) : Context {
        if (extra == null) return context
        // A new bundle is made for each call and holds the click label for the specific event; the
        // _all events carry no parameters.
        val bundle = Bundle()
        // A missing or unknown startFrom value matches no branch, and nothing happens.
        when(extra.getString("startFrom")) {
            "optimize_ram" -> {
                bundle.putString("click", "boost_ram")
                analytics.logEvent("click_notification_v3_optimize_ram", bundle)
                analytics.logEvent("click_notification_v3_optimize_all", null)
                context.startActivity(Intent(context, BoostActivity::class.java))
                // Removes the optimize prompt that OptimizeNotificationManager posts under the
                // same id.
                NotificationManagerCompat.from(context).cancel(11111)
            }
            "optimize_many_junk_files" -> {
                bundle.putString("click", "clean")
                analytics.logEvent("click_notification_v3_optimize_manyjunk", bundle)
                analytics.logEvent("click_notification_v3_optimize_all", null)
                context.startActivity(Intent(context, CleanerActivity::class.java))
                NotificationManagerCompat.from(context).cancel(11111)
            }
            "optimize_uninstall" -> {
                bundle.putString("click", "clean_uninstall")
                analytics.logEvent("click_notification_v3_optimize_uninstall", bundle)
                analytics.logEvent("click_notification_v3_optimize_all", null)
                context.startActivity(Intent(context, CleanerActivity::class.java))
                NotificationManagerCompat.from(context).cancel(11111)
            }
            "optimize_install" -> {
                bundle.putString("click", "clean_scan")
                analytics.logEvent("click_notification_v3_optimize_install", bundle)
                analytics.logEvent("click_notification_v3_optimize_all", null)
                // This branch needs a package_name extra on the intent, because the value is
                // asserted non-null.
                AppInstallScannerActivity.start(context, extra.getString("package_name")!!)
                NotificationManagerCompat.from(context).cancel(11111)
            }
            "optimize_low_battery" -> {
                bundle.putString("click", "optimize")
                analytics.logEvent("click_notification_v3_optimize_lowbatt", bundle)
                analytics.logEvent("click_notification_v3_optimize_all", null)
                context.startActivity(Intent(context, BatteryScannerActivity::class.java))
                NotificationManagerCompat.from(context).cancel(11111)
            }
            "optimize_charging" -> {
                bundle.putString("click", "optimize")
                analytics.logEvent("click_notification_v3_optimize_charging", bundle)
                analytics.logEvent("click_notification_v3_optimize_all", null)
                context.startActivity(Intent(context, CpuScannerActivity::class.java))
                NotificationManagerCompat.from(context).cancel(11111)
            }
            "optimize_temp" -> {
                bundle.putString("click", "cool_cpu")
                analytics.logEvent("click_notification_v3_optimize_temp", bundle)
                analytics.logEvent("click_notification_v3_optimize_all", null)
                context.startActivity(Intent(context, CpuScannerActivity::class.java))
                NotificationManagerCompat.from(context).cancel(11111)
            }
            "alarmError" -> {
                bundle.putString("click", "alarm_error")
                analytics.logEvent("click_notification_v3_alarmError", bundle)
            }
            "serviceNotification" -> {
                bundle.putString("click", "service_notification")
                analytics.logEvent("click_notification_v3_serviceNotify", bundle)
            }
        }
        return context
    }

    companion object {
        /**
         * Shared by all handlers. It holds the last tool action until getAction reads it.
         */
        private var currentAction: ToolAction? = null

        /**
         * Returns the stored action and clears it, so the next call returns null until another
         * action is handled.
         */
        fun getAction(): ToolAction? {
            val action = currentAction
            currentAction = null
            return action
        }

        fun handle(activity: Activity, actionEventCallback: (ToolAction) -> Unit) {
            val intent = activity.intent
            val handler = ToolsActionHandler(actionEventCallback)
            // The action is handled first and then the extras, so an intent carrying both gets
            // both handled.
            handler.handleAction(activity, intent.action)
            handler.handleExtras(activity, intent.extras)
        }
    }
}
