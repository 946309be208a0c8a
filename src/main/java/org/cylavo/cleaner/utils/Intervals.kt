/*
 * Holds shared timing values for warnings, rate prompts, exit checks and notifications, built by
 * hourToMls and minToMls.
 */
package org.cylavo.cleaner.utils

object Intervals {

    val warnMainBtn = hourToMls(1)
    val warnPhoneBoost = hourToMls(1)
    val warnCpuCooler = hourToMls(1)
    val warnPowerSaver = hourToMls(3)
    val warnJunkClean = hourToMls(2)

    val rateLater = hourToMls(24)

    val exitWithoutClean = hourToMls(3)

    val toolNotification = minToMls(60)
    val eventNotification = minToMls(60)
    /**
     * Uses 60 * 3 minutes, three times the other notification values.
     */
    val cleanNotification = minToMls(60 * 3)

    val appLastOpened = minToMls(60)
}
