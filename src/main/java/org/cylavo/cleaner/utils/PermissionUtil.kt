/*
 * Answers whether the app holds storage access, choosing which check to make by API level.
 */
package org.cylavo.cleaner.utils

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat

object PermissionUtil {
    /**
     * Always false below API R, where the all-files access check does not exist.
     */
    fun isStorageManager() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()

    var isRequestPerm = false

    /**
     * Only the read permission is asked about; the write permission is not consulted.
     */
    fun isShouldShowRationale(activity: Activity): Boolean {
        return activity.shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)
    }

    fun isReadPermissionGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    fun isWritePermissionGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    fun isAllFilePermissionGranted(context: Context): Boolean {
        // On API R and above, only all-files access counts, whatever the runtime grants are. Below
        // it, both read and write must be granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isStorageManager()
        } else {
            isReadPermissionGranted(context) && isWritePermissionGranted(context)
        }
    }
}
