/*
 * Walks the app's launch paths with the helpers in MainSupport. open() builds a screen, and
 * started() waits for a screen to finish and returns the intent it launched. That intent is used
 * to open the next screen, so its extras carry over. The first launch goes splash, privacy, first
 * scan, boost offer, main; a launch with the privacy flag already set goes from splash straight to
 * main.
 */
package org.cylavo.cleaner.main

import android.view.View
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.FirstBoostOfferActivity
import org.cylavo.cleaner.activities.FirstScannerActivity
import org.cylavo.cleaner.activities.MainActivity
import org.cylavo.cleaner.activities.PrivacyPoliceActivity
import org.cylavo.cleaner.activities.SplashActivity
import org.cylavo.cleaner.setUpApp
import org.cylavo.cleaner.utils.PrefDefaultUtil
import org.cylavo.cleaner.utils.PreferencesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Before
    fun setUp() = setUpApp()

    @Test
    fun firstLaunchGoesThroughPrivacyScanAndOfferToMain() {
        val splash = open(SplashActivity::class.java)
        val privacy = open(PrivacyPoliceActivity::class.java, started(splash, PrivacyPoliceActivity::class.java))
        val root = privacy.window.decorView
        assertEquals("I have read and agree to the Privacy Policy and Terms of Service", root.text(R.id.acceptText))
        // Start stays disabled until the accept box is ticked.
        assertFalse(root.findViewById<View>(R.id.btnStart).isEnabled)
        root.click(R.id.acceptCheckBox)
        assertTrue(root.findViewById<View>(R.id.btnStart).isEnabled)
        root.click(R.id.btnStart)

        val scanner = open(FirstScannerActivity::class.java, started(privacy, FirstScannerActivity::class.java))
        val offer = open(FirstBoostOfferActivity::class.java, started(scanner, FirstBoostOfferActivity::class.java))
        assertEquals("100%", scanner.window.decorView.text(R.id.percent))
        assertTrue(offer.window.decorView.text(R.id.ramUsed).endsWith("%"))
        offer.window.decorView.click(R.id.skip)
        // Skipping the offer opens main with isFirstOpenMain set; false is the default if the
        // extra is missing, so the assert fails without it.
        assertTrue(started(offer, MainActivity::class.java).getBooleanExtra("isFirstOpenMain", false))
    }

    @Test
    fun laterLaunchOpensMainWhenNoAppOpenAdComes() {
        PreferencesProvider.getInstance().edit().putBoolean("privacy_police_accepted", true).apply()
        val splash = open(SplashActivity::class.java)
        started(splash, MainActivity::class.java)
        // One launch through the splash counts as one app open.
        assertEquals(1, PrefDefaultUtil(app).appOpenCount)
    }
}
