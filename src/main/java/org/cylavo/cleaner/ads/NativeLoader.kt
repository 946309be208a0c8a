/*
 * Puts one native ad into a container view for a screen. The constructor registers a lifecycle
 * observer and then starts the request. The ad arrives later through a callback, which builds a
 * NativeAdView with a headline text, swaps it into the container and makes it visible. The
 * destroyed flag, set by the observer, stops late callbacks from touching the views.
 */
package org.cylavo.cleaner.ads

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Loads a native ad into container as soon as it is made, hides the container when none comes,
 * and destroys the ad with the lifecycle.
 */
class NativeLoader(activity: Activity, lifecycle: Lifecycle, container: ViewGroup) {

    private var nativeAd: NativeAd? = null
    private var destroyed = false

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Set before the ad is released, so a callback arriving after this point destroys
                // its own ad instead of showing it.
                destroyed = true
                nativeAd?.destroy()
                nativeAd = null
            }
        })
        AdLoader.Builder(activity, AD_UNIT_ID)
            .forNativeAd { ad ->
                if (destroyed) return@forNativeAd ad.destroy()
                nativeAd = ad
                val adView = NativeAdView(activity)
                adView.headlineView = TextView(activity).apply { text = ad.headline }.also { adView.addView(it) }
                adView.setNativeAd(ad)
                // Old content is removed first, so the container holds only this ad view.
                container.removeAllViews()
                container.addView(adView)
                container.isVisible = true
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.d(TAG, "native ad failed to load: $error")
                    // Nothing else hides it, so the container keeps the visibility its layout gave
                    // it until a result comes.
                    if (!destroyed) container.isVisible = false
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    companion object {
        private const val TAG = "NativeLoader"
        private const val AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110"
    }
}
