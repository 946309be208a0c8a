/*
 * Exercises MainActivity's bottom tabs, toolbar buttons, back handling and home page. The last
 * clean time written to PrefDefaultUtil before the screen opens decides the clean button's colour
 * and which back path runs. The RAM figures come from the shadowed ActivityManager. Screens are
 * opened with open() and driven with idle() and runUntil from MainSupport.
 */
package org.cylavo.cleaner.main

import android.app.ActivityManager
import android.view.View
import androidx.core.content.ContextCompat
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.MainActivity
import org.cylavo.cleaner.activities.ManagePermissionActivity
import org.cylavo.cleaner.activities.paywall.PayWallActivityV1
import org.cylavo.cleaner.dialog.exit.CleanExitConfirmDialog
import org.cylavo.cleaner.fragments.main.MainFragment
import org.cylavo.cleaner.fragments.profile.ProfileFragment
import org.cylavo.cleaner.fragments.tools.ToolsFragment
import org.cylavo.cleaner.setUpApp
import org.cylavo.cleaner.utils.PrefDefaultUtil
import org.cylavo.cleaner.utils.hourToMls
import org.cylavo.cleaner.utils.minToMls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun setUp() = setUpApp()

    /**
     * The page on screen is the one resumed fragment; single() fails if none or more than one is
     * resumed.
     */
    private fun shownPage(main: MainActivity) = main.supportFragmentManager.fragments.single { it.isResumed }

    /**
     * Red or green depending on the last clean time, as the back tests check.
     */
    private fun cleanBtnTint(main: MainActivity) =
        (shownPage(main) as MainFragment).requireView().findViewById<View>(R.id.cleanBtn).backgroundTintList!!.defaultColor

    @Test
    fun tabsSwitchPagesAndTitles() {
        val main = open(MainActivity::class.java)
        assertTrue(shownPage(main) is MainFragment)
        listOf(
            Triple(R.id.tools, "Toolkit", ToolsFragment::class.java),
            Triple(R.id.profile, "Settings", ProfileFragment::class.java),
            Triple(R.id.home, "Phone Cleaner", MainFragment::class.java)
        ).forEach { (item, title, page) ->
            main.binding.bottomMenu.selectedItemId = item
            // Lets the fragment switch commit before the title and page are read.
            idle()
            assertEquals(title, main.binding.toolbar.title)
            assertEquals(page, shownPage(main).javaClass)
        }
        main.binding.premium.performClick()
        // Starts are read from the application's queue, and each read pops one.
        assertEquals(PayWallActivityV1::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        main.binding.permSetting.performClick()
        assertEquals(ManagePermissionActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun backShowsExitDialogOnceTheLastCleanIsOld() {
        // Three hours and one second ago, just past three hours, so the button is red and back
        // offers the exit dialog.
        PrefDefaultUtil(app).lastCleanTime = System.currentTimeMillis() - hourToMls(3) - 1000
        val main = open(MainActivity::class.java)
        assertEquals(ContextCompat.getColor(app, R.color.bg_main_btn_red), cleanBtnTint(main))
        main.onBackPressed()
        idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("exit_dialog") as CleanExitConfirmDialog
        dialog.dialog!!.findViewById<View>(R.id.negativeBtn).performClick()
        idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backAfterARecentCleanAsksToPressAgain() {
        // 30 minutes ago keeps the button green, and back falls through to the press-twice toast.
        PrefDefaultUtil(app).lastCleanTime = System.currentTimeMillis() - minToMls(30)
        val main = open(MainActivity::class.java)
        assertEquals(ContextCompat.getColor(app, R.color.bg_main_btn_green), cleanBtnTint(main))
        main.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeTabFollowsRamAndShowsWarningDots() {
        fun useRam(percent: Long) = shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { totalMem = 100; availMem = 100 - percent })
        PrefDefaultUtil(app).lastCleanTime = System.currentTimeMillis() - minToMls(30)
        useRam(75)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
        val home = shownPage(screen.get()).requireView()
        assertEquals("75%", home.text(R.id.memoryUsed))
        // After a clean 30 minutes ago the JC dot stays hidden while the PS dot is shown.
        assertEquals(View.GONE, home.findViewById<View>(R.id.warningPointJC).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.warningPointPS).visibility)
        useRam(25)
        // A full stop and restart cycle makes the same home view read RAM again; 25 was set just
        // before it.
        screen.pause().stop().restart().start().resume().also { idle() }
        assertEquals("25%", home.text(R.id.memoryUsed))
        // The clean button fades out as the cleaner opens, and is whole again on return.
        home.click(R.id.cleanBtn)
        // Waits until the click has started the next screen; the extra idles let the button's
        // animation finish.
        runUntil { shadowOf(app).nextStartedActivity != null }
        repeat(5) { idle() }
        screen.pause().stop().restart().start().resume().also { idle() }
        // Back on the screen, the button's alpha and scale must be restored to 1.
        home.findViewById<View>(R.id.cleanBtn).run { assertTrue(alpha == 1f && scaleX == 1f && scaleY == 1f) }
    }
}
