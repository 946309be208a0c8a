/*
 * Robolectric tests of the usage-time feature. The day tab lists apps with their foreground times
 * and a total. The Tools button, without usage access, goes through the access dialog and the
 * settings screen before opening UsageTimeManagerActivity. The adapter's bar shows usage as a
 * share of each period. Each test sets usage access first, then drives activities or the adapter
 * and polls with waitFor until the results appear.
 */
package org.cylavo.cleaner.usage

import android.app.usage.UsageStatsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.MainActivity
import org.cylavo.cleaner.activities.UsageTimeManagerActivity
import org.cylavo.cleaner.adapters.UsageAppAdapter
import org.cylavo.cleaner.classes.UsageAppInfo
import org.cylavo.cleaner.dialog.UsageDataAccessDialog
import org.cylavo.cleaner.fragments.main.UsageTimeFragment.Period
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

@RunWith(RobolectricTestRunner::class)
class UsageTimeTest {
    @Before
    fun setUp() = setUpUsage()

    @Test
    fun dayTabListsAppsWithTimesAndTotal() {
        usageAccess(true)
        val now = System.currentTimeMillis()
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        // Each app is installed with a label and given one daily stats entry covering the last
        // hour, with its foreground time in ms: 90 min is 5,400,000 and 30 min is 1,800,000.
        listOf(Triple("com.example.maps", "Maps", 90L), Triple("com.example.chat", "Chat", 30L)).forEach { (pkg, label, min) ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
            usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(pkg)
                .setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now).setTotalTimeInForeground(min * 60_000).build())
        }

        val activity = Robolectric.buildActivity(UsageTimeManagerActivity::class.java).setup().get()
        val page = waitFor {
            // The first page's fragment, found by tag f0, counts as loaded once its progress bar
            // is gone.
            activity.supportFragmentManager.findFragmentByTag("f0")?.view
                ?.takeIf { it.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        }
        // The list is polled on its own until both rows exist, before any row is read.
        val rows = waitFor { page.findViewById<RecyclerView>(R.id.recycler).takeIf { it.childCount == 2 } }
        val shown = (0..1).map { i ->
            val row = rows.getChildAt(i)
            row.findViewById<TextView>(R.id.name).text.toString() + " " + row.findViewById<TextView>(R.id.time).text
        }
        // 90 min shows as 1h 30m and 30 min as 0h 30m; the total of 120 min shows as 2h 0m.
        assertEquals(listOf("Maps 1h 30m", "Chat 0h 30m"), shown)
        assertEquals("Time spent on apps 2h 0m", page.findViewById<TextView>(R.id.totalTimeText).text.toString())
    }

    @Test
    fun withoutUsageAccessToolsButtonAsksThenOpensUsageTime() {
        usageAccess(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the tools item shows its page, tag f1, whose usage-time button is then
        // clicked.
        main.findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = R.id.tools
        waitFor { main.supportFragmentManager.findFragmentByTag("f1")?.view }
            .findViewById<View>(R.id.usageTimeBtn).performClick()
        val dialog = waitFor { main.supportFragmentManager.fragments.filterIsInstance<UsageDataAccessDialog>().firstOrNull() }
        // Cleared so that the next started activity checked is the one the dialog's allow button
        // starts.
        shadowOf(main).clearNextStartedActivities()

        dialog.requireDialog().findViewById<View>(R.id.allowBtn).performClick()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.action)
        usageAccess(true)
        // Access is granted before the result comes back with code 0, so here the opening of
        // UsageTimeManagerActivity rests on the granted access, not on the result code.
        shadowOf(main).receiveResult(request, 0, null)
        // One looper pass lets the result be handled before the started activity is checked.
        waitFor { true }
        assertEquals(UsageTimeManagerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun barShowsUsageAsShareOfThePeriod() {
        val halfDay = UsageAppInfo("Maps", "com.example.maps", null, 12 * 3_600_000L)
        val parent = FrameLayout(app)
        val bars = Period.values().map { period ->
            val adapter = UsageAppAdapter(period).apply { setData(listOf(halfDay)) }
            val holder = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }
            holder.itemView.findViewById<ProgressBar>(R.id.usageBar).progress
        }
        // One bar per period, in declaration order, for 12 h (43,200,000 ms). The values fit a bar
        // out of 1000: 12 h is 500 of a 24-hour period and 71 (71.4 rounded down) of a 168-hour
        // one.
        assertEquals(listOf(500, 71, 16), bars)
    }
}
