/*
 * On its first run logs a FirebaseAnalytics event naming the installer package, then sets a flag
 * in its own preferences file, so later calls return at once.
 */
package org.cylavo.cleaner.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Reports once per install where the app was installed from (the installer package).
 */
class RefStatSender @Inject constructor(@ApplicationContext private val context: Context) {

    fun send() {
        val prefs = context.getSharedPreferences("ref_stat", Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_SENT, false)) return
        @Suppress("DEPRECATION")
        val installer = context.packageManager.getInstallerPackageName(context.packageName)
        FirebaseAnalytics.getInstance(context).logEvent("install_referrer", Bundle().apply {
            // A null installer, where none is recorded, is reported as "unknown".
            putString("installer", installer ?: "unknown")
        })
        // The flag is written only after the event is logged, and apply saves it in the
        // background.
        prefs.edit().putBoolean(KEY_SENT, true).apply()
    }

    private companion object {
        const val KEY_SENT = "ref_stat_sent"
    }
}
