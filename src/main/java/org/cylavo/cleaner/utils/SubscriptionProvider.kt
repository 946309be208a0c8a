/*
 * Wraps one BillingClient for the whole process. init builds it with a purchase listener and, once
 * connected, asks the store for owned subscriptions, which sets the subscribed flag.
 * getSubscriptions fetches details of the two product IDs, caches them and reports them as
 * SubsData. startSubscription launches the purchase flow for a cached product, and the outcome
 * arrives at the listener set in init. Every store call goes through connect, which reuses a ready
 * connection or opens a new one. init must run first, since the client is lateinit.
 */
package org.cylavo.cleaner.utils

import android.app.Activity
import android.app.Application
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import org.cylavo.cleaner.activities.paywall.SubsData
import org.cylavo.cleaner.activities.paywall.SubsFetchListener

/**
 * The app's side of store billing: the two subscription products, the purchase flow, and whether
 * the store reports a purchased subscription.
 */
object SubscriptionProvider {
    private const val TAG = "SPC"
    /**
     * These must match the subscription product IDs set up in the store; a product the store
     * doesn't return is missing from the fetch.
     */
    private val productIds = listOf("premium_month", "premium_year")

    private lateinit var billingClient: BillingClient

    /**
     * The details of the last fetch; a purchase can only start for one of these.
     */
    private var productDetails: List<ProductDetails> = emptyList()

    /**
     * False until the store reports a purchased subscription, at start or after a purchase.
     */
    private var subscribed = false

    fun init(app: Application) {
        billingClient = BillingClient.newBuilder(app)
            .setListener { result, purchases ->
                Log.d(TAG, "purchase result: ${result.responseCode}")
                // Cancels and errors are only logged; a purchase list sets the flag from the
                // purchases it holds.
                if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    updateState(purchases)
                }
            }
            .enablePendingPurchases()
            .build()
        // A failed connection leaves subscribed false until a later purchase.
        connect { ready -> if (ready) queryPurchases() }
    }

    fun hasSubscription(): Boolean = subscribed

    /**
     * Reports the month and year offers, or error() when the store can't be reached.
     */
    fun getSubscriptions(listener: SubsFetchListener) {
        connect { ready ->
            if (!ready) return@connect listener.error()
            // One SUBS query entry per product ID.
            val products = productIds.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            billingClient.queryProductDetailsAsync(params) { result, details ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    // Any non-OK result goes to error() and keeps the previous cache.
                    return@queryProductDetailsAsync listener.error()
                }
                // Replaced as a whole, so startSubscription only finds products from the latest
                // successful fetch.
                productDetails = details
                // Products with no usable offer or with another billing period are dropped, so the
                // listener can get fewer than two, or none.
                listener.fetched(details.mapNotNull { toSubsData(it) })
            }
        }
    }

    fun startSubscription(activity: Activity, subs: SubsData) {
        // Returns without notice when the product wasn't fetched or has no offer, and nothing
        // reaches the listener.
        val details = productDetails.firstOrNull { it.productId == subs.subsID } ?: return
        // Uses the first offer's token, the same offer toSubsData priced.
        val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .build()
        // Only the launch result is logged here; the purchase itself comes back through the
        // listener set in init.
        val result = billingClient.launchBillingFlow(activity, params)
        Log.d(TAG, "billing flow for ${subs.subsID}: ${result.responseCode}")
    }

    /**
     * The base plan is the last pricing phase of the first offer; its billing period (ISO 8601,
     * P1M or P1Y) tells month from year.
     */
    private fun toSubsData(details: ProductDetails): SubsData? {
        // Example: a first offer with a trial phase followed by a P1M phase yields the P1M phase,
        // so the price shown is the recurring one.
        val phase = details.subscriptionOfferDetails?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.lastOrNull() ?: return null
        return when (phase.billingPeriod) {
            "P1M" -> SubsData.SubsMonth(details.productId, phase.formattedPrice, phase.priceCurrencyCode)
            "P1Y" -> SubsData.SubsYear(details.productId, phase.formattedPrice, phase.priceCurrencyCode)
            else -> null
        }
    }

    private fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) updateState(purchases)
        }
    }

    private fun updateState(purchases: List<Purchase>) {
        // Any PURCHASED entry sets the flag; a list with only pending purchases, or an empty one,
        // clears it.
        subscribed = purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
    }

    private fun connect(onDone: (ready: Boolean) -> Unit) {
        // When the client is ready, onDone runs right away on the caller's thread.
        if (billingClient.isReady) return onDone(true)
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Only an OK setup counts as ready, and anything else reaches callers as false.
                onDone(result.responseCode == BillingClient.BillingResponseCode.OK)
            }

            // The next call connects again.
            override fun onBillingServiceDisconnected() {}
        })
    }
}
