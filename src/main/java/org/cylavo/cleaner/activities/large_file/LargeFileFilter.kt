/*
 * Large-file filter settings; defaults are all types, 10 MB, time 0.
 */
package org.cylavo.cleaner.activities.large_file

import org.cylavo.cleaner.utils.mb

data class LargeFileFilter(
    val type: FileType = FileType.all,
    val size: Long = 10.mb,
    val time: Long = 0
)
