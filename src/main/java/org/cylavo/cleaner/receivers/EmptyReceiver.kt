/*
 * Accepts any broadcast and returns at once, without reading the intent or the context.
 */
package org.cylavo.cleaner.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Target of the optimize notifications' full-screen intent; it does nothing by design, so the
 * notification pops up without opening a screen.
 */
class EmptyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = Unit
}
