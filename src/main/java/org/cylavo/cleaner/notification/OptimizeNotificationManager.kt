/*
 * Posts at most one optimize notification per call to showRequiredNotification. It checks the
 * clean, RAM, temperature and low-battery conditions in that fixed order and falls back to a
 * generic junk-files prompt. The last-shown times are read from PrefDefaultUtil once, when the
 * manager is created, so every check works from that snapshot. The chosen branch writes its own
 * time back and logs two analytics events. A category that equals the most recent time is held
 * back, which rotates the prompts, and every notification goes out under the same id.
 */
package org.cylavo.cleaner.notification

import android.app.Notification
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import org.cylavo.cleaner.R
import org.cylavo.cleaner.util.BatteryStateManager
import org.cylavo.cleaner.util.MemStat
import org.cylavo.cleaner.util.NotificationUtil
import org.cylavo.cleaner.util.RamStateUtil
import org.cylavo.cleaner.utils.Intervals
import org.cylavo.cleaner.utils.PrefDefaultUtil

import splitties.resources.color
import splitties.systemservices.notificationManager

class OptimizeNotificationManager(
    private val context: Context,
    private val prefDefaultUtil: PrefDefaultUtil
) {
    /**
     * These are snapshots taken at construction. Writes made later in showRequiredNotification do
     * not update them, so a second call on the same instance still sees the old values.
     */
    private val lastCleanTime = prefDefaultUtil.lastCleanNotTime
    private val lastBoostTime = prefDefaultUtil.lastBoostNotTime
    private val lastCoolTime = prefDefaultUtil.lastCoolNotTime
    private val lastBatteryTime = prefDefaultUtil.lastBatteryNotTime
    private val lastDefaultTime = prefDefaultUtil.lastDefaultNotTime
    /**
     * This is the most recent of the five times, and any category whose time equals it is held
     * back. Example: clean 100, boost 500 and the rest 0 give 500, so isRamTime stays false. On a
     * first run all five times are 0, so every check fails and the default branch runs.
     */
    private val lastNotificationTime = maxOf(lastCleanTime, lastBoostTime, lastCoolTime,
        lastBatteryTime, lastDefaultTime)

    fun showRequiredNotification() {
        val currentTimeMillis = System.currentTimeMillis()
        // The first condition that holds wins, so this order sets the priority when several hold
        // at once.
        val notification = when {
            isCleanTime() -> {
                Firebase.analytics.logEvent("show_notification_v3_optimize_lastclean", null)
                Firebase.analytics.logEvent("show_notification_v3_all", null)
                prefDefaultUtil.lastCleanNotTime = currentTimeMillis
                cleanNotification()
            }
            isRamTime() -> {
                Firebase.analytics.logEvent("show_notification_v3_optimize_ram", null)
                Firebase.analytics.logEvent("show_notification_v3_all", null)
                prefDefaultUtil.lastBoostNotTime = currentTimeMillis
                ramNotification()
            }
            isCoolerTime() -> {
                Firebase.analytics.logEvent("show_notification_v3_optimize_temp", null)
                Firebase.analytics.logEvent("show_notification_v3_all", null)
                prefDefaultUtil.lastCoolNotTime = currentTimeMillis
                coolerNotification()
            }
            isBatteryTime() -> {
                Firebase.analytics.logEvent("show_notification_v3_optimize_lowbattery", null)
                Firebase.analytics.logEvent("show_notification_v3_all", null)
                prefDefaultUtil.lastBatteryNotTime = currentTimeMillis
                batteryNotification()
            }
            else -> {
                Firebase.analytics.logEvent("show_notification_v3_optimize_manyjunk", null)
                Firebase.analytics.logEvent("show_notification_v3_all", null)
                prefDefaultUtil.lastDefaultNotTime = currentTimeMillis
                OptimizeNotificationBuilder(context,
                    NotificationUtil.CHANNEL_ID_MANY_JUNK_FILES,
                    R.layout.default_clean_notification,
                    "optimize_ram"
                ).build()
            }
        }
        // This is stored for every branch, in addition to the time for the chosen category.
        prefDefaultUtil.lastEventNotTime = currentTimeMillis
        // The fixed id makes a new prompt replace the previous one, and ToolsActionHandler cancels
        // by this same id after a tap.
        notificationManager.notify(11111, notification)
    }

    private fun batteryNotification(): Notification {
        val batteryState = BatteryStateManager.getCurrentBatteryInfo()!!
        val battery = batteryState.level
        return OptimizeNotificationBuilder(context,
            NotificationUtil.CHANNEL_ID_LOW_BATTERY,
            R.layout.low_battery_notification,
            "optimize_low_battery")
            .setTextViewText(R.id.title,
                context.resources.getString(R.string.battery_charge_less_than, "$battery%"))
            .build()
    }

    private fun coolerNotification(): Notification {
        val title = context.resources.getString(R.string.cpu_too_hot)
        val tooHot = context.resources.getString(R.string.too_hot)
        val builder = OptimizeNotificationBuilder(context,
            NotificationUtil.CHANNEL_ID_CPU_TEMP,
            R.layout.hot_temp_notification,
            "optimize_temp")
        val spannable = SpannableString(title)
        // The search for the phrase ignores case, and the red span covers exactly the matched
        // phrase.
        val start = title.indexOf(tooHot, 0, true)
        val end = start + tooHot.length
        spannable.setSpan(ForegroundColorSpan(context.color(R.color.red_500)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder.setTextViewText(R.id.title, spannable).build()
    }

    private fun ramNotification(): Notification {
        val text = context.resources.getString(R.string.per_of_memory_used, "${MemStat().usedPercent()}%")
        val builder = OptimizeNotificationBuilder(context,
            NotificationUtil.CHANNEL_ID_RAM,
            R.layout.ram_notification,
            "optimize_ram")
        val spannable = SpannableString(text)
        // The span colors from the start of the text through the first '%' inclusive. Example: for
        // a text starting "85%", indexOf returns 2, so the span ends at 3 and "85%" turns red.
        spannable.setSpan(ForegroundColorSpan(context.color(R.color.red_500)),
            0, text.indexOf('%')+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder.setTextViewText(R.id.title, spannable).build()
    }

    private fun cleanNotification(): Notification {
        return OptimizeNotificationBuilder(context,
            NotificationUtil.CHANNEL_ID_MANY_JUNK_FILES,
            R.layout.clean_notification,
            "optimize_many_junk_files").build()
    }

    private fun isCleanTime(): Boolean {
        // Returns true only if more than Intervals.cleanNotification ms have passed since the
        // stored clean time and clean was not the last category shown.
        return (lastCleanTime + Intervals.cleanNotification < System.currentTimeMillis() &&
                lastCleanTime != lastNotificationTime)
    }

    private fun isRamTime(): Boolean {
        // The comparison is strict, so usage of exactly 70 percent does not trigger the RAM
        // prompt.
        return RamStateUtil.getCurMemPercent() > 70 && lastBoostTime != lastNotificationTime
    }

    private fun isCoolerTime(): Boolean {
        val batteryState = BatteryStateManager.getCurrentBatteryInfo()
        // With no battery info the temperature defaults to 30, which fails the strict > 30 test,
        // so no cooling prompt is shown.
        val batteryTemp = batteryState?.temperature ?: 30f
        return (batteryTemp > 30 && lastCoolTime != lastNotificationTime)
    }

    private fun isBatteryTime(): Boolean {
        // Missing battery info means no low-battery prompt. A level of exactly 30 also does not
        // count.
        val batteryState = BatteryStateManager.getCurrentBatteryInfo() ?: return false
        return batteryState.level < 30 && lastBatteryTime != lastNotificationTime
    }
}
