/*
 * Filter dimensions, each pairing a label string with its option array.
 */
package org.cylavo.cleaner.activities.large_file

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import org.cylavo.cleaner.R

enum class FilterBy(@StringRes val labelRes: Int, @ArrayRes val arrayRes: Int) {
    type(R.string.type, R.array.typeFilterItems),
    size(R.string.larger_than, R.array.sizeFilterItems),
    lastModify(R.string.older_than, R.array.lastModifyFilterItems)
}
