/*
 * Shows a brief overlay with this app's icon and a switch. It closes on a tap anywhere, on the
 * close button, or after five seconds.
 */
package org.cylavo.cleaner.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import common.optimization.data.AppsMaster
import org.cylavo.cleaner.databinding.ActivityToastBinding
import splitties.mainhandler.mainHandler

class ToastActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityToastBinding.inflate(layoutInflater)
        binding.root.setOnClickListener {
            finish()
        }

        val icon = binding.appPlate.icon
        icon.setImageDrawable(AppsMaster.appIcon(this, packageName))

        binding.close.setOnClickListener {
            finish()
        }

        binding.appPlate.switchBtn.apply {
            // Posted so the switch is checked after the view is attached and laid out.
            post {
                isChecked = true
            }
        }

        setContentView(binding.root)

        // Closes automatically after 5000 ms even if the user never taps anything.
        mainHandler.postDelayed({
            finish()
        }, 5000)
    }
}
