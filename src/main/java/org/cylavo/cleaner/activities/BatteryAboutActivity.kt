/*
 * Shows a one-time snapshot of battery details and an estimate of the remaining battery life. All
 * readings are taken once in onCreate and are not refreshed while the screen stays open. The
 * snapshot comes from the static BatteryStateManager.getCurrentBatteryInfo(), while the remaining
 * time comes from the injected batteryStateManager instance. The optimize button hands off to
 * BatteryScannerActivity.
 */
package org.cylavo.cleaner.activities

import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import android.os.BatteryManager
import android.os.Bundle
import android.view.MenuItem
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.ActivityAboutBatteryBinding
import org.cylavo.cleaner.util.BatteryStateManager

@AndroidEntryPoint(AppCompatActivity::class)
class BatteryAboutActivity : Hilt_BatteryAboutActivity() {

    private val binding by lazy { ActivityAboutBatteryBinding.inflate(layoutInflater) }
    @Inject
    lateinit var batteryStateManager: BatteryStateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        Firebase.analytics.logEvent("start_battery_information", null)

        // If getCurrentBatteryInfo() returns null, the whole block is skipped and every view keeps
        // its layout default, including the remaining-time fields.
        BatteryStateManager.getCurrentBatteryInfo()?.also { info ->
            val temp = info.temperature
            val level = info.level

            binding.temperature.text = "$temp \u00b0C"
            // The same level value drives both the bar and the percent label, so the bar only
            // reads as a percentage if its max is 100.
            binding.availableProgressBar.progress = level
            binding.available.text = level.toString() + "% ${getString(R.string.available)}"
            binding.voltage.text = "${info.voltage} V"
            binding.totalCap.text = "${info.totalCap} mAh"
            binding.currentCap.text = "${info.currentCap} mAh"
            binding.type.text = info.technology

            // Health codes other than the four listed BatteryManager constants, such as unknown or
            // over-voltage, fall through to the normal string.
            when (info.health) {
                BatteryManager.BATTERY_HEALTH_GOOD -> binding.health.text = getString(R.string.bat_state_good)
                BatteryManager.BATTERY_HEALTH_DEAD -> binding.health.text =
                    getString(R.string.bat_state_dead)
                BatteryManager.BATTERY_HEALTH_OVERHEAT -> binding.health.text =
                    getString(R.string.bat_state_overheat)
                BatteryManager.BATTERY_HEALTH_COLD -> binding.health.text = getString(R.string.bat_state_good)
                else -> binding.health.text = getString(R.string.normal)
            }

            // Dividing by 1000 treats calcRemainingLife() as milliseconds. For example, 9,000,000
            // becomes 9000 seconds, which shows as 2 hours and 30 minutes.
            val remainingSeconds = batteryStateManager.calcRemainingLife() / 1000
            binding.hh.text = "${remainingSeconds / 60 / 60}"
            binding.min.text = "${remainingSeconds / 60 % 60}"
        }

        // finish() removes this screen, so backing out of the scanner does not return here.
        binding.optimize.setOnClickListener {
            startActivity(Intent(this, BatteryScannerActivity::class.java))
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts like back, and the item is still passed to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
