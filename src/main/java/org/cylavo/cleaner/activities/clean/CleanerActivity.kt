/*
 * Runs the cache-scan screen: it checks storage access, starts the scan in CleanViewModel, shows
 * each category's result as it arrives, and then hands off to CleanProcessActivity. onCreate hides
 * the category checkboxes, registers the LiveData observers and calls requestPermission. A granted
 * permission leads to storagePermissionGranted, which calls viewModel.searchCache. Observers
 * reveal each checkbox, keep the running total and scan path current, and on searchFinishLiveData
 * let the user pick categories. Refusing permission, or confirming the stop dialog, closes the
 * screen after calling openMainIfFromShortcut.
 */
package org.cylavo.cleaner.activities.clean

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.openMainIfFromShortcut
import org.cylavo.cleaner.ads.InterstitialAdManager
import org.cylavo.cleaner.databinding.ActivityCleanBinding
import org.cylavo.cleaner.dialog.PermissionDialog
import org.cylavo.cleaner.dialog.ScanStopConfirmDialog
import org.cylavo.cleaner.util.BatteryStateManager
import org.cylavo.cleaner.util.BytesFormatter
import org.cylavo.cleaner.utils.PermissionUtil
import org.cylavo.cleaner.utils.result_launchers.permission.AndroidDataPermissionRequestLauncher
import org.cylavo.cleaner.utils.result_launchers.permission.StorageManagerLauncher
import org.cylavo.cleaner.utils.result_launchers.permission.StoragePermissionLauncher
import org.cylavo.cleaner.utils.result_launchers.permission.UsageAccessSettingPermissionLauncher
import splitties.resources.color

@AndroidEntryPoint(AppCompatActivity::class)
class CleanerActivity : Hilt_CleanerActivity(), PermissionDialog.PermissionCallback {

    /**
     * Hilt fills this field during super.onCreate, so onCreate's body must not use it before that
     * call.
     */
    @Inject
    lateinit var batteryStateManager: BatteryStateManager

    @Inject
    lateinit var interstitialAdManager: InterstitialAdManager

    private val viewModel by viewModels<CleanViewModel>()
    /**
     * The launchers are built as fields, so they exist before onCreate runs. Both storage
     * launchers report their result to storagePermissionGranted.
     */
    private val accessSettingPermissionLauncher = UsageAccessSettingPermissionLauncher(this)
    private val androidDataPermissionRequestLauncher = AndroidDataPermissionRequestLauncher(this)
    private val storageManagerPermReqLauncher =
        StorageManagerLauncher(this, ::storagePermissionGranted)
    private val readStoragePermLauncher = StoragePermissionLauncher(this, ::storagePermissionGranted)
    /**
     * The binding is inflated on first access, which happens at setContentView in onCreate.
     */
    private val binding by lazy { ActivityCleanBinding.inflate(layoutInflater) }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        window?.statusBarColor = color(R.color.colorAccent)
        interstitialAdManager.loadAd()
        Firebase.analytics.logEvent("start_cleaner", null)

        // INVISIBLE keeps each checkbox's layout space. A checkbox is shown only when its
        // category's LiveData emits.
        binding.sysCacheCheckBox.visibility = View.INVISIBLE
        binding.appCacheCheckBox.visibility = View.INVISIBLE
        binding.uninstallRedCheckBox.visibility = View.INVISIBLE
        binding.adsSpamCheckBox.visibility = View.INVISIBLE
        binding.apksCheckBox.visibility = View.INVISIBLE
        // The observers are set before requestPermission because that call may start the scan at
        // once when access is already held.
        initObservers()
        requestPermission()

        // A fragment result under "scan_stop" is the only path in this class that closes the
        // screen after a back or up press.
        supportFragmentManager.setFragmentResultListener("scan_stop", this) { _, _ ->
            openMainIfFromShortcut()
            finish()
        }

        // Widget shortcuts keep their action; any other launch is marked as started from the app
        when (intent.action) {
            "shortcut_clean_4x1" -> Firebase.analytics.logEvent("started_from_widget_41_clean", null)
            "shortcut_clean_4x2" -> Firebase.analytics.logEvent("started_from_widget_42_clean", null)
            else -> intent.action = "clean_from_app"
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through onBackPressed, so the toolbar and the system back button both
        // show the stop confirmation.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * super is never called here, so back alone never finishes the activity.
     */
    override fun onBackPressed() {
        ScanStopConfirmDialog.show(supportFragmentManager)
    }

    /**
     * If storage-manager or all-files access is already held, the scan starts directly. On Android
     * 10 with no rationale needed, the runtime permission request launches directly. On R and
     * above, or when a rationale applies, PermissionDialog is shown, and its choices come back
     * through the PermissionCallback overrides.
     */
    private fun requestPermission() {
        if (PermissionUtil.isStorageManager() || PermissionUtil.isAllFilePermissionGranted(this)) {
            storagePermissionGranted(true)
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !PermissionUtil.isShouldShowRationale(
                    this
                )
            ) {
                readStoragePermLauncher.launch()
            } else PermissionDialog().show(supportFragmentManager, "permission")
        }
    }

