/*
 * Shows the splash layout, starts loading an app-open ad, fetches remote config and logs which
 * intent action opened the app. After a one-second pause it chooses a route. On first run it goes
 * to the privacy screen. Subscribers go straight to the main screen. Everyone else goes through
 * showAppOpen, which shows the ad or polls for it for up to thirty seconds. Both the ad path and
 * the fallback end by starting MainActivity and finishing the splash.
 */
package org.cylavo.cleaner.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.cylavo.cleaner.R
import org.cylavo.cleaner.ads.AppOpenManager
import org.cylavo.cleaner.remote_config.FireConfig
import org.cylavo.cleaner.utils.PrefDefaultUtil
import org.cylavo.cleaner.utils.PreferencesProvider
import org.cylavo.cleaner.utils.SubscriptionProvider

@AndroidEntryPoint(AppCompatActivity::class)
class SplashActivity : Hilt_SplashActivity() {
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    @Inject lateinit var appOpenManager: AppOpenManager
    @Inject lateinit var defaultUtil: PrefDefaultUtil

    companion object {
        /**
         * One second, used both as the splash pause and as each polling step while waiting for the
         * ad.
         */
        private const val DEFAULT_TIMEOUT = 1000L
        /**
         * Counts polling steps rather than clock time; with 1000 ms steps the wait caps near 30
         * seconds.
         */
        private const val APP_OPEN_LOAD_TIME_SEC = 30 // 30s
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        defaultUtil.appOpenCount++
        appOpenManager.loadAd()
        Firebase.analytics.logEvent("start_splash", null)
        // Must be assigned before logExtra runs, because that lateinit field is read there.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        FireConfig.fetchConfig()
        logExtra()
        mockProgressAndShowAd()
    }

    /**
     * Runs in lifecycleScope, so the routing is dropped if the activity is destroyed during the
     * one-second delay.
     */
    private fun mockProgressAndShowAd(): Job = lifecycleScope.launch {
        delay(DEFAULT_TIMEOUT)

        PreferencesProvider.getInstance().apply {
            if (!getBoolean("privacy_police_accepted", false)) {
                // The flag is stored before the privacy screen opens, so this branch runs only on
                // the first pass.
                edit().putBoolean("privacy_police_accepted", true).apply()
                startActivity(Intent(this@SplashActivity, PrivacyPoliceActivity::class.java))
                finish()
            } else {
                if (SubscriptionProvider.hasSubscription())
                    navigateToMain()
                else
                    showAppOpen()
            }
        }
    }

    internal fun showAppOpen() {
        if (appOpenManager.isAvailable()) {
            // An observer added while the activity is already started gets onStart at once; if the
            // app is in the background it waits until the user returns, so the ad shows only over
            // a started activity.
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    Thread.sleep(50)

                    // cover the splash screen with white before showing the ad
                    window.decorView.apply {
                        foreground = ColorDrawable(Color.WHITE)
                    }
                    appOpenManager.showAd(this@SplashActivity) {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        })
                        finish()
                    }
                    // Removing the observer keeps later restarts from showing the ad again.
                    lifecycle.removeObserver(this)
                }
            })
        } else {
            // wait up to APP_OPEN_LOAD_TIME_SEC seconds for the ad while it is still loading
            lifecycleScope.launch(Dispatchers.IO) {
                var waitTime = 0
                // Example: if the ad becomes available on the fourth step, it shows at about 4
                // seconds; if loading stops with no ad after two steps, waitTime jumps to 30 and
                // the loop ends, falling through to the main screen.
                while (waitTime < APP_OPEN_LOAD_TIME_SEC) {
                    waitTime++
                    delay(DEFAULT_TIMEOUT)
                    if (appOpenManager.isAvailable()) {
                        // Calling showAppOpen again on the main thread now takes the available
                        // branch.
                        withContext(Dispatchers.Main) { showAppOpen() }
                        return@launch
                    }
                    if (!appOpenManager.isLoadingProgress()) {
                        waitTime = APP_OPEN_LOAD_TIME_SEC
                    }
                }
                withContext(Dispatchers.Main) { navigateToMain() }
            }
        }
    }

    internal fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun logExtra() {
        // Only the three listed actions are logged; a null or other action logs nothing.
        intent.action?.let {
            val bundle = Bundle()
            when (it) {
                "alarmError" -> {
                    bundle.putString("click", "alarm_error")
                    mFirebaseAnalytics.logEvent("app_open_alarm_error", bundle)
                }
                "serviceNotification" -> {
                    bundle.putString("click", "service_notification")
                    mFirebaseAnalytics.logEvent("app_open_service_notification", bundle)
                }
                "optimize_charging" -> {
                    bundle.putString("click", "power_connected")
                    mFirebaseAnalytics.logEvent("app_open_power_connected", bundle)
                }
            }
        }
    }
}
