/*
 * Helpers the usage-time tests share: setUpUsage runs before each test, usageAccess decides
 * whether the usage-stats app op is granted to this app, and waitFor drives the main looper until
 * a condition yields a value.
 */
package org.cylavo.cleaner.usage

import android.app.AppOpsManager
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.cylavo.cleaner.MainApplication
import org.cylavo.cleaner.setUpApp
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment

/**
 * setUpApp, with frames drawn only as the clock moves (the home page's endless animations would keep
 * idle() busy), and an external volume, which Environment.isExternalStorageManager() reads.
 */
fun setUpUsage() {
    setUpApp()
    ShadowChoreographer.setPaused(true)
    ShadowEnvironment.addExternalDir("sdcard")
}

val app: MainApplication get() = ApplicationProvider.getApplicationContext()

/** Runs the main looper (and its clock) on until [done] holds; background work gets real time. */
fun <T : Any> waitFor(done: () -> T?): T {
    // At most 100 rounds of 50 ms looper time plus a 20 ms real sleep, so a wait fails after about
    // 5 s of looper time and at least 2 s of real time.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The first non-null result ends the wait at once and is returned.
        done()?.let { return it }
        Thread.sleep(20)
    }
    error("timed out")
}

/** Robolectric's app ops allow everything unless told otherwise. */
fun usageAccess(granted: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
    AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName,
    if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED
)
