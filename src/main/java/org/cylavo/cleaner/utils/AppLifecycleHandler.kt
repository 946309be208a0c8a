/*
 * Tracks whether the app process is in the foreground by observing ProcessLifecycleOwner, and
 * records a timestamp each time the app comes to the foreground.
 */
package org.cylavo.cleaner.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppLifecycleHandler @Inject constructor() {
    /**
     * Field injection fills this after the constructor runs, and onStart reads it, so injection
     * must finish before the first onStart is delivered.
     */
    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil

    private val lifecycleOwner = ProcessLifecycleOwner.get()

    /**
     * Starts true and stays true until the first onStart arrives.
     */
    var isAppOnBackground = true
        private set

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onStart(owner: LifecycleOwner) {
                isAppOnBackground = false
                prefDefaultUtil.setAppLastOpenTime(System.currentTimeMillis())
            }

            override fun onStop(owner: LifecycleOwner) {
                isAppOnBackground = true
            }
        })
    }
}
