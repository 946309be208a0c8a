/*
 * A Robolectric run that walks the app from its launcher activity through privacy consent and the
 * offer screen to the main screen, then taps its three tabs. open builds and sets up each activity
 * and calls show. show idles the main looper, prints every visible text and saves a numbered PNG.
 * next advances the fake clock until the current screen starts another activity. setUpApp must run
 * before anything else.
 */
package org.cylavo.cleaner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start (mvn -B test -Pstart): boots the app under Robolectric from its launcher intent and steps as a user
 * would to the main screen and its three tabs, printing each screen's activity and texts, with a PNG of each
 * under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Counts saved pictures, so file names sort in the order the screens appeared.
     */
    private var shots = 0

    @Test
    fun start() {
        setUpApp()
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val privacy = next(splash)
        privacy.findViewById<View>(R.id.acceptCheckBox).performClick()
        privacy.findViewById<View>(R.id.btnStart).performClick()
        // Two screens follow privacy before the offer; the middle one is not touched and opens the
        // offer by itself.
        val offer = next(next(privacy))
        offer.findViewById<View>(R.id.skip).performClick()
        val main = next(offer)
        // Each tap is followed by show, giving one picture per tab.
        for (tab in intArrayOf(R.id.tools, R.id.profile, R.id.home)) {
            main.findViewById<View>(tab).performClick()
            show(main)
        }
    }

    private fun open(intent: Intent): Activity {
        // The class comes from the intent's component, so any screen the app starts can be built.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup drives create, start and resume and makes the window visible before the picture is
        // taken.
        return Robolectric.buildActivity(type, intent).setup().get().also { show(it) }
    }

    /** Waits, as the user does, until the screen opens the next one. */
    private fun next(from: Activity): Activity {
        // 600 rounds of 100 ms give a screen one minute of fake time, and the short real sleep
        // lets background threads get on with their work.
        repeat(600) {
            // Takes the oldest start request off Robolectric's queue, so each intent is opened
            // once.
            shadowOf(app).nextStartedActivity?.let { return open(it) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        error("${from.javaClass.simpleName} opened no next screen")
    }

    private fun show(activity: Activity) {
        // Half a second of fake time lets layout and the paused frames run before the view is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}: " + texts(root).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Example: the third picture, of a class named X, is saved as target/start/03-X.png.
        val file = File("target/start/%02d-%s.png".format(++shots, activity.javaClass.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Walks the view tree depth first; hidden views and their children are skipped, and blank
     * texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
