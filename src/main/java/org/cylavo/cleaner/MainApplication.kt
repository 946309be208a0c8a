/*
 * Application entry point that Hilt injects, which keeps a static self reference and starts
 * background work at launch. attachBaseContext wraps the base context with an English locale
 * before anything else runs. onCreate then stores the instance, initialises SubscriptionProvider
 * and calls refStatSender.send(). It then creates notification channels, schedules the
 * optimization and tools workers, registers the user-present and app receivers, and starts widget
 * updates. Finally it forces light theme.
 */
package org.cylavo.cleaner

import android.app.Application
import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import org.cylavo.cleaner.receivers.AppListenerReceiver
import org.cylavo.cleaner.receivers.UserPresentReceiver
import org.cylavo.cleaner.util.BatteryStateManager
import org.cylavo.cleaner.util.NotificationUtil
import org.cylavo.cleaner.util.RefStatSender
import org.cylavo.cleaner.utils.AppLifecycleHandler
import org.cylavo.cleaner.utils.LocaleHelper
import org.cylavo.cleaner.utils.PrefDefaultUtil
import org.cylavo.cleaner.utils.SubscriptionProvider
import org.cylavo.cleaner.widget.WidgetUpdater
import org.cylavo.cleaner.workers.OptimizationCheckWorker
import org.cylavo.cleaner.workers.ToolsUpdateWorker

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication() {

    /**
     * Hilt fills these fields inside super.onCreate(), so they must not be read before that call
     * returns.
     */
    @Inject
    lateinit var appLifecycleHandler: AppLifecycleHandler
    @Inject
    lateinit var refStatSender: RefStatSender
    @Inject
    lateinit var batteryStateManager: BatteryStateManager
    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil

    companion object {
        /**
         * Assigned in onCreate; calling getInstance() before then throws, because the lateinit is
         * still unassigned.
         */
        private lateinit var sInstance: MainApplication

        fun getInstance(): MainApplication {
            return sInstance
        }

        /**
         * Casts the activity's application, so it works even when sInstance has not been set.
         */
        fun getInstance(activity: Activity): MainApplication {
            return activity.application as MainApplication
        }

        const val TAG = "SPC"
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"))
    }

    override fun onCreate() {
        super.onCreate()

        sInstance = this
        SubscriptionProvider.init(this)
        refStatSender.send()

        initialize()

        // Pins the app to light mode regardless of the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    private fun initialize() {
        NotificationUtil.createNotificationChannels(this)

        OptimizationCheckWorker.runAutoChecking(this)
        ToolsUpdateWorker.runAutoChecking(this)

        UserPresentReceiver.register(this)
        AppListenerReceiver.register(this)
        WidgetUpdater.startUpdating(this)
    }
}
