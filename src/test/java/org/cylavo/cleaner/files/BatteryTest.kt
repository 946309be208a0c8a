/*
 * Robolectric tests cover the battery screens and BatteryStateManager's remaining-life estimate.
 * sendBattery posts a sticky ACTION_BATTERY_CHANGED carrying level, health, temperature, voltage
 * and technology, so screens and the manager read the latest state even when created later. The
 * shadow BatteryManager supplies the current and charge-counter properties. The expected values
 * show the estimate as the charge left in mAh over the drain in mA, expressed in milliseconds.
 */
package org.cylavo.cleaner.files

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.cylavo.cleaner.MainApplication
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.BatteryAboutActivity
import org.cylavo.cleaner.activities.BatteryMonitorActivity
import org.cylavo.cleaner.fragments.optimization.BatteryMonitorFragment
import org.cylavo.cleaner.setUpApp
import org.cylavo.cleaner.util.BatteryStateManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val battery by lazy { shadowOf(app.getSystemService(BatteryManager::class.java)) }

    @Before
    fun setUp() = setUpApp()

    private fun sendBattery(level: Int, health: Int = BatteryManager.BATTERY_HEALTH_GOOD) {
        // The scale is always 100, so the level reads as a percentage. The temperature of 312 is
        // in tenths of a degree (31.2 °C), and the voltage of 4200 is in millivolts (4.2 V).
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun batteryInfoFollowsTheBatteryAndMonitorShowsItAfterTheScan() {
        sendBattery(80)
        var about = Robolectric.buildActivity(BatteryAboutActivity::class.java).setup().get()
        assertEquals("80% Available", text(about, R.id.available))
        assertEquals("Good", text(about, R.id.health))
        assertEquals("31.2 \u00b0C", text(about, R.id.temperature))
        assertEquals("Li-ion", text(about, R.id.type))

        sendBattery(45, BatteryManager.BATTERY_HEALTH_OVERHEAT)
        // A new screen is built after the change so it reads the fresh sticky state.
        about = Robolectric.buildActivity(BatteryAboutActivity::class.java).setup().get()
        assertEquals("45% Available", text(about, R.id.available))
        assertEquals("Overheat", text(about, R.id.health))
        // 45% of 4000 mAh at 300 mA: 6 h 0 min.
        assertEquals("6", text(about, R.id.hh))

        // The monitor runs a scan first and then swaps in BatteryMonitorFragment, with up to 200
        // steps of 100 ms allowed for that.
        val monitor = Robolectric.buildActivity(BatteryMonitorActivity::class.java).setup().get()
        repeat(200) {
            if (monitor.supportFragmentManager.findFragmentById(R.id.fragment_container) is BatteryMonitorFragment) {
                assertEquals("45%", text(monitor, R.id.level))
                assertEquals("4.2 V", text(monitor, R.id.voltage))
                return
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(2)
        }
        error("the scan did not finish")
    }

    @Test
    fun remainingLifeIsTheChargeLeftOverTheDrain() {
        val manager = (app as MainApplication).batteryStateManager
        sendBattery(50)
        // No charge counter and no current reported: 2000 mAh of an assumed 4000 at 300 mA.
        assertEquals(2000, BatteryStateManager.getCurrentBatteryInfo()!!.currentCap)
        // 2000 mAh at 300 mA is 2000 × 3 600 000 / 300 = 24 000 000 ms, about 6.7 h.
        assertEquals(2000 * 3_600_000L / 300, manager.calcRemainingLife())
        // Discharging at 500 mA (the sign only tells the direction).
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -500_000)
        // 2000 mAh over a 500 mA drain is 4 h.
        assertEquals(4 * 3_600_000L, manager.calcRemainingLife())
        // A reported charge of 3000 mAh at 50% gives 6000 mAh in all and 6 h left.
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 3_000_000)
        // The battery broadcast is sent again after the counter changes and before the info is
        // read.
        sendBattery(50)
        assertEquals(6000, BatteryStateManager.getCurrentBatteryInfo()!!.totalCap)
        // 3000 mAh left over the 500 mA drain set above gives 6 h.
        assertEquals(6 * 3_600_000L, manager.calcRemainingLife())
    }
}
