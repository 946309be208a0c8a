/*
 * Asks the launcher to pin one home-screen shortcut that opens BoostActivity. This only happens on
 * Android 8.0 (API 26) and above; on older versions the call does nothing.
 */
package org.cylavo.cleaner.widget

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.BoostActivity

class ShortcutBoost {

    companion object {
        /**
         * Serves as both the shortcut id and the intent action, so BoostActivity can tell that
         * this shortcut opened it. Because the id is fixed, a repeated request always names the
         * same shortcut.
         */
        const val actionBoost = "shortcut_boost_1x1"

        fun requestBoostShortcut(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val shortcutInfo = ShortcutInfoCompat.Builder(context, actionBoost).apply {
                    setIntent(Intent(context, BoostActivity::class.java).apply {
                        action = actionBoost
                    })
                    setShortLabel(context.getString(R.string.one_tap_booster))
                    setIcon(IconCompat.createWithResource(context, R.mipmap.ic_boost_shortcut))
                }.build()
                // Passing a null callback means nothing reports back whether the user accepted or
                // declined the pin request.
                ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null)
            }
        }
    }
}
