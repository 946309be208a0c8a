/*
 * Asks the user to grant usage-stats access through the system settings screen and reports whether
 * it was granted. launch first checks the app-op through checkPermission and answers at once if it
 * is already allowed. Otherwise it stores the callback, sets PermissionUtil.isRequestPerm and
 * opens settings through the registered result launcher, whose lambda re-checks the grant and
 * clears the flag. A ToastActivity is started 700 ms later on top of the settings screen.
 * registerForActivityResult runs at construction, so the launcher must be created while the
 * activity is being set up, before it starts.
 */
package org.cylavo.cleaner.utils.result_launchers.permission

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import org.cylavo.cleaner.activities.ToastActivity
import org.cylavo.cleaner.utils.PermissionUtil
import splitties.mainhandler.mainHandler

class UsageAccessSettingPermissionLauncher(private val activity: AppCompatActivity) {
    /**
     * The settings screen gives back no useful result, so the grant is read again from
     * AppOpsManager when the user returns.
     */
    private val resultLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        resultCallback.invoke(checkPermission(activity))
        PermissionUtil.isRequestPerm = false
    }
    /**
     * Replaced by each launch, so if two launches overlap, only the latest caller is notified.
     */
    private var resultCallback: (Boolean) -> Unit = {}

    fun launch(callback: (Boolean) -> Unit) {
        resultCallback = callback
        if (checkPermission(activity)) {
            resultCallback.invoke(true)
            return
        }
        PermissionUtil.isRequestPerm = true
        try {
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            // The first attempt targets this package's own entry. If that intent cannot be
            // launched, the catch retries with the plain list screen.
            intent.data = "package:${activity.packageName}".toUri()
            resultLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                resultLauncher.launch(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // No settings screen opened, so the result lambda will never run; the flag has to
                // be cleared here instead.
                PermissionUtil.isRequestPerm = false
                callback.invoke(true)
            }
        }
        // Posted to the main looper so that it runs after the settings activity has been started,
        // which puts ToastActivity above it.
        mainHandler.postDelayed({
            activity.startActivity(Intent(activity, ToastActivity::class.java))
        }, 700)
    }

    companion object {
        fun checkPermission(context: Context): Boolean {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // From API 29 (Q), unsafeCheckOpNoThrow takes the place of the deprecated
            // checkOpNoThrow; both return the op mode without throwing.
            val mode: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
            } else {
                appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
            }
            // In default mode the grant is decided by the permission itself
            return if (mode == AppOpsManager.MODE_DEFAULT) {
                context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
            } else {
                mode == AppOpsManager.MODE_ALLOWED
            }
        }
    }
}
