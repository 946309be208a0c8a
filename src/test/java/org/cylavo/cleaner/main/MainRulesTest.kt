/*
 * Checks two small rules: BytesFormatter's unit steps, and that an interstitial with no ad still
 * calls its close callback.
 */
package org.cylavo.cleaner.main

import android.app.Activity
import org.cylavo.cleaner.ads.InterstitialAdManager
import org.cylavo.cleaner.setUpApp
import org.cylavo.cleaner.util.BytesFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainRulesTest {

    @Before
    fun setUp() = setUpApp()

    @Test
    fun sizesGoUpIn1024Steps() {
        assertEquals("512 B", BytesFormatter(512).byteSize().format())
        // 1536 / 1024 = 1.5, shown with the one decimal asked for.
        assertEquals("1.5 KB", BytesFormatter(1536).byteSize(1).format())
        assertEquals("2.00 GB", BytesFormatter(2L shl 30).byteSize().format())
    }

    @Test
    fun interstitialWithoutAnAdStillLetsTheScreenGoOn() {
        val ads = InterstitialAdManager(app)
        ads.loadAd()
        idle()
        var closed = false
        ads.show(Robolectric.buildActivity(Activity::class.java).get()) { closed = true }
        // Asserted right after show with no idle, so the callback must run before show returns.
        assertTrue(closed)
    }
}
