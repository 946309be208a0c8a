/*
 * Starts MainService, inflates the panel from its foreground notification and follows the clean
 * button. The click starts an intent on the application, and a MainActivity built from that intent
 * goes on to start CleanerActivity.
 */
package org.cylavo.cleaner.notify

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.MainActivity
import org.cylavo.cleaner.activities.clean.CleanerActivity
import org.cylavo.cleaner.service.MainService
import org.cylavo.cleaner.setUpApp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolsPanelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() = setUpApp()

    @Test
    fun servicePostsPanelWhoseCleanButtonOpensCleaner() {
        val service = Robolectric.setupService(MainService::class.java)
        val panel = shadowOf(service).lastForegroundNotification
        // Applying the RemoteViews yields real views whose click can be performed.
        val view = panel.contentView.apply(context, FrameLayout(context))
        view.findViewById<View>(R.id.clean).performClick()

        val intent = shadowOf(context).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // MainActivity acts on the intent from the panel by opening the cleaner.
        assertEquals(CleanerActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
