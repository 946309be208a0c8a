/*
 * Base for scan screens that move forward on fragment results. "scan_finish" swaps in
 * AppKillerFragment and recolors the screen. "app_killed" does process and RAM work off the main
 * thread, then opens FinishedActivity with the subclass's title and subtitle, calls scanFinished,
 * refreshes the tools notification and closes. "scan_stop" closes, first reopening the main screen
 * for shortcut launches. Subclasses supply the binding and toolbar and set the content view
 * themselves.
 */
package org.cylavo.cleaner.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.cylavo.cleaner.R
import org.cylavo.cleaner.ads.InterstitialAdManager
import org.cylavo.cleaner.dialog.ScanStopConfirmDialog
import org.cylavo.cleaner.fragments.FragmentHelper
import org.cylavo.cleaner.fragments.optimization.AppKillerFragment
import org.cylavo.cleaner.notification.tools.ToolState
import org.cylavo.cleaner.service.MainService
import org.cylavo.cleaner.util.OptimizationUtil
import org.cylavo.cleaner.util.RamStateUtil
import org.cylavo.cleaner.utils.PrefDefaultUtil
import splitties.resources.color
import javax.inject.Inject

abstract class CommonScanActivity<VB : ViewBinding> : AppCompatActivity(), ThemeColorize {

    protected abstract val binding: VB
    protected abstract fun scanFinishedSubTitle(): String
    protected abstract fun scanFinishedTitle(): String
    protected abstract val toolbar: Toolbar?

    protected open fun scanFinished() = Unit

    @Inject
    lateinit var interstitialAdManager: InterstitialAdManager

    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interstitialAdManager.loadAd()
        // The fragment manager keeps one listener per key, so a subclass that registers this key
        // after super.onCreate replaces this listener.
        supportFragmentManager.setFragmentResultListener("scan_finish", this) { _, _ ->
            FragmentHelper.replaceFragment(this, R.id.fragment_container, AppKillerFragment())
            setThemeColor(
                color(R.color.background_app_kill),
                color(R.color.text_primary)
            )
        }
        supportFragmentManager.setFragmentResultListener("app_killed", this) { _, _ ->
            lifecycleScope.launch {
                // The coroutine is bound to the activity lifecycle; the blocking calls run on the
                // IO dispatcher, and the following steps resume on the main thread once they
                // return.
                withContext(Dispatchers.IO) {
                    OptimizationUtil.killAllBackgroundProcesses(this@CommonScanActivity)
                    RamStateUtil.updateRamUsage()
                }
                val resultIntent = Intent(this@CommonScanActivity, FinishedActivity::class.java)
                // Forwarding the incoming action lets the next screen see the same launch action
                // this one received.
                resultIntent.action = this@CommonScanActivity.intent.action
                resultIntent.putExtra("title", scanFinishedTitle())
                resultIntent.putExtra("sub_title", scanFinishedSubTitle())
                startActivity(resultIntent)
                scanFinished()

                // Runs after scanFinished, so preferences that scanFinished writes, such as the
                // CPU screen's lastCoolTime, are already stored when prefDefaultUtil is passed to
                // ToolState.get.
                MainService.updateToolsNotification(this@CommonScanActivity, tools = ToolState.get(prefDefaultUtil))
                finish()
            }
        }
        supportFragmentManager.setFragmentResultListener(
            "scan_stop",
            this
        ) { _, _ ->
            openMainIfFromShortcut()
            finish()
        }
    }

    override fun setThemeColor(bgColor: Int, textColor: Int) {
        binding.root.setBackgroundColor(bgColor)
        toolbar?.setBackgroundColor(bgColor)
        toolbar?.setTitleTextColor(textColor)
        toolbar?.run {
            val drawable = navigationIcon
            // mutate gives this icon its own state, so the tint does not change other drawables
            // that share the resource.
            drawable?.mutate()
            drawable?.setTint(textColor)
        }
        window?.run {
            statusBarColor = bgColor
        }
    }

    /**
     * Back never closes the screen directly; it shows the stop dialog and leaves closing to the
     * result listeners.
     */
    override fun onBackPressed() {
        ScanStopConfirmDialog.show(supportFragmentManager)
    }
}
