/*
 * Scales a byte count down by 1024 until it is under 1024 or reaches TB, then formats it with a US
 * decimal point.
 */
package org.cylavo.cleaner.util

import java.util.Locale

/**
 * Turns a byte count into a number and a unit (B, KB, MB, GB, TB; steps of 1024).
 */
class BytesFormatter(private val bytes: Long) {

    class ByteSize(val size: String, val valueType: String) {
        fun format() = "$size $valueType"
    }

    fun byteSize(precision: Int = 2): ByteSize {
        var value = bytes.toDouble()
        var unit = 0
        // Example: 1536 bytes divides once to 1.5 and gives "1.50" and "KB"; negative counts and
        // anything under 1024 stay whole bytes.
        while (value >= 1024 && unit < UNITS.lastIndex) {
            value /= 1024
            unit++
        }
        val size = if (unit == 0) bytes.toString() else String.format(Locale.US, "%.${precision}f", value)
        return ByteSize(size, UNITS[unit])
    }

    private companion object {
        val UNITS = listOf("B", "KB", "MB", "GB", "TB")
    }
}
