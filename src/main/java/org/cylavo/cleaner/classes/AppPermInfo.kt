package org.cylavo.cleaner.classes

import android.graphics.drawable.Drawable

/**
 * permissions holds only the sensitive ones the app requests.
 */
data class AppPermInfo(
    val name: String,
    val packageName: String,
    val icon: Drawable?,
    val permissions: List<String>
)
