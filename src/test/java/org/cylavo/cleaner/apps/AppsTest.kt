/*
 * Robolectric tests drive the app-management screens and services end to end: the uninstall list,
 * the sensitive-permission scan, the post-install notification, the game booster and its shortcut,
 * and the package-removal tracker. Each test fakes packages with install, announces changes with
 * broadcast, and then polls the UI with runUntil, because lists and scans finish on later looper
 * turns. Screens are built with open. next pops the next started activity and checks its class, so
 * a flow is followed one screen at a time. setUpApp runs before every test so each one starts from
 * the same app state.
 */
package org.cylavo.cleaner.apps

import android.Manifest.permission.CAMERA
import android.Manifest.permission.INTERNET
import android.Manifest.permission.READ_CONTACTS
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import common.optimization.data.AppUninstallMaster
import java.time.Duration
import org.cylavo.cleaner.MainApplication
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.AppInstallScannerActivity
import org.cylavo.cleaner.activities.AppManagerActivity
import org.cylavo.cleaner.activities.AppPermissionsInfoActivity
import org.cylavo.cleaner.activities.AppSensitivePermActivity
import org.cylavo.cleaner.activities.GameBoosterActivity
import org.cylavo.cleaner.activities.GameOpenActivity
import org.cylavo.cleaner.activities.GameRemovingActivity
import org.cylavo.cleaner.activities.GameSelectionActivity
import org.cylavo.cleaner.activities.MainActivity
import org.cylavo.cleaner.setUpApp
import org.cylavo.cleaner.widget.ShortcutGames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppsTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() = setUpApp()

    /** A launchable user app asking for [perms], its APK 4096 bytes. */
    private fun install(pkg: String, label: String, vararg perms: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            requestedPermissions = arrayOf(*perms)
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                // A real file of 4096 bytes backs sourceDir, so anything that reads the APK size
                // gets a known value. The install scan expects it shown as 4.1 kB, which is 4096 /
                // 1000 rounded to one decimal.
                sourceDir = RuntimeEnvironment.getTempDirectory().create(pkg).resolve("base.apk").toFile()
                    .apply { writeBytes(ByteArray(4096)) }.path
            }
        })
        // The MAIN/LAUNCHER filter makes the package show up in launcher-activity queries, as an
        // app with a home-screen icon would.
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    private fun broadcast(action: String, pkg: String, replacing: Boolean = false) {
        // The data is a package: URI with the name as its scheme-specific part. EXTRA_REPLACING
        // marks an update rather than a fresh install or a final removal.
        app.sendBroadcast(Intent(action, Uri.fromParts("package", pkg, null)).putExtra(Intent.EXTRA_REPLACING, replacing))
        // Idling runs the registered receivers now, so assertions made right after a broadcast see
        // their effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun runUntil(done: () -> Boolean) {
        // Up to 300 rounds, each moving the main looper clock on by 100 ms (30 s of simulated time
        // in all). Each round also sleeps 5 ms of real time so background work can post back. The
        // condition is checked before idling, so one that is already true returns at once.
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        error("timed out")
    }

    private fun <A : Activity> open(cls: Class<A>, intent: Intent? = null) =
        Robolectric.buildActivity(cls, intent).setup()

    /**
     * Each call consumes one intent from the application's started-activity queue, and the
     * assertion fails if that intent targets another class.
     */
    private fun next(cls: Class<out Activity>): Intent =
        shadowOf(app).nextStartedActivity.also { assertEquals(cls.name, it.component?.className) }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The rows a list shows, by their name label. */
    private fun rows(list: View?): Map<String, View> {
        // Anything that is not a ViewGroup, including a missing view, yields an empty map, so
        // runUntil can poll before the list exists. Only attached children count, and rows sharing
        // a name collapse to the last one.
        val group = list as? ViewGroup ?: return emptyMap()
        return (0 until group.childCount).map { group.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.name).text.toString() }
    }

    private fun Activity.rows(id: Int) = rows(findViewById<View?>(id))

    /**
     * Reads the app's notification under the fixed id 11111; it is null until one has been posted.
     */
    private fun notification() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(11111)

    @Test
    fun appManagerUninstallsTheSelectedApp() {
        install("com.example.chat", "Chat")
        install("com.example.maps", "Maps")
        val screen = open(AppManagerActivity::class.java).get()
        // Waits until both fake apps are listed, since the list loads asynchronously.
        runUntil { screen.rows(R.id.recycler).keys == setOf("Chat", "Maps") }
        screen.rows(R.id.recycler)["Chat"]!!.performClick()
        screen.findViewById<View>(R.id.uninstall).performClick()
        val fm = screen.supportFragmentManager
        runUntil { fm.findFragmentByTag("uninstall_dialog") != null }
        ((fm.findFragmentByTag("uninstall_dialog") as DialogFragment).dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the dialog starts a system delete request for the selected package, which is
        // checked by its action and its package URI.
        runUntil { shadowOf(app).peekNextStartedActivity() != null }
        val request = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, request.action)
        assertEquals("com.example.chat", request.data?.schemeSpecificPart)

        // The system removes the app.
        shadowOf(app.packageManager).removePackage("com.example.chat")
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chat")
        runUntil { screen.rows(R.id.recycler).keys == setOf("Maps") }
        // With the selected app gone nothing is selected, and the test expects uninstall to be
        // disabled.
        assertEquals(false, screen.findViewById<View>(R.id.uninstall).isEnabled)
    }

    @Test
    fun sensitivePermissionsListsOnlyAppsThatAskForThem() {
        install("com.example.cam", "Cam", CAMERA, READ_CONTACTS, INTERNET)
        install("com.example.calc", "Calc", INTERNET)
        val screen = open(AppSensitivePermActivity::class.java).get()
        // Calc asks only for INTERNET, so only Cam is listed and the count is 1. Cam has CAMERA
        // and READ_CONTACTS as its 2 sensitive permissions, while INTERNET is the 1 normal
        // permission on the details screen.
        runUntil { screen.rows(R.id.recycler).isNotEmpty() }
        assertEquals("1", screen.text(R.id.appsSize))
        val row = screen.rows(R.id.recycler).getValue("Cam")
        assertEquals("Sensitive permissions: 2", row.findViewById<TextView>(R.id.permissions).text.toString())

        row.performClick()
        // The row starts the details screen for a result, and that intent is replayed to build it.
        val info = open(AppPermissionsInfoActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).get()
        assertEquals("2", info.text(R.id.sensPermSize))
        assertEquals("1", info.text(R.id.normPermSize))
        // Permission rows show the name without its android.permission prefix, with underscores
        // turned into spaces.
        runUntil { info.rows(R.id.sensPermRecycler).keys == setOf("CAMERA", "READ CONTACTS") }
    }

    @Test
    fun installedAppNotificationOpensItsScan() {
        install("com.example.cam", "Cam", CAMERA, INTERNET)
        // The periodic optimize check posts first; the app's optimize notifications share one tap intent.
        runUntil { notification() != null }
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.cam")
        val tap = shadowOf(notification().contentIntent).savedIntent

        // The tap opens MainActivity, which forwards to the install scanner, and that forwarded
        // intent drives the scan screen.
        open(MainActivity::class.java, tap)
        val scan = open(AppInstallScannerActivity::class.java, next(AppInstallScannerActivity::class.java)).get()
        runUntil { scan.findViewById<View>(R.id.result).isVisible }
        assertEquals("Cam", scan.text(R.id.name))
        // For Cam, the 4096-byte APK shows as 4.1 kB, and only CAMERA of its two permissions
        // counts as sensitive.
        assertEquals("Size: 4.1 kB", scan.text(R.id.size))
        assertEquals("Sensitive permissions: 1", scan.text(R.id.permissions))
        assertEquals("CAMERA", scan.text(R.id.permList))
    }

    @Test
    fun gameBoosterAddsRemovesAndOpensGames() {
        listOf("Chess", "Racer", "Notes").forEach { install("com.example.${it.lowercase()}", it) }
        val booster = open(GameBoosterActivity::class.java)
        runUntil { booster.get().findViewById<View>(R.id.emptyText).isVisible }

        // Opens the selection or removal screen from the given booster button, ticks the named
        // rows and confirms. It then pauses and resumes the booster so the game list is shown
        // again on resume.
        fun pick(cls: Class<out AppCompatActivity>, names: Set<String>, button: Int) {
            booster.get().findViewById<View>(button).performClick()
            val screen = open(cls, next(cls)).get()
            runUntil { screen.rows(R.id.recycler).size > 1 }
            names.forEach { screen.rows(R.id.recycler).getValue(it).findViewById<View>(R.id.check).performClick() }
            screen.findViewById<View>(R.id.done).performClick()
            booster.pause().resume()
        }
        pick(GameSelectionActivity::class.java, setOf("Chess", "Racer"), R.id.add)
        runUntil { booster.get().rows(R.id.games).keys == setOf("Chess", "Racer") }
        pick(GameRemovingActivity::class.java, setOf("Chess"), R.id.remove)
        runUntil { booster.get().rows(R.id.games).keys == setOf("Racer") }

        booster.get().rows(R.id.games).getValue("Racer").performClick()
        val launcher = open(GameOpenActivity::class.java, next(GameOpenActivity::class.java)).get()
        // The launcher screen starts the game's own package and then finishes itself.
        runUntil { launcher.isFinishing }
        assertEquals("com.example.racer", shadowOf(app).nextStartedActivity.component?.packageName)

        // One games shortcut pinned second, the first pinned one since removed: a new one is added beside it.
        ShortcutManagerCompat.requestPinShortcut(app, ShortcutInfoCompat.Builder(app, "shortcut_games_1x1_1")
            .setShortLabel("Games").setIntent(Intent(ShortcutGames.actionBoost)).build(), null)
        booster.get().findViewById<View>(R.id.shortcut).performClick()
        // Two pinned shortcuts remain afterwards: the one pinned above plus the one the button
        // adds.
        assertEquals(2, ShortcutManagerCompat.getShortcuts(app, ShortcutManagerCompat.FLAG_MATCH_PINNED).size)
    }

    @Test
    fun updatesPostNothingAndRemovalsOfferTheCleaner() {
        install("com.example.cam", "Cam")
        // An update with replacing set to true must not post anything, so the notification stays
        // null.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.cam", replacing = true)
        assertNull(notification())
        // Removing a package that was never installed here still posts the notification, and its
        // tap intent is tagged to open the uninstall cleanup.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.old")
        assertEquals("optimize_uninstall", shadowOf(notification().contentIntent).savedIntent.getStringExtra("startFrom"))
    }

    @Test
    fun uninstallReportsOnlyRequestedPackagesThenFinishes() {
        val events = mutableListOf<String>()
        AppUninstallMaster(app).uninstallApps(listOf("a.one", "a.two"), object : AppUninstallMaster.UninstallCallback {
            override fun uninstall(packageName: String) { events += packageName }
            override fun uninstallFinish() { events += "finish" }
        })
        // The unrelated package is ignored, and a.two is reported once although removed twice.
        // finish comes only after both requested packages are gone, in broadcast order.
        listOf("a.other", "a.two", "a.one", "a.two").forEach { broadcast(Intent.ACTION_PACKAGE_REMOVED, it) }
        assertEquals(listOf("a.two", "a.one", "finish"), events)
    }

    @Test
    fun everySensitivePermissionHasADescription() {
        // The two string arrays are paired by index, so they must have the same length.
        assertEquals(
            app.resources.getStringArray(R.array.sensitive_permissions).size,
            app.resources.getStringArray(R.array.sensitive_permission_descriptions).size
        )
    }
}
