/*
 * Tests when OptimizeNotificationManager and the app's broadcast handling post the optimize
 * notification. Timestamps in PrefDefaultUtil are set relative to a fixed now. posted() reads back
 * the one notification id used here, so each post replaces the one before and only the latest is
 * seen.
 */
package org.cylavo.cleaner.notify

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.cylavo.cleaner.R
import org.cylavo.cleaner.notification.OptimizeNotificationManager
import org.cylavo.cleaner.setUpApp
import org.cylavo.cleaner.util.NotificationUtil
import org.cylavo.cleaner.utils.Intervals
import org.cylavo.cleaner.utils.PrefDefaultUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OptimizeNotificationsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Lazy, so PrefDefaultUtil is built on first use inside a test, after setUp has run setUpApp.
     */
    private val prefs by lazy { PrefDefaultUtil(context) }
    private val now = System.currentTimeMillis()

    @Before
    fun setUp() {
        setUpApp()
        // Half the RAM in use: below the RAM notification's threshold.
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            // 8 GiB total and 4 GiB free: 50% used.
            totalMem = 8L shl 30
            availMem = 4L shl 30
        })
    }

    private fun posted(): Notification? =
        shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(11111)

    private fun sendBroadcast(intent: Intent) {
        context.sendBroadcast(intent)
        // Receivers run on the main looper, so idling it delivers the broadcast before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cleanWhenLastCleanIsOldThenNotTheSameKindTwice() {
        // Exactly one event interval since the last default notification makes a clean
        // notification due.
        prefs.lastDefaultNotTime = now - Intervals.eventNotification
        OptimizeNotificationManager(context, prefs).showRequiredNotification()
        assertEquals(R.layout.clean_notification, posted()!!.contentView.layoutId)

        OptimizeNotificationManager(context, prefs).showRequiredNotification()
        // A second call right after picks some other kind, not clean again.
        assertNotEquals(R.layout.clean_notification, posted()!!.contentView.layoutId)
    }

    @Test
    fun lowBatteryPostsItsNotification() {
        fun battery(level: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        // The level falls from 50% to 20% on a scale of 100.
        sendBroadcast(battery(50))
        sendBroadcast(battery(20))

        val notification = posted()!!
        assertEquals(NotificationUtil.CHANNEL_ID_LOW_BATTERY, notification.channelId)
        val title = notification.contentView.apply(context, FrameLayout(context)).findViewById<TextView>(R.id.title)
        assertEquals("Battery charge is less than 20%", title.text.toString())
    }

    @Test
    fun userPresentNotifiesOnlyAfterBothQuietIntervals() {
        val unlock = Intent(Intent.ACTION_USER_PRESENT)
        // Half the interval since the last event notification is too soon, so nothing is posted.
        prefs.lastEventNotTime = now - Intervals.eventNotification / 2
        sendBroadcast(unlock)
        assertNull(posted())

        // 1 ms past the interval clears the first check, but the app opened half an interval ago
        // blocks the second.
        prefs.lastEventNotTime = now - Intervals.eventNotification - 1
        prefs.setAppLastOpenTime(now - Intervals.appLastOpened / 2)
        sendBroadcast(unlock)
        assertNull(posted())

        // With both intervals passed by 1 ms, the unlock posts a notification.
        prefs.setAppLastOpenTime(now - Intervals.appLastOpened - 1)
        sendBroadcast(unlock)
        assertNotNull(posted())
    }
}
