/*
 * Asks for the two legacy storage permissions in one dialog and hands the callback the state read
 * afterwards.
 */
package org.cylavo.cleaner.utils.result_launchers.permission

import android.Manifest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import org.cylavo.cleaner.utils.PermissionUtil

/**
 * READ and WRITE external storage (below Android R). Registered at construction; the callback gets
 * whether both are granted.
 */
class StoragePermissionLauncher(private val activity: AppCompatActivity, private val callback: (Boolean) -> Unit) {
    private val resultLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // The per-permission result map is ignored; the callback gets whatever
        // isAllFilePermissionGranted reports after the dialog.
        callback.invoke(PermissionUtil.isAllFilePermissionGranted(activity))
        PermissionUtil.isRequestPerm = false
    }

    fun launch() {
        PermissionUtil.isRequestPerm = true
        resultLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }
}
