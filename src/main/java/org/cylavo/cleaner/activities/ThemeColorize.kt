/*
 * Contract for screens that can recolor themselves from a background and text color pair.
 */
package org.cylavo.cleaner.activities

import androidx.annotation.ColorInt

interface ThemeColorize {
    fun setThemeColor(@ColorInt bgColor: Int, @ColorInt textColor: Int)
}
