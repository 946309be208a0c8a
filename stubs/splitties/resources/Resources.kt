// Stand-in for splitties-resources (module not served here): the Context extensions the app calls.
package splitties.resources

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

@ColorInt
fun Context.color(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.colorSL(@ColorRes colorRes: Int): ColorStateList = AppCompatResources.getColorStateList(this, colorRes)

fun Context.drawable(@DrawableRes drawableResId: Int): Drawable? = AppCompatResources.getDrawable(this, drawableResId)
