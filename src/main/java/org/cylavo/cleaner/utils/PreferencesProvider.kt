/*
 * Opens the NAME preferences file through splitties' appCtx, so callers need no Context.
 */
package org.cylavo.cleaner.utils

import android.content.Context
import android.content.SharedPreferences
import splitties.init.appCtx

/**
 * The app's plain key-value store, the same file PrefDefaultUtil uses.
 */
object PreferencesProvider {
    const val NAME = "app_prefs"

    fun getInstance(): SharedPreferences = appCtx.getSharedPreferences(NAME, Context.MODE_PRIVATE)
}
