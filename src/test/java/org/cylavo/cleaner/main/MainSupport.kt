/*
 * Shared Robolectric helpers for the main, launch and settings tests. They open a screen, advance
 * the main looper, wait for a screen to hand off to the next, and read or click views by id.
 */
package org.cylavo.cleaner.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.cylavo.cleaner.MainApplication
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

val app: MainApplication get() = ApplicationProvider.getApplicationContext()

/** Runs the main looper (and its clock) in 100 ms steps until [done]; background work gets real time. */
fun runUntil(done: () -> Boolean) {
    // At most 300 rounds of 100 ms looper time and 20 ms real time each, then the test fails.
    repeat(300) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    error("timed out")
}

fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** The next screen [from] starts, checked to be [cls]. */
fun started(from: Activity, cls: Class<out Activity>): Intent {
    // The screen must finish itself after starting the next one, or this times out; the popped
    // intent is then checked against cls.
    runUntil { from.isFinishing }
    val next = shadowOf(app).nextStartedActivity
    assertEquals(cls.name, next.component?.className)
    return next
}

fun <A : Activity> open(cls: Class<A>, intent: Intent? = null): A =
    Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

fun View.click(id: Int) = findViewById<View>(id).performClick()

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
