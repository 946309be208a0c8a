/*
 * Row data for an installed app; isSelect is mutable so a list can toggle selection in place.
 */
package org.cylavo.cleaner.classes

import android.graphics.drawable.Drawable

data class AppInfo(
    val name: String,
    val packageName: String,
    val icon: Drawable?,
    var isSelect: Boolean = false,
    val lastUpdateTime: Long = 0L,
    val sizeFormatted: String = ""
)
