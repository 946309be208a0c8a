/*
 * Robolectric tests cover the phone boost, CPU cooler and battery saver scans, and AppsMaster's
 * app lists. setUp installs two user apps and one system app, marks Chat, the system app and this
 * app as running, and records Maps as used ten minutes ago, so every test sees the same device.
 * Each scan screen runs, closes and starts FinishedActivity; finished follows that hand-off and
 * waits until the result has a title. PrefDefaultUtil is read afterwards to see whether a scan
 * recorded its time.
 */
package org.cylavo.cleaner.boost

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import common.optimization.data.AppsMaster
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.BatteryScannerActivity
import org.cylavo.cleaner.activities.BoostActivity
import org.cylavo.cleaner.activities.CpuScannerActivity
import org.cylavo.cleaner.activities.FinishedActivity
import org.cylavo.cleaner.fragments.optimization.AppSelectionFragment
import org.cylavo.cleaner.setUpApp
import org.cylavo.cleaner.utils.PrefDefaultUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

@RunWith(RobolectricTestRunner::class)
class BoostTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Built on first use, which comes after setUpApp has run.
     */
    private val prefs by lazy { PrefDefaultUtil(app) }

    @Before
    fun setUp() {
        setUpApp()
        install("com.example.chat", "Chat")
        install("com.example.maps", "Maps")
        install("com.android.system", "System", ApplicationInfo.FLAG_SYSTEM)
        // Chat and the system app are running; Maps was used ten minutes ago.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(
            listOf("com.example.chat", "com.android.system", app.packageName).map {
                // Each process carries a single package with the same name as the process.
                ActivityManager.RunningAppProcessInfo(it, 1, arrayOf(it))
            }
        )
        val now = System.currentTimeMillis()
        // Maps gets a stats window from an hour ago until now. It was last used 600 000 ms (ten
        // minutes) ago and spent 1 800 000 ms (30 minutes) in the foreground, recorded under
        // interval 0, INTERVAL_DAILY.
        usage("com.example.maps", now - 3_600_000, now, now - 600_000, 1_800_000)
    }

    private fun install(pkg: String, label: String, flags: Int = 0) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                this.flags = flags
            }
        })

    /**
     * Each call adds another record under the given interval; the list test adds two for Chat and
     * expects them summed.
     */
    private fun usage(pkg: String, first: Long, last: Long, used: Long, foreground: Long, interval: Int = 0) =
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addUsageStats(
            interval,
            UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(first)
                .setLastTimeStamp(last).setLastTimeUsed(used).setTotalTimeInForeground(foreground).build()
        )

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Runs the main looper in 100 ms steps, leaving time for IO work, until [done]. */
    private fun runUntil(done: () -> Boolean) {
        // 400 rounds of 100 ms give 40 s of simulated time, and the 2 ms real sleep lets IO
        // threads post their results.
        repeat(400) {
            if (done()) return
            idle()
            Thread.sleep(2)
        }
        error("timed out")
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Waits for the scan screen to close, then opens the result it started. */
    private fun finished(scan: Activity): FinishedActivity {
        runUntil { scan.isFinishing }
        // The result intent is taken from the scan activity's own queue, not from the
        // application's.
        val next: Intent = shadowOf(scan).nextStartedActivity
        assertEquals(FinishedActivity::class.java.name, next.component?.className)
        val finished = Robolectric.buildActivity(FinishedActivity::class.java, next).setup().get()
        // The title fills in only after the result screen's opening animation, so it is polled.
        runUntil { text(finished, R.id.title).isNotEmpty() }
        return finished
    }

    @Test
    fun phoneBoostStopsLaunchedAppsAndShowsResult() {
        val boost = Robolectric.buildActivity(BoostActivity::class.java).setup().get()
        val result = finished(boost)
        assertEquals("Optimized", text(result, R.id.title))
        assertEquals("RAM freed up", text(result, R.id.subtitle))
        // A completed boost stamps its time, while the stop test expects it to stay 0.
        assertTrue(prefs.lastBoostTime > 0)
    }

    @Test
    fun cpuCoolerListsAppsThenCools() {
        val cpu = Robolectric.buildActivity(CpuScannerActivity::class.java).setup().get()
        val fm = cpu.supportFragmentManager
        runUntil { fm.findFragmentById(R.id.fragment_container) is AppSelectionFragment }
        // Only Chat and Maps count, because the system app and this app are left out, giving 2.
        assertEquals("2", text(cpu, R.id.appsSize))
        cpu.findViewById<TextView>(R.id.coolDown).performClick()
        idle()
        assertEquals("Closing 2 apps", text(cpu, R.id.closingApps))
        val result = finished(cpu)
        // The cooler's title is a temperature ending in the degree Celsius sign.
        assertTrue(text(result, R.id.title).endsWith("\u00b0C"))
        assertEquals("Current temperature", text(result, R.id.subtitle))
        assertTrue(prefs.lastCoolTime > 0)
    }

    @Test
    fun batterySaverClosesAppsAndShowsResult() {
        val battery = Robolectric.buildActivity(BatteryScannerActivity::class.java).setup().get()
        val result = finished(battery)
        assertEquals("Optimized", text(result, R.id.title))
        assertEquals("5 background apps closed", text(result, R.id.subtitle))
        assertTrue(prefs.lastBatteryTime > 0)
    }

    @Test
    fun backAndConfirmStopsTheScan() {
        val boost = Robolectric.buildActivity(BoostActivity::class.java).setup().get()
        boost.onBackPressed()
        // A frame has to pass: the screen keeps redrawing, and each redraw holds back the queue until it is done.
        idle()
        // Back does not close the scan directly; it shows a stop dialog, and confirming that
        // dialog finishes the screen.
        val dialog = boost.supportFragmentManager.findFragmentByTag("scan_stop_dialog") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(boost.isFinishing)
        // A stopped scan never records its boost time.
        assertEquals(0L, prefs.lastBoostTime)
    }

    @Test
    fun appListsSkipSystemAppsAndThisApp() = runBlocking {
        val master = AppsMaster(app)
        // The launched apps are running Chat plus recently used Maps; the system app and this
        // app's own package are skipped.
        master.findLaunchedApps()
        assertEquals(setOf("Chat", "Maps"), master.launchedApps.map { it.name }.toSet())
        // Usage time adds up every stat of a package, longest first.
        val now = System.currentTimeMillis()
        usage("com.example.chat", now - 7_200_000, now, now, 600_000, UsageStatsManager.INTERVAL_WEEKLY)
        usage("com.example.chat", now - 7_200_000, now, now, 600_000, UsageStatsManager.INTERVAL_WEEKLY)
        usage("com.example.maps", now - 7_200_000, now, now, 900_000, UsageStatsManager.INTERVAL_WEEKLY)
        // Chat's two weekly records sum to 600 000 + 600 000 = 1 200 000 ms, which puts it ahead
        // of Maps at 900 000 ms.
        val usage = master.findUsageApps(now - 86_400_000, 1)
        assertEquals(listOf("Chat" to 1_200_000L, "Maps" to 900_000L), usage.map { it.name to it.usageTime })
    }
}
