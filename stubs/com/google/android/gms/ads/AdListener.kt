// Stand-in for Google Mobile Ads' AdListener (the member the app overrides).
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
