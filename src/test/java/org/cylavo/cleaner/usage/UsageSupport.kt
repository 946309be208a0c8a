package org.cylavo.cleaner.usage

import android.app.AppOpsManager
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.cylavo.cleaner.MainApplication
import org.robolectric.Shadows.shadowOf

val app: MainApplication get() = ApplicationProvider.getApplicationContext()

/** Runs the main looper (and its clock) on until [done] holds; background work gets real time. */
fun <T : Any> waitFor(done: () -> T?): T {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()?.let { return it }
        Thread.sleep(20)
    }
    error("timed out")
}

fun grantUsageAccess() = shadowOf(app.getSystemService(AppOpsManager::class.java))
    .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
