/*
 * Lists the duplicate selection choices, each with its string resource title.
 */
package org.cylavo.cleaner.activities.duplicates

import org.cylavo.cleaner.R

enum class Selection(val title : Int) {
    keepNewest (R.string.str_keep_newest),
    keepOldest  (R.string.str_keep_oldest),
    selectAll (R.string.str_select_all),
    unselectAll (R.string.str_unselect_all),
}
