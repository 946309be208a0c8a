/*
 * Covers the paywall: which paywall activity the toolbar's premium button opens, how offers from
 * the billing catalogue are shown, and how SubscriptionProvider decides on a subscription. Tests
 * change the catalogue and purchases that BillingClient exposes and the remote paywall_type
 * default. tearDown puts them back, so later tests start with the catalogue captured at
 * construction, no purchases and the v1 paywall. Results are read from views, toasts and the log
 * tag SPC.
 */
package org.cylavo.cleaner.usage

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.MainActivity
import org.cylavo.cleaner.activities.paywall.PayWallActivityV1
import org.cylavo.cleaner.activities.paywall.PayWallActivityV2
import org.cylavo.cleaner.remote_config.FireConfig
import org.cylavo.cleaner.utils.SubscriptionProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    /**
     * Captured when the test instance is built, before any test changes it, so tearDown can
     * restore it.
     */
    private val catalogue = BillingClient.catalogue

    @Before
    fun setUp() = setUpUsage()

    @After
    fun tearDown() {
        BillingClient.catalogue = catalogue
        BillingClient.purchases = emptyList()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("paywall_type" to "v1"))
    }

    /** The intent the toolbar's premium button starts, checked to open [paywall]. */
    private fun premium(paywall: Class<*>): Intent {
        // A fresh MainActivity each time, so its started intent is the premium one.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.premium).performClick()
        return shadowOf(main).nextStartedActivity.also { assertEquals(paywall.name, it.component!!.className) }
    }

    private fun text(card: View, id: Int) = card.findViewById<TextView>(id).text.toString()

    @Test
    fun premiumButtonOpensOffersAndPurchaseEndsUnpaid() {
        // Opened with the intent the premium button started.
        val paywall = Robolectric.buildActivity(PayWallActivityV1::class.java, premium(PayWallActivityV1::class.java)).setup().get()
        val month = paywall.findViewById<View>(R.id.monthPeriod)
        val year = paywall.findViewById<View>(R.id.yearPeriod)
        assertEquals(listOf("1 month", "4.99 USD", "1 year", "29.99 USD"),
            listOf(text(month, R.id.perTV), text(month, R.id.price), text(year, R.id.perTV), text(year, R.id.price)))

        year.performClick()
        paywall.findViewById<View>(R.id.continueBtn).performClick()
        val logs = ShadowLog.getLogsForTag("SPC").map { it.msg }
        // The flow starts with code 0 for premium_year, and the purchase comes back as cancelled
        // by the user.
        assertTrue(logs.containsAll(listOf("billing flow for premium_year: 0", "purchase result: ${BillingClient.BillingResponseCode.USER_CANCELED}")))
        // A cancelled purchase leaves no subscription.
        assertFalse(SubscriptionProvider.hasSubscription())
    }

    @Test
    fun v2ConfigOpensV2AndEmptyCatalogueShowsError() {
        FireConfig.string("paywall_type")
        // Switching the default to v2 makes the premium button open the second paywall.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("paywall_type" to "v2"))
        val intent = premium(PayWallActivityV2::class.java)
        // Emptied after the intent is taken but before the paywall is built, so the paywall finds
        // no offers.
        BillingClient.catalogue = emptyList()
        val paywall = Robolectric.buildActivity(PayWallActivityV2::class.java, intent).setup().get()
        // With no offers, the spinner is hidden and no month card is shown.
        assertEquals(View.GONE, paywall.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.GONE, paywall.findViewById<View>(R.id.monthPeriod).visibility)
        assertEquals("Error fetching subscription info", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun onlyAPurchaseTheStoreReportsMakesASubscription() {
        // A purchase in PURCHASED state. init reads the purchase list again each time it is
        // called.
        BillingClient.purchases = listOf(Purchase(Purchase.PurchaseState.PURCHASED))
        SubscriptionProvider.init(app)
        assertTrue(SubscriptionProvider.hasSubscription())
        BillingClient.purchases = emptyList()
        SubscriptionProvider.init(app)
        // Once the store reports no purchases, init clears the subscription.
        assertFalse(SubscriptionProvider.hasSubscription())
    }
}
