/*
 * Sends the user to the all-files access settings. On return it reports the access as
 * PermissionUtil reads it then, and the screen's result code is ignored.
 */
package org.cylavo.cleaner.utils.result_launchers.permission

import android.content.Intent
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import org.cylavo.cleaner.utils.PermissionUtil

/**
 * All-files access (Android R+). Registered at construction; on return from the settings screen
 * the access is checked again and passed to the callback.
 */
class StorageManagerLauncher(private val activity: AppCompatActivity, private val callback: (Boolean) -> Unit) {
    private val resultLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        callback.invoke(PermissionUtil.isStorageManager())
        PermissionUtil.isRequestPerm = false
    }

    fun launch() {
        PermissionUtil.isRequestPerm = true
        // Launching an intent that no activity handles throws, so the catch falls back to the
        // general screen, which takes no package.
        try {
            // The per-app screen first; where it is missing, the list of all apps.
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.data = "package:${activity.packageName}".toUri()
            resultLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            resultLauncher.launch(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
        }
    }
}
