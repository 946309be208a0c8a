/*
 * Keeps the latest battery reading in one shared, volatile slot. The constructor registers a
 * receiver for the sticky battery broadcast, which fills the slot at once and again on every
 * change. Each broadcast also passes the level in percent to LowBatteryHandler. readInfo builds a
 * BatteryInfo from a broadcast's extras plus the charge counter, and estimates the capacities when
 * the device reports no counter. calcRemainingLife divides the stored charge by the present drain.
 * The companion getter reads the slot without the instance, but it stays null until a
 * BatteryStateManager has been built.
 */
package org.cylavo.cleaner.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import org.cylavo.cleaner.utils.LowBatteryHandler
import org.cylavo.cleaner.utils.PrefDefaultUtil

/**
 * The battery as the last ACTION_BATTERY_CHANGED broadcast told it: temperature in °C, level in
 * percent, voltage in V, capacities in mAh, health as a BatteryManager.BATTERY_HEALTH_* code.
 */
data class BatteryInfo(
    val temperature: Float,
    val level: Int,
    val voltage: Float,
    val totalCap: Int,
    val currentCap: Int,
    val technology: String?,
    val health: Int
)

/**
 * Follows the battery from construction on. prefDefaultUtil is injected after the constructor,
 * so nothing here reads it before then.
 */
@Singleton
class BatteryStateManager @Inject constructor(@ApplicationContext context: Context) {

    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil

    private val batteryManager = context.getSystemService(BatteryManager::class.java)

    /**
     * Lives as long as the singleton and is never unregistered; with no handler given at
     * registration, onReceive runs on the main thread.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val info = readInfo(intent)
            currentInfo = info
            LowBatteryHandler.handleBatteryNotification(context, info.level)
        }
    }

    init {
        // The broadcast is sticky, so registering hands back the current state at once.
        currentInfo = context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?.let { readInfo(it) }
    }

    private fun readInfo(intent: Intent): BatteryInfo {
        // Scale turns the raw level into percent: level 150 on scale 200 gives 150 * 100 / 200 =
        // 75, and the integer division rounds down.
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 /
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // µAh; devices that do not report it give 0 or Int.MIN_VALUE, and a typical capacity is
        // assumed instead.
        val charge = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) / 1000
        // Example: a counter of 2_000_000 µAh gives a charge of 2000 mAh, and at level 50 the full
        // capacity is 2000 * 100 / 50 = 4000 mAh. A counter of Int.MIN_VALUE divides to a negative
        // charge, so the typical figures are used.
        return BatteryInfo(
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f,
            level = level,
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f,
            totalCap = if (charge > 0 && level > 0) charge * 100 / level else TYPICAL_CAPACITY_MAH,
            currentCap = if (charge > 0) charge else TYPICAL_CAPACITY_MAH * level / 100,
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
        )
    }

    /**
     * Milliseconds until the remaining charge is used up at the present drain (the current the
     * battery reports, in µA), or at a typical drain where the device reports none. 0 with no
     * battery info.
     */
    fun calcRemainingLife(): Long {
        val info = currentInfo ?: return 0L
        val current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        // A reading of Int.MIN_VALUE, or one under 1 mA either way, counts as none; abs drops the
        // sign, so charging and discharging currents count alike.
        val drainMa = if (current == Int.MIN_VALUE || abs(current) < 1000) TYPICAL_DRAIN_MA else abs(current) / 1000
        // Example: 2000 mAh at 500 mA (current -500_000 µA) gives 2000 * 3_600_000 / 500 =
        // 14_400_000 ms, four hours; HOUR_MS being Long keeps the product out of Int overflow.
        return info.currentCap * HOUR_MS / drainMa
    }

    companion object {
        private const val TYPICAL_CAPACITY_MAH = 4000
        private const val TYPICAL_DRAIN_MA = 300
        private const val HOUR_MS = 3_600_000L

        @Volatile
        private var currentInfo: BatteryInfo? = null

        fun getCurrentBatteryInfo(): BatteryInfo? = currentInfo
    }
}
