/*
 * Holds shared string constants named for the app-rating state.
 */
package org.cylavo.cleaner.utils

object Constants {
    const val IS_RATED = "is_rated"
    const val RATED_CANCEL_TIME = "app_rate_cancel_time"
}
