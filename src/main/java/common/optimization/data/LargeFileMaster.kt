/*
 * Finds files over 5 MB on external storage, skipping the Android/data tree, and keeps them
 * largest first in a shared list that totalCacheSize sums. clearCache deletes only the selected
 * entries of that list, so findLargeFiles must run first; both work on the IO dispatcher and call
 * progress on the main thread.
 */
package common.optimization.data

import android.os.Environment
import common.optimization.data.files.LargeFile
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.cylavo.cleaner.utils.mb

@Singleton
class LargeFileMaster @Inject constructor() {
    private val externalDirectory = Environment.getExternalStorageDirectory()
    internal val externalAndroidDirectory = File(externalDirectory, "Android")
    internal val externalDataDirectory = File(externalAndroidDirectory, "data")
    var largeFiles = emptyList<LargeFile>()
        private set

    val totalCacheSize: Long get() = largeFiles.sumOf { it.size() }

    suspend fun findLargeFiles(progress: (suspend (LargeFile) -> Unit)? = null) = withContext(Dispatchers.IO) {
        val largeFiles = mutableListOf<LargeFile>()
        // Walks external storage without descending into app data folders; keeps files over 5 MB
        externalDirectory.walk().onEnter { dir -> dir != externalDataDirectory }
            .filter { !it.isDirectory && it.length() > 5.mb }
            .forEach {
                val largeFile = LargeFile(it)
                largeFile.size()
                largeFiles += largeFile
                if (progress != null) {
                    withContext(Dispatchers.Main) {
                        progress(largeFile)
                    }
                    // Pauses 32 ms per file only when a callback is given, pacing the updates it
                    // receives.
                    delay(32L)
                }
            }
        // The list is replaced only after the whole walk, so readers see the previous result until
        // then.
        this@LargeFileMaster.largeFiles = largeFiles.sortedByDescending { it.size() }
    }

    suspend fun clearCache(progress: (LargeFile) -> Unit) = withContext(Dispatchers.IO) {
        // Uses the last scan's list; deleted entries are not removed from it, so totalCacheSize
        // stays the same afterwards.
        largeFiles.filter { it.isSelect }.forEach {
            it.delete()
            delay(50)
            withContext(Dispatchers.Main) {
                progress(it)
            }
        }
    }
}
