/*
 * Hosts the app's three-page main screen. Each time it is created it also schedules two daily
 * broadcast alarms, starts a background service and prompts the user about widgets and a
 * home-screen shortcut. onCreate runs these steps in a fixed order: view setup, handling of a tool
 * action, the random-time alarm, the evening notification alarm with the service start, the widget
 * offers and finally the crash-handler wrapper. The pager changes page only through bottom-menu
 * selections, and the open counters come from the injected PrefDefaultUtil. Back presses lead
 * either to a clean-reminder dialog or to a two-press exit.
 */
package org.cylavo.cleaner.activities

import androidx.appcompat.app.AppCompatActivity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import javax.inject.Inject
import kotlin.system.exitProcess
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.clean.CleanerActivity
import org.cylavo.cleaner.activities.paywall.PayWallLauncher
import org.cylavo.cleaner.adapters.viewpager.MainAdapter
import org.cylavo.cleaner.databinding.ActivityMainBinding
import org.cylavo.cleaner.dialog.WidgetToolTipDialog
import org.cylavo.cleaner.dialog.exit.CleanExitConfirmDialog
import org.cylavo.cleaner.notification.tools.ToolAction
import org.cylavo.cleaner.notification.tools.ToolsActionHandler
import org.cylavo.cleaner.receivers.AlarmBroadCastReceiver
import org.cylavo.cleaner.receivers.AlarmReceiver
import org.cylavo.cleaner.service.MainService
import org.cylavo.cleaner.utils.Intervals
import org.cylavo.cleaner.utils.PrefDefaultUtil
import org.cylavo.cleaner.utils.PreferencesProvider
import org.cylavo.cleaner.widget.ShortcutBoost

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    companion object {
        private const val TAG = "SPC"
    }

    /**
     * Set to true by the first back press and cleared again 2 seconds later by a coroutine, so a
     * second press inside that window closes the screen.
     */
    private var isBackButtonAwaitSecondClick = false

    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil

    /**
     * The binding is inflated on first access, which happens in setContentView during onCreate, so
     * every later use of binding sees the same view tree.
     */
    val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // The "start_first_main" event is logged only when the launching intent carries
        // isFirstOpenMain=true. The "start_main" event below is logged on every creation.
        if(intent.getBooleanExtra("isFirstOpenMain", false))Firebase.analytics.logEvent("start_first_main", null)
        Firebase.analytics.logEvent("start_main", null)
        initView()
        handleIntent()
        setAlarm()
        setNotification()
        offerSetWidgets()
        setUncaughtExceptionHandler()
        // Any fragment that posts the "exit_app" result closes this activity. The listener is
        // bound to this activity's lifecycle.
        supportFragmentManager.setFragmentResultListener("exit_app", this) { _, _ -> finish() }
        supportFragmentManager.setFragmentResultListener("usage_data_permission", this) { _, _ ->
            startActivity(Intent(this, UsageTimeManagerActivity::class.java))
        }

    }

    /**
     * Wraps whatever default handler was installed before. If there was none, the process exits
     * with status 2 instead of falling through.
     */
    private fun setUncaughtExceptionHandler() {
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            defaultUncaughtExceptionHandler?.uncaughtException(t, e) ?: exitProcess(2)
        }
    }

    private fun initView() {
        binding.bottomMenu.itemIconTintList = null
        // Each branch sets the chosen item's selected icon, resets the other two items to their
        // plain icons, and then jumps the pager without animation. Home goes to page 0, tools to
        // page 1 and profile to page 2.
        binding.bottomMenu.setOnItemSelectedListener {
            val menu = binding.bottomMenu.menu
            when (it.itemId) {
                R.id.home -> {
                    Firebase.analytics.logEvent("click_menu_home", null)
                    it.setIcon(R.drawable.ic_home_selected)
                    menu.findItem(R.id.tools)?.setIcon(R.drawable.ic_tools)
                    menu.findItem(R.id.profile)?.setIcon(R.drawable.ic_profile)
                    binding.pager.setCurrentItem(0, false)
                }
                R.id.tools -> {
                    Firebase.analytics.logEvent("click_menu_toolkit", null)
                    it.setIcon(R.drawable.ic_tools_selected)
                    menu.findItem(R.id.home)?.setIcon(R.drawable.ic_home)
                    menu.findItem(R.id.profile)?.setIcon(R.drawable.ic_profile)
                    binding.pager.setCurrentItem(1, false)
                }
                R.id.profile -> {
                    Firebase.analytics.logEvent("click_menu_profile", null)
                    it.setIcon(R.drawable.ic_profile_selected)
                    menu.findItem(R.id.home)?.setIcon(R.drawable.ic_home)
                    menu.findItem(R.id.tools)?.setIcon(R.drawable.ic_tools)
                    binding.pager.setCurrentItem(2, false)
                }
            }

            return@setOnItemSelectedListener true
        }

        binding.pager.adapter = MainAdapter(supportFragmentManager, lifecycle)
        // Swiping is turned off, so the bottom menu is the only thing that moves the pager. The
        // callback below keeps the toolbar title in step with the page.
        binding.pager.isUserInputEnabled = false
        binding.pager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                when(position){
                    0 -> binding.toolbar.setTitle(R.string.app_name)
                    1 -> binding.toolbar.setTitle(R.string.toolkit)
                    // The profile page (position 2) takes the settings string as its title.
                    2 -> binding.toolbar.setTitle(R.string.settings)
                }
            }
        })

        binding.premium.setOnClickListener {
            Firebase.analytics.logEvent("click_general_premium", null)
            PayWallLauncher.launch(this)
        }
        binding.permSetting.setOnClickListener {
            startActivity(Intent(this, ManagePermissionActivity::class.java))
        }
    }

    private fun offerSetWidgets() {
        // A launch whose intent has a "startFrom" extra counts as coming from a widget. Such
        // launches neither advance the counter nor trigger either offer.
        val isWidgetSet = intent.hasExtra("startFrom")
        binding.widgets.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setOnClickListener {
                    startActivity(Intent(this@MainActivity, WidgetChoiceActivity::class.java))
                }

                if (!isWidgetSet) {
                    // The tooltip appears only when the counter reaches exactly 3. On the fourth
                    // and later opens it is not shown again.
                    prefDefaultUtil.appOpenCountForWidget++
                    if (prefDefaultUtil.appOpenCountForWidget == 3) {
                        // Posting to the toolbar delays the read until after layout, so the height
                        // is the measured one rather than 0.
                        binding.toolbar.post {
                            val toolbarHeight = binding.toolbar.height
                            // launchWhenResumed holds the dialog back until the activity is
                            // resumed, so the fragment transaction is not attempted while the
                            // activity is stopped.
                            lifecycleScope.launchWhenResumed {
                                Firebase.analytics.logEvent("show_popup_add_widgets",null)
                                val widgetTooltipDialog = supportFragmentManager.findFragmentByTag("widget_tooltip_dialog")
                                // if dialog is already present in the stack, do nothing
                                if (widgetTooltipDialog?.isAdded == true) return@launchWhenResumed
                                WidgetToolTipDialog.show(
                                    supportFragmentManager,
                                    toolbarHeight,
                                    this@apply
                                )
                            }
                        }
                    }
                }
            } else {
                visibility = View.GONE
            }
        }

        // appOpenCount is only read here, not changed. The shortcut request fires when that value
        // is exactly 2.
        if(!isWidgetSet && prefDefaultUtil.appOpenCount == 2) {
            Firebase.analytics.logEvent("show_1x1_add_to_home_screen", null)
            ShortcutBoost.requestBoostShortcut(applicationContext)
        }
    }

    private fun setAlarm() {
        //for random launches at a certain interval
        val randomCoolHour = (Math.random() * 18).toInt() + 6
        // The hour is 6..23 (the factor 18 gives 0..17, plus 6); the minute is any of 0..59.
        val randomCoolMinute = (Math.random() * 60).toInt()
        Log.d(TAG, "start app")
        val alarmIntent = Intent(this, AlarmBroadCastReceiver::class.java)
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        // A PendingIntent that matches an existing one (same receiver class and request code 99)
        // reuses it under FLAG_UPDATE_CURRENT. setRepeating then replaces the earlier alarm, so
        // repeated onCreate calls reschedule it instead of adding more. This intent targets a
        // different receiver class from the one in setNotification, so the two alarms stay
        // separate even though both use 99.
        val alarmPendingIntent = PendingIntent.getBroadcast(this, 99, alarmIntent, flag)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val timerTime = Calendar.getInstance()
        val currentTime = Calendar.getInstance()
        timerTime[Calendar.HOUR_OF_DAY] = randomCoolHour
        timerTime[Calendar.MINUTE] = randomCoolMinute
        timerTime[Calendar.SECOND] = 0
        val longTimerTime = timerTime.timeInMillis
        // Only the hour, minute and second are overwritten, so timerTime keeps today's date and
        // the current milliseconds. For example, if random values of 0.5 and 0.25 give 15:15 and
        // it is now 16:00, the else branch moves the alarm to 15:15 tomorrow.
        if (longTimerTime >= currentTime.timeInMillis) {
            // the date has not come yet, set up an alarm clock
            alarmManager.setRepeating(
                AlarmManager.RTC,
                longTimerTime,
                AlarmManager.INTERVAL_DAY,
                alarmPendingIntent
            )
            //планируем будильник
        } else {
            timerTime.add(Calendar.DAY_OF_MONTH, 1)
            alarmManager.setRepeating(
                AlarmManager.RTC,
                timerTime.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                alarmPendingIntent
            )
            // the time has already passed today, so schedule it for the same time tomorrow
        }
    }

    private fun handleIntent() {
        // Each ToolAction the handler passes back opens its matching scanner or cleaner screen.
        ToolsActionHandler.handle(this) { toolAction ->
            when (toolAction) {
                ToolAction.boost -> startActivity(Intent(this, BoostActivity::class.java))
                ToolAction.clean -> startActivity(Intent(this, CleanerActivity::class.java))
                ToolAction.cool -> startActivity(Intent(this, CpuScannerActivity::class.java))
                ToolAction.battery -> startActivity(Intent(this, BatteryScannerActivity::class.java))
            }
        }
    }

    private fun setNotification() {
        // The notification title and body are written to the shared preferences before the alarm
        // that targets AlarmReceiver is set.
        PreferencesProvider.getInstance().edit()
            .putString("state_Head", resources.getString(R.string.notif_head))
            .putString("state_Body", resources.getString(R.string.notif_body))
            .apply()
        val calendar = Calendar.getInstance()
        val currentTime = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 19) // the hour at which the alarm should be rung
        calendar.set(Calendar.MINUTE, 0) // minute at which you want to set the alarm

        calendar.set(Calendar.SECOND, 0)
        // For example, at 20:30 the 19:00 time has already passed today, so the first alarm is
        // moved to 19:00 tomorrow. After that it repeats every 24 hours.
        if (currentTime.after(calendar)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        val intent = Intent(this, AlarmReceiver::class.java)
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getBroadcast(
            this, 99, intent,
            flag
        )
        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP wakes the device for this alarm, unlike the RTC alarm in setAlarm.
        am.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )

        // From Android O onward a service started from here must be launched with
        // startForegroundService. Older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, MainService::class.java))
        } else {
            startService(Intent(this, MainService::class.java))
        }
    }

    override fun onBackPressed() {
        // If more than Intervals.exitWithoutClean has passed since lastCleanTime, the reminder
        // dialog is shown instead, and the two-press exit never runs. The double-press path is
        // used only while the last clean is recent.
        val exitWithoutClean = prefDefaultUtil.lastCleanTime + Intervals.exitWithoutClean < System.currentTimeMillis()
        when {
            exitWithoutClean -> CleanExitConfirmDialog.show(supportFragmentManager)
            isBackButtonAwaitSecondClick -> super.onBackPressed()

            else -> {
                Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT)
                    .show()
                isBackButtonAwaitSecondClick = true
                // The reset runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed before the 2000 ms delay ends.
                lifecycleScope.launch {
                    delay(2000L)
                    isBackButtonAwaitSecondClick = false
                }
            }
        }

    }
}
