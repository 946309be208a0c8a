/*
 * CPU cooling screen built on the shared scan base. It starts with CpuScanFragment, switches to
 * CpuCoolFragment in accent colors when the scan ends, and turns the "cpu_scan_finish" result into
 * the base class's "app_killed" step, which closes the screen. The finish screen shows the battery
 * temperature, and finishing records the cooling time.
 */
package org.cylavo.cleaner.activities

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.ActivityCpuScannerBinding
import org.cylavo.cleaner.fragments.FragmentHelper
import org.cylavo.cleaner.fragments.optimization.CpuCoolFragment
import org.cylavo.cleaner.fragments.optimization.CpuScanFragment
import org.cylavo.cleaner.util.BatteryStateManager
import org.cylavo.cleaner.util.RamStateUtil
import org.cylavo.cleaner.utils.result_launchers.permission.UsageAccessSettingPermissionLauncher
import splitties.resources.color
import javax.inject.Inject

@AndroidEntryPoint(CommonScanActivity::class)
class CpuScannerActivity : Hilt_CpuScannerActivity<ActivityCpuScannerBinding>() {

    /**
     * Inflated on first access; the base class reads the same instance when it recolors the
     * screen.
     */
    override val binding: ActivityCpuScannerBinding by lazy {
        ActivityCpuScannerBinding.inflate(layoutInflater)
    }

    override val toolbar: Toolbar
        get() = binding.toolbar

    @Inject
    lateinit var launchedAppsMaster: AppsMaster

    private val usageSettingPermissionLauncher = UsageAccessSettingPermissionLauncher(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        Firebase.analytics.logEvent("start_cpu", null)

        FragmentHelper.replaceFragment(this, binding.fragmentContainer.id, CpuScanFragment())
        // Registered after super.onCreate, this replaces the base listener for the same key. The
        // CPU flow therefore shows CpuCoolFragment instead of AppKillerFragment, and it sets its
        // colors directly rather than through setThemeColor.
        supportFragmentManager.setFragmentResultListener("scan_finish", this) { _, _ ->
            FragmentHelper.replaceFragment(this, R.id.fragment_container, CpuCoolFragment())
            binding.run {
                root.setBackgroundResource(R.color.colorAccent)
                toolbar.setBackgroundResource(R.color.colorAccent)
                toolbar.setTitleTextColor(Color.WHITE)
                val drawable = toolbar.navigationIcon
                drawable?.mutate()
                drawable?.setTint(Color.WHITE)
            }
            window?.run {
                statusBarColor = this@CpuScannerActivity.color(R.color.colorAccent)
            }
        }
        supportFragmentManager.setFragmentResultListener("cpu_scan_finish", this) { _, _ ->
            supportFragmentManager.setFragmentResult("app_killed", bundleOf())
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow goes through onBackPressed, so it shows the stop dialog instead of
            // navigating away.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun scanFinishedTitle(): String {
        // Falls back to "28" when no battery info is available; a reading of 31 gives "31°C".
        return "${BatteryStateManager.getCurrentBatteryInfo()?.temperature ?: "28"}\u00b0C"
    }

    override fun scanFinishedSubTitle(): String {
        return getString(R.string.str_current_temp)
    }

    override fun scanFinished() {
        // Stored before the base class refreshes the tools notification.
        prefDefaultUtil.lastCoolTime = System.currentTimeMillis()
        RamStateUtil.updateRamUsage()
    }
}
