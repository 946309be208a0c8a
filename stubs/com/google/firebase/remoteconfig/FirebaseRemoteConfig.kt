// Stand-in for Firebase Remote Config: serves the defaults it was given; a fetch completes with no new values.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val values = mutableMapOf<String, Any>()

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        values.putAll(defaults)
        return Tasks.forResult(null)
    }

    /** Completes with false: nothing new was activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = values[key]?.toString() ?: ""

    /**
     * Only "true", in any case, gives true here; Remote Config also reads "1", "yes" and "on" as
     * true.
     */
    fun getBoolean(key: String): Boolean = values[key]?.toString().toBoolean()

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
