/*
 * Finds groups of identical files on external storage and deletes the copies the user selected.
 * findDuplicateFiles stores its groups in duplicateFiles, and deleteSelected reads the isSelect
 * flags of those same DuplicateFile objects, so it only acts after a scan.
 */
package common.optimization.data

import android.os.Environment
import common.optimization.data.files.DuplicateFile
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.cylavo.cleaner.utils.FileUtils.md5

@Singleton
class DuplicateFileMaster @Inject constructor() {
    private val externalDirectory = Environment.getExternalStorageDirectory()
    private val externalDataDirectory = File(externalDirectory, "Android/data")

    /**
     * Groups of files with equal content (equal MD5), two or more files each.
     */
    var duplicateFiles = emptyList<List<DuplicateFile>>()
        private set

    /**
     * Example: three 4 KB files and one 9 KB file. The 9 KB file is dropped unhashed; the three
     * are hashed, and if two share an MD5 they form one group while the third is dropped.
     */
    suspend fun findDuplicateFiles() = withContext(Dispatchers.IO) {
        // Only files of equal size can be equal, so only those are hashed. Empty files are left
        // out. App data folders are not entered, as in LargeFileMaster.
        duplicateFiles = externalDirectory.walk().onEnter { it != externalDataDirectory }
            .filter { it.isFile && it.length() > 0 }
            .groupBy { it.length() }.values
            .filter { it.size > 1 }
            .flatMap { sameSize -> sameSize.groupBy { it.md5() }.filterValues { it.size > 1 }.entries }
            // The size is taken now, so it is still known after the file is deleted.
            .map { (md5, files) -> files.map { DuplicateFile(md5, it).apply { size() } } }
    }

    /**
     * Deletes the selected files; the callback runs on the main thread after each one.
     */
    suspend fun deleteSelected(progress: (DuplicateFile) -> Unit) = withContext(Dispatchers.IO) {
        // The groups in duplicateFiles are left as they are, so they still hold the deleted
        // entries.
        duplicateFiles.flatten().filter { it.isSelect }.forEach {
            it.delete {}
            withContext(Dispatchers.Main) { progress(it) }
        }
    }
}
