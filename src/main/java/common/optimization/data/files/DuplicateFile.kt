/*
 * A cache file tagged with its MD5 string, name and selection flag.
 */
package common.optimization.data.files

import java.io.File

class DuplicateFile(val md5: String, file: File) : CacheFile(file) {
    val name: String = file.name
    var isSelect = false
}
