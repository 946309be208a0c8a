// Stand-in for Google Mobile Ads' NativeAd and NativeAdView (the members the app calls).
package com.google.android.gms.ads.nativead

import android.content.Context
import android.view.View
import android.widget.FrameLayout

abstract class NativeAd {
    abstract val headline: String?

    abstract fun destroy()

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null

    /**
     * This does nothing here, while the SDK binds the ad to this view.
     */
    fun setNativeAd(ad: NativeAd) {}
}
