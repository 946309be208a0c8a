/*
 * Reopens MainActivity when the current activity's launch action marks it as started from a
 * shortcut or a "startFrom" entry.
 */
package org.cylavo.cleaner.activities

import android.app.Activity
import android.content.Intent

fun Activity.openMainIfFromShortcut() {
    // A null action becomes empty and matches nothing. "startFromBoostOffer" lowercases to
    // "startfromboostoffer", passes the check and gets the isFirstOpenMain extra.
    val action = intent.action?.lowercase() ?: ""
    if (action.contains("shortcut") || action.contains("startfrom")) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        if (action == "startFromBoostOffer".lowercase()) {
            intent.putExtra("isFirstOpenMain", true)
        }
        startActivity(intent)
    }
}
