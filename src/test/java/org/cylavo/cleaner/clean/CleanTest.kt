/*
 * Robolectric tests cover the junk cleaner: the scan screen, the hand-off to cleaning and the
 * result screen, refusal of all-files access, and how CleanMaster sorts files into categories.
 * Test files are real 4096-byte files under emulated external storage, so scans and deletions act
 * on disk and results are checked with File.exists. waitUntil drives the main looper while
 * background scans run.
 */
package org.cylavo.cleaner.clean

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import common.optimization.data.CleanMaster
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.FinishedActivity
import org.cylavo.cleaner.activities.clean.CleanProcessActivity
import org.cylavo.cleaner.activities.clean.CleanerActivity
import org.cylavo.cleaner.setUpApp
import org.cylavo.cleaner.utils.PrefDefaultUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CleanTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() = setUpApp()

    private fun junk(path: String) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }

    private fun waitUntil(done: () -> Boolean) {
        // Idles before each check, so even the first check sees one looper step. 500 rounds give
        // 50 s of simulated time, and a timeout is reported through JUnit's fail.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    @Test
    fun scanThenCleanRemovesOnlyTheCheckedCategories() {
        val thumbnail = junk("DCIM/.thumbnails/1.jpg")
        val leftover = junk("Android/data/com.removed.game/files/save.dat")
        val ad = junk("Movies/ads/banner.mp4")
        val apk = junk("Download/game.apk")
        // The photo is ordinary media, not junk, and must survive the clean.
        val photo = junk("DCIM/photo.jpg")

        val cleaner = Robolectric.buildActivity(CleanerActivity::class.java).setup().get()
        val button = cleaner.findViewById<View>(R.id.optbutton)
        // The clean button becomes enabled once the scan has finished.
        waitUntil { button.isEnabled }
        val apks = cleaner.findViewById<CheckBox>(R.id.apksCheckBox)
        assertTrue(apks.isClickable)
        // This click unchecks the APK category, which is why the APK file is still there after
        // cleaning.
        apks.performClick()
        button.performClick()

        // The cleaner hands off to CleanProcessActivity, which is built here from the intent the
        // cleaner started.
        val process = Robolectric.buildActivity(CleanProcessActivity::class.java, shadowOf(cleaner).nextStartedActivity)
            .setup().get()
        waitUntil { process.isFinishing }
        val result = shadowOf(process).nextStartedActivity
        assertEquals(FinishedActivity::class.java.name, result.component!!.className)
        assertEquals("clean_from_app", result.action)
        assertEquals("Junk cleaned", result.getStringExtra("title"))
        assertFalse(thumbnail.exists() || leftover.exists() || ad.exists())
        // Folders taken whole go with their files.
        assertFalse(thumbnail.parentFile!!.exists() || leftover.parentFile!!.parentFile!!.exists())
        assertTrue(apk.exists() && photo.exists())
        assertTrue(PrefDefaultUtil(app).lastCleanTime > 0)
    }

    @Test
    fun refusedStorageAccessClosesTheScreen() {
        // All-files access is allowed unless its app op says otherwise.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED
        )
        val cleaner = Robolectric.buildActivity(CleanerActivity::class.java).setup().get()
        // Idling lets the permission dialog fragment be added.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = cleaner.supportFragmentManager.findFragmentByTag("permission") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val settings = shadowOf(cleaner).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.action)
        // Coming back from settings without granting access closes the cleaner.
        shadowOf(cleaner).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertTrue(cleaner.isFinishing)
    }

    @Test
    fun junkCategoriesFollowThePlaceAndKindOfFile() = runBlocking {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.kept.app"
            applicationInfo = ApplicationInfo().apply { packageName = "com.kept.app" }
        })
        listOf(
            "Android/data/com.kept.app/cache/c.tmp", "Android/data/com.kept.app/files/keep.dat",
            "Android/data/com.gone.app/files/f.dat", "LOST.DIR/1", "Notes/app.log", "Notes/a.TMP",
            "App/.adcache/x/y.png", "App/ads.txt", "Download/Tool.APK", "Music/song.mp3"
        ).forEach(::junk)
        val master = CleanMaster(app)
        // The empty lambdas ignore progress, and both scans run before any category is read.
        master.scanStorage {}
        master.scanAndroidData {}
        fun paths(junk: CleanMaster.Junk) =
            junk.files.map { it.path()!!.removePrefix(Environment.getExternalStorageDirectory().path + "/") }.sorted()
        // System cache takes the LOST.DIR folder whole, plus .log and .tmp files matched
        // regardless of case. ads.txt, song.mp3 and keep.dat fall into no category.
        assertEquals(listOf("LOST.DIR", "Notes/a.TMP", "Notes/app.log"), paths(master.systemCache))
        assertEquals(listOf("Android/data/com.kept.app/cache"), paths(master.appCache))
        // The data folder of a package that is not installed is a leftover as a whole, while the
        // installed app contributes only its cache folder.
        assertEquals(listOf("Android/data/com.gone.app"), paths(master.uninstallLeftovers))
        assertEquals(listOf("App/.adcache"), paths(master.adsSpam))
        assertEquals(listOf("Download/Tool.APK"), paths(master.apks))
        // appCache holds only the 4096-byte c.tmp, so its size is 4096.
        assertEquals(4096L, master.appCache.size)
    }
}
