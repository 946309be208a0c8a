/*
 * Places home-screen widgets through the shadowed AppWidgetManager, runs each widget's update and
 * reads the views each widget was given. The expected disk text is computed with the same
 * BytesFormatter and DiskStat, so the test holds whatever the storage size. RAM is fixed in setUp.
 */
package org.cylavo.cleaner.notify

import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.cylavo.cleaner.R
import org.cylavo.cleaner.setUpApp
import org.cylavo.cleaner.util.BytesFormatter
import org.cylavo.cleaner.util.DiskStat
import org.cylavo.cleaner.widget.Widget4x1
import org.cylavo.cleaner.widget.Widget4x2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        setUpApp()
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            // 8 GiB total and 2 GiB free: 75% used, the figure the 4x2 widget must show.
            totalMem = 8L shl 30
            availMem = 2L shl 30
        })
    }

    @Test
    fun updateFillsPlacedWidgetsWithDiskAndRam() {
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // Two 4x1 widgets, so update must fill every placed id, not just one.
        val small = widgets.createWidgets(Widget4x1::class.java, R.layout.widget4x1, 2)
        val large = widgets.createWidget(Widget4x2::class.java, R.layout.widget4x2)
        Widget4x1.update(context)
        Widget4x2.update(context)

        val total = BytesFormatter(DiskStat().totalSpace).byteSize(1)
        small.forEach { id ->
            val view = widgets.getViewFor(id)
            // The 4x1 layout shows the total's number and unit in separate views.
            assertEquals(total.size, view.findViewById<TextView>(R.id.wg_totalSize).text.toString())
            assertEquals(total.valueType, view.findViewById<TextView>(R.id.wg_totalSizeType).text.toString())
            assertTrue(view.findViewById<TextView>(R.id.wg_usedSize).text.isNotEmpty())
        }
        val view = widgets.getViewFor(large)
        assertEquals("75% RAM", view.findViewById<TextView>(R.id.wg_ram).text.toString())
        // The storage line ends with "/" and the formatted total; the used part before it varies.
        assertTrue(view.findViewById<TextView>(R.id.wg_storage).text.endsWith("/${total.format()}"))
    }
}
