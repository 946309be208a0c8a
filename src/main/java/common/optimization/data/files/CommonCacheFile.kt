/*
 * Lets the scan categories and the cleaner handle plain files and document-tree entries through
 * one interface.
 */
package common.optimization.data.files

/**
 * A file or folder found by a scan. delete() reports every file it removes to the callback.
 */
interface CommonCacheFile {
    fun path(): String?

    fun size(): Long

    fun delete(deleteCallback: (CommonCacheFile) -> Unit = {})
}
