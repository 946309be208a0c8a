/*
 * Obtains the permission to modify system settings and reports the outcome through a callback. On
 * API 23 and above, launch opens the manage-write-settings screen through a StartActivityForResult
 * launcher. Below that level it uses the normal runtime permission request. Both result handlers
 * ignore the returned data and read checkPermission again, then clear the
 * PermissionUtil.isRequestPerm flag that launch set. Both launchers are registered at
 * construction, so the object must be created during activity setup.
 */
package org.cylavo.cleaner.utils.result_launchers.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import org.cylavo.cleaner.utils.PermissionUtil

class WriteSettingPermissionLauncher(private val activity: AppCompatActivity) {

    private val resultLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        resultCallback.invoke(checkPermission())
        PermissionUtil.isRequestPerm = false
    }

    private val resultLauncherApiM = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        resultCallback.invoke(checkPermission())
        PermissionUtil.isRequestPerm = false
    }

    /**
     * Overwritten by each launch; whichever result lambda fires calls the callback that was stored
     * last.
     */
    private var resultCallback: (Boolean) -> Unit = {}

    fun launch(callback: (Boolean) -> Unit) {
        resultCallback = callback
        // Already granted, so it answers at once and leaves isRequestPerm untouched, since no
        // screen is opened.
        if (checkPermission()) {
            resultCallback.invoke(true)
            return
        }
        PermissionUtil.isRequestPerm = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = "package:${activity.packageName}".toUri()
            resultLauncher.launch(intent)
        } else {
            resultLauncherApiM.launch(Manifest.permission.WRITE_SETTINGS)
        }
    }

    private fun checkPermission(): Boolean =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // canWrite reads the per-app toggle on the manage-write-settings screen that
                // launch opens.
                Settings.System.canWrite(activity)
            } else {
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS) ==
                        PackageManager.PERMISSION_GRANTED
            }
}
