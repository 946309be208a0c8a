/*
 * A cache file with its name, a selection flag and a MIME type looked up on each read.
 */
package common.optimization.data.files

import java.io.File
import org.cylavo.cleaner.utils.FileUtils

class LargeFile(file: File) : CacheFile(file) {
    val name: String = file.name
    val mimeType: String
        get() = FileUtils.getMimeType(file)

    var isSelect = false
}
