/*
 * Keeps at most one app-open ad. loadAd starts a request unless one is running or an ad is held,
 * and the load callback stores the ad and clears the loading flag. isAvailable and
 * isLoadingProgress let the splash wait or go on, and showAd plays the held ad and drops it when
 * it closes or fails, so a later loadAd can fetch another.
 */
package org.cylavo.cleaner.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Loads one app-open ad for the splash and shows it once.
 */
class AppOpenManager @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Volatile, so a write made on one thread is seen by reads on another.
     */
    @Volatile
    private var appOpenAd: AppOpenAd? = null

    @Volatile
    private var isLoading = false

    fun loadAd() {
        if (isLoading || isAvailable()) return
        isLoading = true
        AppOpenAd.load(context, AD_UNIT_ID, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                isLoading = false
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.d(TAG, "app open ad failed to load: $error")
                // The flag is reset on failure too; otherwise every later loadAd would return at
                // once.
                isLoading = false
            }
        })
    }

    fun isAvailable(): Boolean = appOpenAd != null

    fun isLoadingProgress(): Boolean = isLoading

    /**
     * onDone runs once the ad is closed or fails to show, or at once when there is no ad.
     */
    fun showAd(activity: Activity, onDone: () -> Unit) {
        val ad = appOpenAd ?: return onDone()
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Cleared only after the ad ends, so isAvailable stays true while it is on screen.
                appOpenAd = null
                onDone()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                appOpenAd = null
                onDone()
            }
        }
        ad.show(activity)
    }

    companion object {
        private const val TAG = "AppOpenManager"
        private const val AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921"
    }
}
