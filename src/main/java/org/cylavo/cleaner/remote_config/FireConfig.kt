/*
 * Wraps the Firebase Remote Config singleton. fetchConfig starts a fetch-and-activate without
 * waiting for it. string and boolean read the active value, or the in-code default until a fetch
 * has been activated.
 */
package org.cylavo.cleaner.remote_config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Remote switches. The defaults are set at first use, so every key has a value before (or
 * without) a fetch.
 */
object FireConfig {
    private val remoteConfig = FirebaseRemoteConfig.getInstance().apply {
        setDefaultsAsync(
            mapOf(
                "paywall_type" to "v1",
                "show_finish_ad_unit" to true
            )
        )
    }

    fun fetchConfig() {
        remoteConfig.fetchAndActivate()
    }

    fun string(key: String): String = remoteConfig.getString(key)

    fun boolean(key: String): Boolean = remoteConfig.getBoolean(key)
}
