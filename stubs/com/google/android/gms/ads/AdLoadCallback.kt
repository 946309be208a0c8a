// Stand-in for Google Mobile Ads' AdLoadCallback. The stand-in never fills: every load reports "no ad".
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

/** Reports "no fill" (code 3) on the main thread, as the real SDK delivers its callbacks. */
internal fun reportNoFill(onFailed: (LoadAdError) -> Unit) {
    Handler(Looper.getMainLooper()).post {
        onFailed(LoadAdError(3, "no ad", "com.google.android.gms.ads"))
    }
}
