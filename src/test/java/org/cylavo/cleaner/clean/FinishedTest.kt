/*
 * A Robolectric test opens FinishedActivity the way a scan screen does and checks three things.
 * Its action and extras decide what is shown, the figures appear only after an opening animation,
 * and a single rating removes the rate box and records that the user rated.
 */
package org.cylavo.cleaner.clean

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.willy.ratingbar.ScaleRatingBar
import java.time.Duration
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.FinishedActivity
import org.cylavo.cleaner.setUpApp
import org.cylavo.cleaner.utils.PrefDefaultUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FinishedTest {

    @Before
    fun setUp() = setUpApp()

    @Test
    fun resultScreenShowsTheScanResultAndTakesOneRating() {
        // As a scan screen opens it: its action, title and subtitle.
        val intent = Intent(ApplicationProvider.getApplicationContext(), FinishedActivity::class.java)
            .setAction("boost_from_app").putExtra("title", "Optimized").putExtra("sub_title", "RAM freed")
        val activity = Robolectric.buildActivity(FinishedActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // The progress fills, the mask opens, then the figures come.
        repeat(100) { if (root.findViewById<TextView>(R.id.title).text.isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals("Optimized", root.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("RAM freed", root.findViewById<TextView>(R.id.subtitle).text.toString())
        // For the boost_from_app action, the boost card is hidden and the clean card is offered
        // instead.
        assertEquals(View.GONE, root.findViewById<View>(R.id.boostCard).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.cleanCard).visibility)
        // The memory line holds a percentage measured at run time, so only its ending is fixed.
        assertTrue(root.findViewById<TextView>(R.id.memoryUsedTV).text.endsWith("% of memory is used"))

        val rateBox = root.findViewById<View>(R.id.rateBox)
        assertEquals(View.VISIBLE, rateBox.visibility)
        // A rating of 3 is enough to take the box out of its container and store the rated flag.
        root.findViewById<ScaleRatingBar>(R.id.ratingBar).rating = 3f
        assertEquals(-1, root.findViewById<ViewGroup>(R.id.optItemsContainer).indexOfChild(rateBox))
        assertTrue(PrefDefaultUtil(activity).isRatedFromFinished())
    }
}
