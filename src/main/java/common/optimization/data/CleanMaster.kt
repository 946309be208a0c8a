/*
 * Keeps five junk categories in one singleton. scanStorage fills system cache, ads/spam and APKs,
 * scanAndroidData fills app cache and leftovers, and clean deletes the entries of every checked
 * category. Each scan replaces its categories with new Junk objects, which resets their checked
 * flags to true. selectedSize and clean use whatever the scans last stored, so before any scan
 * they see empty categories worth 0 bytes.
 */
package common.optimization.data

import android.content.Context
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import common.optimization.data.files.CacheDocFile
import common.optimization.data.files.CacheFile
import common.optimization.data.files.CommonCacheFile
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.cylavo.cleaner.utils.result_launchers.permission.AndroidDataPermissionRequestLauncher

/**
 * Finds junk on external storage in five categories and deletes the checked ones. The categories
 * are kept here, so the cleaning screen deletes what the scan screen found and checked.
 */
@Singleton
class CleanMaster @Inject constructor(@ApplicationContext private val context: Context) {
    private val externalDirectory = Environment.getExternalStorageDirectory()
    /**
     * Skipped by scanStorage and listed by scanAndroidData, so nothing in it is counted in both
     * scans.
     */
    private val externalDataDirectory = File(externalDirectory, "Android/data")

    /**
     * One category of found junk; the size is summed once, at creation.
     */
    class Junk(val files: List<CommonCacheFile>) {
        var checked = true
        // Deleting files later does not lower this value; a category with no files has size 0.
        val size = files.sumOf { it.size() }
    }

    var systemCache = Junk(emptyList())
        private set
    var appCache = Junk(emptyList())
        private set
    var uninstallLeftovers = Junk(emptyList())
        private set
    var adsSpam = Junk(emptyList())
        private set
    var apks = Junk(emptyList())
        private set

    /**
     * Rebuilt on every read, so it always lists the Junk objects the latest scans stored.
     */
    private val categories get() = listOf(systemCache, appCache, uninstallLeftovers, adsSpam, apks)

    /**
     * Only checked categories count; e.g. 30 MB of system cache plus 5 MB of APKs gives 35 MB, and
     * 30 MB once APKs are unchecked.
     */
    val selectedSize: Long get() = categories.filter { it.checked }.sumOf { it.size }

    /**
     * Walks external storage outside Android/data. Thumbnail, lost, temp and cache folders and
     * .tmp/.log files are system cache, ad folders are ads/spam, .apk files are APKs. A folder
     * taken whole is not entered. progress gets each folder entered, on the IO thread.
     */
    suspend fun scanStorage(progress: (String) -> Unit) = withContext(Dispatchers.IO) {
        val system = mutableListOf<CommonCacheFile>()
        val ads = mutableListOf<CommonCacheFile>()
        val apkFiles = mutableListOf<CommonCacheFile>()
        // Returning false from onEnter keeps the walk out of that folder, so a folder taken whole
        // is not searched again for .apk, .tmp or .log files inside it.
        externalDirectory.walk().onEnter { dir ->
            progress(dir.path)
            when {
                dir == externalDataDirectory -> false
                // Names are lowercased first, so "Cache" and ".THUMBNAILS" match as well.
                dir.name.lowercase() in SYSTEM_CACHE_DIRS -> { system += CacheFile(dir); false }
                dir.name.lowercase() in ADS_DIRS -> { ads += CacheFile(dir); false }
                else -> true
            }
        }.filter { it.isFile }.forEach {
            // Files with any other extension are not junk and are not recorded.
            when (it.extension.lowercase()) {
                "apk" -> apkFiles += CacheFile(it)
                "tmp", "log" -> system += CacheFile(it)
            }
        }
        // Assigned only after the whole walk, so a scan that throws partway leaves the previous
        // results in place.
        systemCache = Junk(system)
        adsSpam = Junk(ads)
        apks = Junk(apkFiles)
    }

    /**
     * Android/data: the cache folder of each installed app is app cache, the whole folder of an app
     * that is no longer installed is a leftover. Read through the granted document tree when there
     * is one (Android R+), otherwise as files.
     */
    suspend fun scanAndroidData(progress: (String) -> Unit) = withContext(Dispatchers.IO) {
        // Includes system apps, so a data folder of any installed package counts as that app's
        // data and is never a leftover.
        val installed = context.packageManager.getInstalledApplications(0).map { it.packageName }
        val caches = mutableListOf<CommonCacheFile>()
        val leftovers = mutableListOf<CommonCacheFile>()
        // Access counts only when a persisted grant is for exactly this tree URI.
        val granted = context.contentResolver.persistedUriPermissions
            .any { it.uri == AndroidDataPermissionRequestLauncher.treeUri }
        if (granted) {
            // A null tree or a null listing gives no entries, so both categories come out empty.
            DocumentFile.fromTreeUri(context, AndroidDataPermissionRequestLauncher.treeUri)?.listFiles()?.forEach { dir ->
                progress(dir.uri.path ?: "")
                // A folder without a cache child adds nothing; a folder whose name is null fails
                // the installed check and becomes a leftover.
                if (dir.name in installed) dir.findFile("cache")?.let { caches += CacheDocFile(it) }
                else leftovers += CacheDocFile(dir)
            }
        } else {
            externalDataDirectory.listFiles()?.forEach { dir ->
                progress(dir.path)
                // File objects can point at folders that do not exist, so exists() keeps missing
                // cache folders out.
                if (dir.name in installed) File(dir, "cache").takeIf { it.exists() }?.let { caches += CacheFile(it) }
                else leftovers += CacheFile(dir)
            }
        }
        appCache = Junk(caches)
        uninstallLeftovers = Junk(leftovers)
    }

    /**
     * Deletes every entry of the checked categories; progress gets each entry on the main thread.
     */
    suspend fun clean(progress: (CommonCacheFile) -> Unit) = withContext(Dispatchers.IO) {
        // Unchecked categories keep their files; checked ones are deleted in category order.
        categories.filter { it.checked }.flatMap { it.files }.forEach {
            it.delete()
            // Paces the deletions, so e.g. 200 entries take at least 10 s.
            delay(50)
            // Only the callback runs on the main thread, so progress may update views; the next
            // deletion resumes on IO.
            withContext(Dispatchers.Main) {
                progress(it)
            }
        }
    }

    companion object {
        private val SYSTEM_CACHE_DIRS = setOf(".thumbnails", "lost.dir", "cache", ".cache", "tmp", "temp")
        private val ADS_DIRS = setOf("ads", ".ads", "adcache", ".adcache", "splashad", "spam", ".spam")
    }
}