    /**
     * A denial closes the screen. A grant starts the scan.
     */
    private fun storagePermissionGranted(isGranted: Boolean) {
        if (!isGranted) {
            openMainIfFromShortcut()
            finish()
            return
        }

        viewModel.searchCache()
    }

    private fun initObservers() {
        with(viewModel) {
            // Each category checkbox becomes visible but not clickable, so it cannot be toggled
            // mid-scan, and its spinner is removed.
            systemCacheLiveData.observe(this@CleanerActivity) {
                binding.sysCacheCheckBox.isClickable = false
                binding.sysCacheCheckBox.visibility = View.VISIBLE
                binding.sysCacheProgress.visibility = View.GONE
            }
            dataAppCacheLiveData.observe(this@CleanerActivity) {
                binding.appCacheCheckBox.isClickable = false
                binding.appCacheCheckBox.visibility = View.VISIBLE
                binding.appCacheProgress.visibility = View.GONE
            }
            uninstallRedLiveData.observe(this@CleanerActivity) {
                binding.uninstallRedCheckBox.isClickable = false
                binding.uninstallRedCheckBox.visibility = View.VISIBLE
                binding.uninstallRedProgress.visibility = View.GONE
            }
            adsSpamLiveData.observe(this@CleanerActivity) {
                binding.adsSpamCheckBox.isClickable = false
                binding.adsSpamCheckBox.visibility = View.VISIBLE
                binding.adsSpamProgress.visibility = View.GONE
            }

            apksLiveData.observe(this@CleanerActivity) {
                binding.apksCheckBox.isClickable = false
                binding.apksCheckBox.visibility = View.VISIBLE
                binding.apksProgress.visibility = View.GONE
            }
            // Each progress emission shows the current path and redraws the total from
            // viewModel.totalSize.
            scanProgressLiveData.observe(this@CleanerActivity) {
                binding.scanPath.text = it
                updateTotalMB(totalSize)
            }

            // Checkboxes become clickable and their listeners are attached only here, so any check
            // state before the scan finishes is never written back. A repeat emission replaces the
            // listeners.
            searchFinishLiveData.observe(this@CleanerActivity) {

                optBtnUpdateTotalMB()
                binding.run { listOf(sysCacheCheckBox, appCacheCheckBox, uninstallRedCheckBox, adsSpamCheckBox, apksCheckBox) }
                    .forEach { it.isClickable = true }

                // The listener writes the new state onto the current LiveData value, and nothing
                // is recorded if that value is null. The button label is refreshed either way.
                binding.sysCacheCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    systemCacheLiveData.value?.checked = isChecked
                    optBtnUpdateTotalMB()
                }
                binding.appCacheCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    dataAppCacheLiveData.value?.checked = isChecked
                    optBtnUpdateTotalMB()
                }
                binding.uninstallRedCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    uninstallRedLiveData.value?.checked = isChecked
                    optBtnUpdateTotalMB()
                }
                binding.adsSpamCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    adsSpamLiveData.value?.checked = isChecked
                    optBtnUpdateTotalMB()
                }
                binding.apksCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    apksLiveData.value?.checked = isChecked
                    optBtnUpdateTotalMB()
                }
                // The original intent action, whether a widget action or "clean_from_app", is
                // passed on to CleanProcessActivity. This screen then finishes, so back does not
                // return to it.
                binding.optbutton.setOnClickListener {
                    val intent = Intent(this@CleanerActivity, CleanProcessActivity::class.java)
                    intent.action = this@CleanerActivity.intent.action
                    startActivity(intent)
                    finish()
                }

            }
        }
    }

    /**
     * The label is the clean string followed by the formatted selected size in parentheses. This
     * method is also the only place in this class that enables the button.
     */
    private fun optBtnUpdateTotalMB() {
        val selectedSize = BytesFormatter(viewModel.selectedCacheSize).byteSize(1)
        binding.optbutton.text = getString(R.string.clean) + " (" + selectedSize.format() + ")"
        binding.optbutton.isEnabled = true
    }

    /**
     * The formatted total is split into its number and its unit, shown in two separate views.
     */
    private fun updateTotalMB(totalSize: Long) {
        val total = BytesFormatter(totalSize).byteSize(1)
        binding.totalSize.text = total.size.toString()
        binding.sizeType.text = total.valueType
    }

    /**
     * PermissionDialog calls this when its request is dismissed. The screen closes just as it does
     * on a denial.
     */
    override fun requestPermissionCancel() {
        openMainIfFromShortcut()
        finish()
    }

    /**
     * The result of this launch reaches storagePermissionGranted.
     */
    override fun requestReadExternalPermission() {
        readStoragePermLauncher.launch()
    }

    /**
     * The storage-manager launcher also reports to storagePermissionGranted, so a grant starts the
     * scan.
     */
    override fun requestStorageManagerPermission() {
        storageManagerPermReqLauncher.launch()
    }
}
