/*
 * Adapts a storage-framework DocumentFile to the cache entry contract: URI path, size computed
 * once, and deletion.
 */
package common.optimization.data.files

import androidx.documentfile.provider.DocumentFile
import org.cylavo.cleaner.utils.FileUtils

class CacheDocFile(private var file: DocumentFile?) : CommonCacheFile {
    override fun path(): String? = file?.uri?.path

    /**
     * Null until size() first runs; later calls return this value, even after delete().
     */
    private var size: Long? = null

    override fun size(): Long {
        size?.let { return it }

        return FileUtils.fileSize(file).also {
            size = it
        }
    }

    /**
     * The callback fires before anything is removed; for a directory only its listed children are
     * deleted and the directory itself stays.
     */
    override fun delete(deleteCallback: (CommonCacheFile) -> Unit) {
        deleteCallback.invoke(this)
        if (file?.isDirectory == true) {
            file?.listFiles()?.forEach { it.delete() }
        } else {
            file?.delete()
        }
    }
}
