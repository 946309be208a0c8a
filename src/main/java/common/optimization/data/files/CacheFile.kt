/*
 * Adapts a plain File to the cache entry contract, adding extension and modification time read
 * live from disk; subclasses reach the file through the protected field.
 */
package common.optimization.data.files

import java.io.File
import org.cylavo.cleaner.utils.FileUtils

open class CacheFile(protected var file: File) : CommonCacheFile {

    val lastModify: Long
        get() = file.lastModified()

    val extension: String
        get() = file.extension.lowercase()

    override fun path(): String = file.path

    private var size: Long? = null
    /**
     * Size is worked out once and cached.
     */
    override fun size(): Long {
        size?.let { return it }

        return FileUtils.fileSize(file).also {
            size = it
        }
    }

    /**
     * Each file that the deletion reports is wrapped in a new CacheFile before it is handed to the
     * callback.
     */
    override fun delete(deleteCallback: (CommonCacheFile) -> Unit) {
        FileUtils.deleteFile(file) {
            deleteCallback(CacheFile(it))
        }
    }
}
