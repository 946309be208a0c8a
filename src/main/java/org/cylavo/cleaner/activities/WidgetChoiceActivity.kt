/*
 * Lets the user put the app's widgets or its boost shortcut on the home screen. Each button asks
 * the launcher to pin one item: the two widget buttons name their provider class, and the shortcut
 * button hands off to ShortcutBoost.
 */
package org.cylavo.cleaner.activities

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import org.cylavo.cleaner.databinding.ActivityWidgetChoiceBinding
import org.cylavo.cleaner.widget.ShortcutBoost
import org.cylavo.cleaner.widget.Widget4x1
import org.cylavo.cleaner.widget.Widget4x2

/**
 * Started by MainActivity on O and later only, where launchers accept pin requests.
 */
@RequiresApi(Build.VERSION_CODES.O)
class WidgetChoiceActivity : AppCompatActivity() {

    private val binding by lazy { ActivityWidgetChoiceBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.addWidget4x1.setOnClickListener { requestPinWidget(Widget4x1::class.java) }
        binding.addWidget4x2.setOnClickListener { requestPinWidget(Widget4x2::class.java) }
        binding.addBoostShortcut.setOnClickListener { ShortcutBoost.requestBoostShortcut(this) }
    }

    // The launcher shows its own confirmation; the widget is drawn by the provider's onUpdate.
    private fun requestPinWidget(provider: Class<*>) {
        // The null extras and null success callback mean no result comes back here; the provider
        // is named by its class within this package.
        AppWidgetManager.getInstance(this).requestPinAppWidget(ComponentName(this, provider), null, null)
    }
}
