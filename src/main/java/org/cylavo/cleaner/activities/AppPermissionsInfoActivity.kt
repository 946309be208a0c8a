/*
 * Shows one installed app's sensitive permissions and lets the user open its system settings page
 * or uninstall it. The package name arrives as the "package_name" extra set by start. onCreate
 * looks the app up through appsMaster, fills the header counts and gives the adapter one
 * SensitivePermission per sensitive permission. Uninstall runs only after the confirm dialog posts
 * an "uninstall" fragment result. When uninstallMaster reports completion, the activity returns
 * RESULT_OK with the package under "deleted_package" so the caller can drop it.
 */
package org.cylavo.cleaner.activities

import androidx.appcompat.app.AppCompatActivity
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import org.cylavo.cleaner.R
import common.optimization.data.AppUninstallMaster
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.adapters.AppSensPermAdapter
import org.cylavo.cleaner.classes.SensitivePermission
import org.cylavo.cleaner.databinding.ActivityAppPermissionsInfoBinding
import org.cylavo.cleaner.dialog.UninstallConfirmDialog

@AndroidEntryPoint(AppCompatActivity::class)
class AppPermissionsInfoActivity : Hilt_AppPermissionsInfoActivity() {
    @Inject
    lateinit var appsMaster: AppsMaster

    @Inject
    lateinit var uninstallMaster: AppUninstallMaster

    private val binding: ActivityAppPermissionsInfoBinding by lazy {
        ActivityAppPermissionsInfoBinding.inflate(layoutInflater)
    }

    private val adapter = AppSensPermAdapter()

    private val appPackage: String by lazy {
        // Throws if the activity is started without the "package_name" extra; start supplies it.
        intent.getStringExtra("package_name")!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.sensPermRecycler.adapter = adapter

        with(resources) {
            val perms = getStringArray(R.array.sensitive_permissions)
            val permsDescr = getStringArray(R.array.sensitive_permission_descriptions)

            // If no info comes back for the package, the header and list stay unfilled, but the
            // settings and delete buttons below are still wired.
            appsMaster.getAppPermissionInfo(appPackage)?.let { app ->
                val allPerms = appsMaster.retrievePermissions(this@AppPermissionsInfoActivity, appPackage)
                val sensPerms = app.permissions
                val num = sensPerms.size.toString()

                with(binding) {
                    appIconImg.setImageDrawable(app.icon)
                    appName.text = app.name
                    permissions.text = getString(R.string.num_sensitive_permissions, num)

                    // The normal count is every retrieved permission not in the sensitive list: 12
                    // retrieved, 3 of them sensitive, gives 9.
                    normPermSize.text = allPerms.filterNot { sensPerms.contains(it) }.size.toString()
                    sensPermSize.text = num
                }

                // Each label is the last dot-separated segment with underscores turned to spaces,
                // so android.permission.READ_CONTACTS becomes READ CONTACTS. The description is
                // read at the same index, so each sensitive permission must appear in the
                // sensitive_permissions array, and that array's order must match the descriptions
                // array.
                sensPerms.map { p ->
                    SensitivePermission(
                        p.substringAfterLast('.').replace('_', ' '),
                        permsDescr[perms.indexOf(p)]
                    )
                }.also {
                    adapter.setData(it)
                }
            }
        }

        binding.detail.setOnClickListener {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.fromParts("package", appPackage, null)
            }.also {
                startActivity(it)
            }
        }

        binding.delete.setOnClickListener {
            // This only shows the dialog; the uninstall itself waits for the "uninstall" result
            // handled below.
            UninstallConfirmDialog.show(
                supportFragmentManager,
                R.string.uninstall_one_app_confirm_msg
            )
        }

        // Both callbacks wrap their UI work in runOnUiThread, so they behave the same whichever
        // thread uninstallMaster calls them on.
        supportFragmentManager.setFragmentResultListener("uninstall", this) { _, _ ->
            uninstallMaster.uninstallApps(listOf(appPackage), object : AppUninstallMaster.UninstallCallback {
                override fun uninstall(packageName: String) {
                    runOnUiThread {
                        Toast.makeText(this@AppPermissionsInfoActivity, R.string.deleted, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun uninstallFinish() {
                    runOnUiThread {
                        Intent().apply {
                            putExtra("deleted_package", appPackage)
                        }.also {
                            // AppSensitivePermActivity forwards this extra to its fragments as the
                            // "app_removed" fragment result.
                            setResult(RESULT_OK, it)
                            finish()
                        }
                    }
                }
            })
        }
    }

    companion object {
        fun start(context: Activity, packageName: String) {
            Intent(context, AppPermissionsInfoActivity::class.java).apply {
                putExtra("package_name", packageName)
            }.also {
                // Request code 33 must match the check in
                // AppSensitivePermActivity.onActivityResult, or the removal is never forwarded.
                context.startActivityForResult(it, 33)
            }
        }
    }
}
