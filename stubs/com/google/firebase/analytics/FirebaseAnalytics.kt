// Stand-in for Firebase Analytics (`FirebaseAnalytics.getInstance`, `logEvent`): every event goes to android.util.Log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        // Unlike the SDK, the stub neither checks nor drops invalid event names.
        Log.i("FirebaseAnalytics", if (params == null) name else "$name $params")
    }

    companion object {
        internal val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
