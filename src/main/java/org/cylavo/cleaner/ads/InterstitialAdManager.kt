/*
 * Holds at most one interstitial for the whole process, as a Hilt singleton. loadAd requests one
 * unless a load is running, an ad is already held or the user is subscribed. show hands the held
 * ad to the activity and clears the field first, so the ad plays once and the next loadAd can
 * fetch a fresh one.
 */
package org.cylavo.cleaner.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import org.cylavo.cleaner.utils.SubscriptionProvider

/**
 * One interstitial shared by all screens: a screen loads it while it works, and the next one
 * shows it.
 */
@Singleton
class InterstitialAdManager @Inject constructor(@ApplicationContext private val context: Context) {

    private var interstitialAd: InterstitialAd? = null
    private var isLoading = false

    fun loadAd() {
        // Subscribers get no request at all; the same check in show covers an ad loaded before the
        // subscription started.
        if (isLoading || interstitialAd != null || SubscriptionProvider.hasSubscription()) return
        isLoading = true
        InterstitialAd.load(context, AD_UNIT_ID, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                isLoading = false
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.d(TAG, "interstitial failed to load: $error")
                // Resetting the flag on failure lets the next loadAd try again.
                isLoading = false
            }
        })
    }

    /**
     * onClosed always runs: after the ad is closed or fails to show, or at once when there is no
     * ad or the user is subscribed.
     */
    fun show(activity: Activity, onClosed: () -> Unit) {
        val ad = interstitialAd
        if (ad == null || SubscriptionProvider.hasSubscription()) return onClosed()
        // Cleared before showing, so a second show during the ad runs its onClosed at once instead
        // of reusing the ad.
        interstitialAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = onClosed()

            override fun onAdFailedToShowFullScreenContent(error: AdError) = onClosed()
        }
        ad.show(activity)
    }

    companion object {
        private const val TAG = "InterstitialAdManager"
        private const val AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712"
    }
}
