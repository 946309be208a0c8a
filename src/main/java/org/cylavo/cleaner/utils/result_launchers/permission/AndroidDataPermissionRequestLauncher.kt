/*
 * Opens the system folder picker at Android/data. When the user picks a folder, it takes a
 * persistable read and write grant on that folder. treeUri is the tree URI such a grant is checked
 * against.
 */
package org.cylavo.cleaner.utils.result_launchers.permission

import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import org.cylavo.cleaner.utils.PermissionUtil

/**
 * Document-tree access to Android/data, which plain file access can't read from Android R on.
 * A granted tree is kept across restarts; CleanMaster reads app caches through it.
 */
class AndroidDataPermissionRequestLauncher(private val activity: AppCompatActivity) {
    /**
     * registerForActivityResult requires this to be created before the activity is started. A null
     * uri means the picker was cancelled, and then no grant is taken.
     */
    private val resultLauncher = activity.registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        uri?.let {
            activity.contentResolver.takePersistableUriPermission(
                it, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
        // Cleared whatever the outcome, undoing the set in launch.
        PermissionUtil.isRequestPerm = false
    }

    fun launch() {
        PermissionUtil.isRequestPerm = true
        // The document URI only sets where the picker opens; the user can pick another folder, and
        // that folder is the one that gets the grant.
        resultLauncher.launch(DocumentsContract.buildDocumentUri(AUTHORITY, DATA_DOCUMENT))
    }

    companion object {
        private const val AUTHORITY = "com.android.externalstorage.documents"
        private const val DATA_DOCUMENT = "primary:Android/data"
        val treeUri: Uri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, DATA_DOCUMENT)
    }
}
