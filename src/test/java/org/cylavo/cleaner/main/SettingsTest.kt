/*
 * Checks the Settings page reached through MainActivity's profile tab: the version label, the
 * feedback mail, the rate dialog's two buttons and the About screen's links. next() pops started
 * intents from the application one at a time, so each check reads the intent of the action just
 * before it.
 */
package org.cylavo.cleaner.main

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.AboutActivity
import org.cylavo.cleaner.activities.MainActivity
import org.cylavo.cleaner.fragments.profile.ProfileFragment
import org.cylavo.cleaner.setUpApp
import org.cylavo.cleaner.utils.PrefDefaultUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun setUp() = setUpApp()

    private fun next() = shadowOf(app).nextStartedActivity

    /**
     * Opens the rate dialog, presses one of its buttons and lets the result settle. The first idle
     * commits the dialog fragment so the tag lookup finds it.
     */
    private fun rate(main: MainActivity, page: View, button: Int) {
        page.click(R.id.rateBtn)
        idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("rate_dialog") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(button).performClick()
        idle()
    }

    @Test
    fun settingsButtons() {
        val main = open(MainActivity::class.java)
        main.binding.bottomMenu.selectedItemId = R.id.profile
        idle()
        val page = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single().requireView()
        assertEquals("Version: 1.82", page.text(R.id.version))

        page.click(R.id.feedbackBtn)
        // The started intent carries the mail intent in EXTRA_INTENT rather than being the mail
        // intent itself.
        val mail = next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO to "mailto:", mail.action to mail.dataString)

        val prefs = PrefDefaultUtil(app)
        rate(main, page, AlertDialog.BUTTON_NEGATIVE)
        // Declining records a cancel time without marking the app rated.
        assertTrue(prefs.ratedCancelTime > 0)
        assertFalse(prefs.isRated)
        rate(main, page, AlertDialog.BUTTON_POSITIVE)
        assertTrue(prefs.isRated)
        assertEquals("market://details?id=${app.packageName}", next().dataString)

        page.click(R.id.aboutBtn)
        val about = open(AboutActivity::class.java, next())
        val links = about.findViewById<TextView>(R.id.privacyAndTerms).text as Spanned
        assertEquals("Version: 1.82", about.window.decorView.text(R.id.version))
        val spans = links.getSpans(0, links.length, ClickableSpan::class.java)
        assertEquals(listOf("Privacy Policy", "Terms of Use"), spans.map { links.subSequence(links.getSpanStart(it), links.getSpanEnd(it)).toString() })
        // Index 1 is Terms of Use, by the order asserted above.
        spans[1].onClick(about.window.decorView)
        assertEquals(Intent.ACTION_VIEW, next().action)
    }
}
