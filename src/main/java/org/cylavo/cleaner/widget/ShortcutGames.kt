/*
 * Builds a composite icon from game app icons and requests a pinned home-screen shortcut to
 * GameBoosterActivity. The icons are placed into the layers of a layer-drawable resource, which is
 * wrapped in an adaptive icon over a solid background and flattened to a bitmap. Each request gets
 * a fresh id, so repeated requests can pin several separate shortcuts instead of updating one.
 * Only runs on API 26 and above.
 */
package org.cylavo.cleaner.widget

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.GameBoosterActivity
import splitties.resources.color
import splitties.resources.drawable

class ShortcutGames {

    companion object {
        const val actionBoost = "shortcut_games_1x1"

        fun requestBoostShortcut(context: Context, appIconList: List<Drawable>) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val layers = (context.drawable(R.drawable.game_shortcut_src) as LayerDrawable).also { layerDrawable ->
                    appIconList.forEachIndexed { i, appIcon ->
                        val id = when (i) {
                            0 -> R.id.ic1
                            1 -> R.id.ic2
                            2 -> R.id.ic3
                            else -> R.id.ic4
                        }
                        layerDrawable.setDrawableByLayerId(id, appIcon)
                    }
                }
                // The adaptive drawable is turned into a bitmap because createWithAdaptiveBitmap
                // below takes a Bitmap, not a Drawable.
                val icon = AdaptiveIconDrawable(ColorDrawable(context.color(R.color.bg_game_shortcut)), layers).toBitmap()

                // The id suffix is the count of all pinned shortcuts, not only game ones, moved on
                // past any id still pinned. With 2 pinned, the id is shortcut_games_1x1_2.
                val pinned = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED).map { it.id }
                var size = pinned.size
                while ("${actionBoost}_$size" in pinned) size++

                val shortcutInfo = ShortcutInfoCompat.Builder(context, "${actionBoost}_$size").apply {
                    setIntent(Intent(context, GameBoosterActivity::class.java).apply {
                        // The action is the bare prefix without the numeric suffix, so every game
                        // shortcut opens the activity with the same action.
                        action = actionBoost
                    })
                    setShortLabel(context.getString(R.string.str_games))
                    setIcon(IconCompat.createWithAdaptiveBitmap(icon))
                }.build()
                ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null)
            }
        }
    }
}
