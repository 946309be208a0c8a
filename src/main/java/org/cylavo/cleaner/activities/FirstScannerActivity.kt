/*
 * Animates a progress bar, a percent label and a status step from a coroutine tied to the
 * activity's lifecycle, so leaving the screen stops the count before the ad or the next screen.
 * The interstitial loads at the start, while the count runs.
 */
package org.cylavo.cleaner.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.ads.InterstitialAdManager
import org.cylavo.cleaner.databinding.ActivityFirstScannerBinding

/**
 * The first-run scan: counts 0-100 % through its steps in about 3 s, then shows the interstitial
 * and goes on to the boost offer.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class FirstScannerActivity : Hilt_FirstScannerActivity() {
    @Inject
    lateinit var interstitialAdManager: InterstitialAdManager

    private val binding by lazy { ActivityFirstScannerBinding.inflate(layoutInflater) }

    private val steps = intArrayOf(R.string.first_scan_storage, R.string.first_scan_memory, R.string.first_scan_junk)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Firebase.analytics.logEvent("start_first_scan", null)
        interstitialAdManager.loadAd()

        lifecycleScope.launch {
            for (i in 0..100) {
                binding.progress.progress = i
                binding.percent.text = "$i%"
                // Maps 0-100 onto the steps: with three steps, i = 0..33 gives step 0, 34..66 step
                // 1 and 67..99 step 2; i = 100 gives 3, clamped to the last step.
                binding.status.setText(steps[minOf(i * steps.size / 100, steps.lastIndex)])
                // 101 values at 30 ms each take about 3 s.
                delay(30)
            }
            // The boost offer opens only from the ad callback, and finish keeps this scan off the
            // back stack.
            interstitialAdManager.show(this@FirstScannerActivity) {
                startActivity(Intent(this@FirstScannerActivity, FirstBoostOfferActivity::class.java))
                finish()
            }
        }
    }
}
