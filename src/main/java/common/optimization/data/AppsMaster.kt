/*
 * Reads the installed apps, running processes and usage statistics from the system and turns them
 * into AppInfo, UsageAppInfo and AppPermInfo records for the screens. Every lookup goes through
 * appInfo, which drops unknown packages, system apps and this app, so no list built here contains
 * them. The singleton also holds two lists shared between screens: launchedApps, replaced on each
 * findLaunchedApps call, and sensitivePermApps, which other code fills and reads. The suspend
 * methods switch to the IO dispatcher, so callers may start them from the main thread.
 */
package common.optimization.data

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import android.text.format.Formatter
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.cylavo.cleaner.R
import org.cylavo.cleaner.classes.AppInfo
import org.cylavo.cleaner.classes.AppPermInfo
import org.cylavo.cleaner.classes.UsageAppInfo

@Singleton
class AppsMaster @Inject constructor(@ApplicationContext private val context: Context) {
    private val packageManager = context.packageManager

    /**
     * The apps found by the last findLaunchedApps().
     */
    var launchedApps = emptyList<AppInfo>()
        private set

    /**
     * Filled by AppSensitivePermScanFragment, read by AppSelectionFragmentSP.
     */
    val sensitivePermApps = mutableListOf<AppPermInfo>()

    /**
     * Running processes plus the apps used in the last hour, without this app and system apps. All
     * start selected for stopping.
     */
    suspend fun findLaunchedApps() = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        // Daily buckets can begin before this point, so the lastTimeUsed filter below keeps only
        // packages used since then; e.g. now at 10:00 gives since at 09:00.
        val since = now - DateUtils.HOUR_IN_MILLIS
        // One process can host several packages, so each process adds every entry of its pkgList.
        val running = context.getSystemService(ActivityManager::class.java).runningAppProcesses.orEmpty()
            .flatMap { it.pkgList.orEmpty().asList() }
        val used = context.getSystemService(UsageStatsManager::class.java)
            .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, since, now)
            .filter { it.lastTimeUsed >= since }
            .map { it.packageName }
        // A package that is both running and recently used appears once; packages appInfo rejects
        // are dropped, and the rest start selected.
        launchedApps = (running + used).distinct().mapNotNull { appInfo(it)?.apply { isSelect = true } }
    }

    /**
     * User-installed apps that have a launcher entry.
     */
    suspend fun installedApps(): List<AppInfo> = withContext(Dispatchers.IO) {
        // Only apps with a launch intent are kept, and appInfo then removes system apps and this
        // app.
        packageManager.getInstalledApplications(0)
            .filter { packageManager.getLaunchIntentForPackage(it.packageName) != null }
            .mapNotNull { appInfo(it.packageName) }
    }

    /**
     * Foreground time per app since startMillis, longest first. The period ordinals DAY, WEEK and
     * MONTH equal INTERVAL_DAILY, INTERVAL_WEEKLY and INTERVAL_MONTHLY.
     */
    suspend fun findUsageApps(startMillis: Long, period: Int): List<UsageAppInfo> = withContext(Dispatchers.IO) {
        context.getSystemService(UsageStatsManager::class.java)
            .queryUsageStats(period, startMillis, System.currentTimeMillis())
            .groupBy { it.packageName }
            .mapNotNull { (packageName, stats) ->
                val usageTime = stats.sumOf { it.totalTimeInForeground }
                // Several buckets of one package are summed first, e.g. 20 and 40 minutes give 60.
                // A zero total or a package appInfo rejects yields null, and mapNotNull drops it.
                appInfo(packageName)?.takeIf { usageTime > 0 }
                    ?.let { UsageAppInfo(it.name, packageName, it.icon, usageTime) }
            }
            .sortedByDescending { it.usageTime }
    }

    /**
     * The app with the requested permissions that are in R.array.sensitive_permissions; null for
     * unknown packages, system apps and this app.
     */
    fun getAppPermissionInfo(packageName: String): AppPermInfo? {
        // Matching is by exact string against the requested permission names.
        val sensitive = context.resources.getStringArray(R.array.sensitive_permissions)
        // appInfo runs first, so an unknown package returns null here rather than reaching
        // retrievePermissions.
        return appInfo(packageName)?.let { app ->
            AppPermInfo(
                app.name,
                packageName,
                app.icon,
                retrievePermissions(context, packageName).filter { it in sensitive }
            )
        }
    }

    /**
     * Declared permissions, granted or not; an app that requests none gives an empty list. An
     * unknown package makes getPackageInfo throw NameNotFoundException, which is not caught here.
     */
    fun retrievePermissions(context: Context, packageName: String): List<String> =
        context.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.toList().orEmpty()

    /**
     * The single builder of every AppInfo in this class; a missing package returns null instead of
     * throwing.
     */
    private fun appInfo(packageName: String): AppInfo? {
        val info = try {
            packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
        val app = info.applicationInfo
        // FLAG_SYSTEM is tested as a bit of flags; updated system apps keep that bit, so they are
        // excluded too.
        if (packageName == context.packageName || app.flags and ApplicationInfo.FLAG_SYSTEM != 0) return null
        // The size is the length of the base APK file only; an empty sourceDir gives a File whose
        // length is 0.
        return AppInfo(
            app.loadLabel(packageManager).toString(),
            packageName,
            app.loadIcon(packageManager),
            lastUpdateTime = info.lastUpdateTime,
            sizeFormatted = Formatter.formatShortFileSize(context, File(app.sourceDir.orEmpty()).length())
        )
    }

    companion object {
        /**
         * Applies none of appInfo's filters, so system apps and this app get icons too; null only
         * for a package that is not installed.
         */
        fun appIcon(context: Context, packageName: String): Drawable? = try {
            context.packageManager.getApplicationIcon(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
