/*
 * Exposes saved values as Kotlin properties delegated to one SharedPreferences file. The int, long
 * and boolean helpers build delegates that read with a 0 or false default and write with apply.
 * Each delegate is keyed by its property's name or by a fixed key. A few plain get and set methods
 * use string keys of their own in the same file.
 */
package org.cylavo.cleaner.utils

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Typed access to the app's saved counters and times (epoch milliseconds, 0 = never). Each
 * property is stored under its own name unless a key is given.
 */
class PrefDefaultUtil @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences(PreferencesProvider.NAME, Context.MODE_PRIVATE)

    var appOpenCount by int()
    var appOpenCountForWidget by int()

    var lastCleanTime by long()
    var lastBoostTime by long()
    var lastCoolTime by long()
    var lastBatteryTime by long()

    var lastCleanNotTime by long()
    var lastBoostNotTime by long()
    var lastCoolNotTime by long()
    var lastBatteryNotTime by long()
    var lastDefaultNotTime by long()
    var lastEventNotTime by long()

    /**
     * These two use keys from Constants rather than their property names.
     */
    var isRated by boolean(Constants.IS_RATED)
    var ratedCancelTime by long(Constants.RATED_CANCEL_TIME)

    fun isRatedFromFinished() = prefs.getBoolean("rated_from_finished", false)

    fun setRatedFromFinished(v: Boolean) = prefs.edit().putBoolean("rated_from_finished", v).apply()

    fun setAppLastOpenTime(t: Long) = prefs.edit().putLong("app_last_open_time", t).apply()

    fun getAppLastOpenTime() = prefs.getLong("app_last_open_time", 0L)

    /**
     * The key is the property name, so renaming one of these properties means its stored value is
     * no longer read.
     */
    private fun int() = pref({ prefs.getInt(it, 0) }) { k, v -> putInt(k, v) }

    /**
     * With a key given, reading and writing both use it; with none, both use the property name.
     */
    private fun long(key: String? = null) = pref({ prefs.getLong(key ?: it, 0L) }) { k, v -> putLong(key ?: k, v) }

    private fun boolean(key: String) = pref({ prefs.getBoolean(key, false) }) { _, v -> putBoolean(key, v) }

    /**
     * get receives the property name; put runs on an editor that is applied right after, so each
     * assignment is a separate background write.
     */
    private fun <T> pref(get: (String) -> T, put: SharedPreferences.Editor.(String, T) -> Unit): ReadWriteProperty<Any, T> =
        object : ReadWriteProperty<Any, T> {
            override fun getValue(thisRef: Any, property: KProperty<*>) = get(property.name)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: T) =
                prefs.edit().also { it.put(property.name, value) }.apply()
        }
}
