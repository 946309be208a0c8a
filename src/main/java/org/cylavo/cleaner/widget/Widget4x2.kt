/*
 * Redraws every placed 4x2 widget with a freshly built remote view, both on the system's update
 * call and when the app calls update directly.
 */
package org.cylavo.cleaner.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context

class Widget4x2 : AppWidgetProvider() {

    /**
     * The passed IDs are not used; update finds all placed instances on its own.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        update(context)
    }

    companion object {
        /**
         * Draws fresh disk and RAM figures into every placed 4x2 widget.
         */
        fun update(context: Context) {
            val manager = AppWidgetManager.getInstance(context)
            // A single remote view goes to every ID, and with no widget placed the array is empty
            // and nothing is drawn.
            manager.updateAppWidget(manager.getAppWidgetIds(ComponentName(context, Widget4x2::class.java)),
                Widget4x2RemoteView(context))
        }
    }
}
