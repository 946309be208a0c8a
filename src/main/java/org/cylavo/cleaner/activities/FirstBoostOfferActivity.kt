/*
 * Shows the current RAM use as a percentage and offers two ways out, boost or skip, each of which
 * finishes this screen.
 */
package org.cylavo.cleaner.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.ActivityFirstBoostOfferBinding
import org.cylavo.cleaner.util.OptimizationUtil
import org.cylavo.cleaner.util.RamStateUtil

/**
 * Offers a first boost after the first scan. Boosting ends on the result screen with the
 * "startFromBoostOffer" action, whose Back opens the main screen as a first open; skipping opens
 * it at once.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class FirstBoostOfferActivity : Hilt_FirstBoostOfferActivity() {

    private val binding by lazy { ActivityFirstBoostOfferBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Firebase.analytics.logEvent("start_first_boost_offer", null)

        // Read once at creation; the figure is not refreshed while the screen is open.
        binding.ramUsed.text = "${RamStateUtil.getCurMemPercent()}%"

        binding.boostBtn.setOnClickListener {
            // Disabled at once, so a second tap cannot start another boost while the first runs.
            binding.boostBtn.isEnabled = false
            lifecycleScope.launch {
                // Stopping processes and measuring RAM again both run off the main thread; the
                // result screen starts only after both finish.
                withContext(Dispatchers.IO) {
                    OptimizationUtil.killAllBackgroundProcesses(this@FirstBoostOfferActivity)
                    RamStateUtil.updateRamUsage()
                }
                startActivity(Intent(this@FirstBoostOfferActivity, FinishedActivity::class.java).apply {
                    action = "startFromBoostOffer"
                    putExtra("title", getString(R.string.optimized))
                    putExtra("sub_title", getString(R.string.ram_freed))
                })
                // Finishing keeps the offer off the back stack, so Back from the result screen
                // never returns here.
                finish()
            }
        }
        binding.skip.setOnClickListener {
            // The extra marks the main screen as opened for the first time, with no boost done.
            startActivity(Intent(this, MainActivity::class.java).putExtra("isFirstOpenMain", true))
            finish()
        }
    }
}
