/*
 * Redraws every placed 4x1 widget with a freshly built remote view, both when the system asks and
 * when the app calls update itself.
 */
package org.cylavo.cleaner.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context

class Widget4x1 : AppWidgetProvider() {

    /**
     * The given IDs are not used; update looks up all placed instances itself.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        update(context)
    }

    companion object {
        /**
         * Draws fresh disk figures into every placed 4x1 widget.
         */
        fun update(context: Context) {
            val manager = AppWidgetManager.getInstance(context)
            // One remote view serves every ID, and with no widget placed the ID array is empty and
            // nothing is drawn.
            manager.updateAppWidget(manager.getAppWidgetIds(ComponentName(context, Widget4x1::class.java)),
                Widget4x1RemoteView(context))
        }
    }
}
