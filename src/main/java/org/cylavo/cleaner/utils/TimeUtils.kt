/*
 * Converts hours, minutes, weeks, months and years to milliseconds, and megabytes and gigabytes to
 * bytes.
 */
package org.cylavo.cleaner.utils

fun hourToMls(hours: Int): Long = minToMls(hours * 60)

/**
 * The Long literal makes the product Long: 60 minutes gives 3_600_000.
 */
fun minToMls(minutes: Int): Long = minutes * 60_000L

/**
 * Sizes in bytes (1 MB = 1024 * 1024 bytes) and ages in milliseconds, as the large-file filters use
 * them. A month counts 30 days and a year 365.
 */
val Int.mb: Long get() = this * 1024L * 1024L

val Int.gb: Long get() = this * 1024L * 1024L * 1024L

/**
 * Example: 2.weekToMls() = 2 * 7 * 24 * 60 * 60_000 = 1_209_600_000.
 */
fun Int.weekToMls(): Long = this * 7 * 24 * 60 * 60_000L

fun Int.monthToMls(): Long = this * 30 * 24 * 60 * 60_000L

fun Int.yearToMls(): Long = this * 365 * 24 * 60 * 60_000L
