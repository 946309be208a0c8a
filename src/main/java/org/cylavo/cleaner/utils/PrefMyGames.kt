/*
 * Stores the chosen game package names as one string set. Reading returns a set of its own, apart
 * from the one SharedPreferences keeps, and assigning replaces the whole set.
 */
package org.cylavo.cleaner.utils

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The games the user put into the game booster, by package name.
 */
class PrefMyGames @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("my_games", Context.MODE_PRIVATE)

    var games: Set<String>
        get() = prefs.getStringSet("games", emptySet())!!.toSet()
        set(value) = prefs.edit().putStringSet("games", value).apply()
}
