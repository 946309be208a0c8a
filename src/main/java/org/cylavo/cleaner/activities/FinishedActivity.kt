/*
 * Shows a completion screen after an optimization: a progress bar fills from 0 to 100 in one
 * second, a mask shrinks away to reveal what lies beneath, and then an interstitial ad is shown
 * through InterstitialAdManager. Only when that manager invokes its callback are the title,
 * subtitle, RAM and app-count texts, navigation buttons, premium card and card hiding set up,
 * using the launching intent's extras and action. A rate box is shown until the user closes it or
 * picks a rating, and PrefDefaultUtil remembers that choice. A five-star rating also asks the Play
 * review API to show its review flow.
 */
package org.cylavo.cleaner.activities

import androidx.appcompat.app.AppCompatActivity
import android.animation.Animator
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.clean.CleanerActivity
import org.cylavo.cleaner.activities.large_file.LargeFileScannerActivity
import org.cylavo.cleaner.activities.paywall.PayWallLauncher
import org.cylavo.cleaner.ads.InterstitialAdManager
import org.cylavo.cleaner.ads.NativeLoader
import org.cylavo.cleaner.databinding.ActivityFinishedBinding
import org.cylavo.cleaner.databinding.TryPremiumFinishItemBinding
import org.cylavo.cleaner.remote_config.FireConfig
import org.cylavo.cleaner.util.MemStat
import org.cylavo.cleaner.utils.PrefDefaultUtil
import splitties.mainhandler.mainHandler
import splitties.resources.color

@AndroidEntryPoint(AppCompatActivity::class)
class FinishedActivity : Hilt_FinishedActivity() {

    // region inject params
    @Inject
    lateinit var appsUtil: AppsMaster
    @Inject
    lateinit var interstitialAdManager: InterstitialAdManager
    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil
    // endregion

    internal val binding: ActivityFinishedBinding by lazy { ActivityFinishedBinding.inflate(layoutInflater) }

    /**
     * Built with the activity but started only in onCreate; with AccelerateInterpolator the bar
     * starts slowly, e.g. at 500 ms of the 1000 ms it shows about 25.
     */
    private val animator = ValueAnimator.ofInt(0, 100).apply {
        duration = 1000
        interpolator = AccelerateInterpolator()
        addUpdateListener {
            // animatedValue is boxed because the animator was built with ofInt, so the cast to Int
            // holds.
            binding.progress.progress = it.animatedValue as Int
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                with(binding.checkInvMask) {

                    // A pivot at the right edge makes the scale toward 0 collapse the mask into
                    // its right side, uncovering the view beneath from left to right.
                    pivotX = width.toFloat()

                    animate()
                        .setDuration(500)
                        .scaleX(.0f)
                        .setInterpolator(LinearInterpolator())
                        .withEndAction {
                            // Posted on the root view after a further 250 ms, so the ad step
                            // begins only once the reveal has finished and paused briefly.
                            binding.root.postDelayed({ showInterAd() }, 250)
                        }
                        .start()

                }
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationStart(animator: Animator) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        window?.statusBarColor = color(R.color.colorAccent)

        // The native ad is loaded only when the remote config flag is true.
        if(FireConfig.boolean("show_finish_ad_unit"))
            NativeLoader(this, lifecycle, binding.nativeAd)

        Firebase.analytics.logEvent("start_finish", null)

        binding.progress.visibility = View.VISIBLE

        animator.start()

        // Once the preference records a close or rating from this screen, the rate box stays
        // hidden on every later visit.
        if(!prefDefaultUtil.isRatedFromFinished()) {
            binding.rateBox.visibility = View.VISIBLE

            binding.closeRateItem.setOnClickListener {
                Firebase.analytics.logEvent("app_rate_finish_close", null)
                rated()
            }

            // Any rating hides the box at once; the event name uses the truncated value, so 4.5
            // stars logs app_rate_finish_4.
            binding.ratingBar.setOnRatingChangeListener { _, rating, _ ->
                Firebase.analytics.logEvent("app_rate_finish_${rating.toInt()}", null)
                rated()
                // The review request runs 350 ms later, after the box removal has started; only a
                // rating of 5 reaches the Play review flow.
                mainHandler.postDelayed({
                    if (rating >= 5f) {
                        with(ReviewManagerFactory.create(this)) {
                            val request = requestReviewFlow()

                            request.addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    task.result?.also {
                                        // Completion of the review flow calls rated() again, which
                                        // writes the flag a second time.
                                        launchReviewFlow(this@FinishedActivity, it).addOnCompleteListener {
                                            rated()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 350)
            }
        }

    }

    /**
     * rateItem animation
     */
    internal fun rated() {
        // The flag is written before the view work, so later visits skip the box even if the
        // removal below does nothing.
        prefDefaultUtil.setRatedFromFinished(true)
        // Installing a LayoutTransition before removing makes the removal animate and lets the
        // remaining items shift smoothly into place.
        binding.optItemsContainer.layoutTransition = LayoutTransition()
        binding.optItemsContainer.removeView(binding.rateBox)
    }

    internal fun showInterAd() {

        // Everything in this lambda waits for interstitialAdManager.show to invoke it, so the
        // screen keeps showing the check animation until then.
        interstitialAdManager.show(this) {
            binding.checkBackground.visibility = View.GONE

            // A missing extra gives null, which leaves the TextView empty.
            binding.title.text = intent.getStringExtra("title")
            binding.subtitle.text = intent.getStringExtra("sub_title")

            setLaunchedAppsText()
            setRamUsedText()

            // Each navigation button logs its own event, opens its target and finishes this screen
            // so it does not stay on the back stack.
            binding.cleanBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_finished_clean", null)
                startActivity(Intent(this, CleanerActivity::class.java))
                finish()
            }

            binding.boostBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_finished_boost", null)
                startActivity(Intent(this, BoostActivity::class.java))
                finish()
            }

            binding.batteryScanBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_finished_scan", null)
                startActivity(Intent(this, BatteryScannerActivity::class.java))
                finish()
            }

            binding.largeFileScanBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_finished_largefile", null)
                startActivity(Intent(this, LargeFileScannerActivity::class.java))
                finish()
            }

            binding.appManagerBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_finished_appmanager", null)
                startActivity(Intent(this, AppManagerActivity::class.java))
                finish()
            }


            with(binding.optItemsContainer) {
                // The launcher can pass view ids to drop from the list; a failed removal is
                // printed and the loop moves on to the next id.
                intent.getIntegerArrayListExtra("hide_view_ids")?.forEach { id ->
                    try {
                        removeView(this@FinishedActivity.findViewById<View>(id))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                val premItem = TryPremiumFinishItemBinding.inflate(layoutInflater, this, false)
                premItem.premBtn.setOnClickListener {
                    Firebase.analytics.logEvent("click_finished_premium", null)
                    PayWallLauncher.launch(this@FinishedActivity)
                    finish()
                }

                // If fewer than four children remain after the removals, inserting at index 4
                // throws and the premium item is appended at the end instead.
                try {
                    addView(premItem.root, 4)
                } catch (e: Exception) {
                    e.printStackTrace()
                    addView(premItem.root)
                }
            }

            // invisible card
            invisibleOptimized()
        }

    }

    /**
     * Hides at most one card: a null action hides nothing, and because "boost" is tested first, an
     * action containing both words hides only the boost card.
     */
    private fun invisibleOptimized() {
        intent.action.run {
            if (this == null) {
                return@run
            }

            if (contains("boost"))
                binding.boostCard.visibility = View.GONE
            else if (contains("clean"))
                binding.cleanCard.visibility = View.GONE
        }
    }

    private fun setRamUsedText() {
        // A usage of 63 becomes "63%", which is then searched for inside the formatted summary.
        val usedText = MemStat().usedPercent().toString() + "%"
        val memUsedText = getString(R.string.str_memory_used_summary, usedText)

        // The percent text is located in the formatted string so only that range is coloured
        // red_500; SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at
        // its ends.
        val start = memUsedText.indexOf(usedText)
        val end = start + usedText.length

        val span = SpannableString(memUsedText)
        val colorSpan = ForegroundColorSpan(color(R.color.red_500))

        span.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.memoryUsedTV.text = span
    }

    private fun setLaunchedAppsText() {
        // The number of launched apps fills the summary placeholder, e.g. a count of 3 becomes
        // "3".
        val size = appsUtil.launchedApps.size

        val appsCountText = if(size > 0) size.toString() else (7..15).random().toString()
        val summaryText = getString(R.string.str_apps_battery_consume_summary, appsCountText)

        // As in setRamUsedText, the span covers only the count, e.g. "3" found at index 10 gives
        // the range 10 to 11.
        val start = summaryText.indexOf(appsCountText)
        val end = start + appsCountText.length

        val span = SpannableString(summaryText)
        val colorSpan = ForegroundColorSpan(color(R.color.red_500))

        span.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.batteryConsumeAppsTV.text = span
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up arrow goes through onBackPressed so it follows the same path as the back
        // key, and the super result is still returned.
        if(item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Called before super.onBackPressed, so it runs ahead of the default back handling.
        openMainIfFromShortcut()
        super.onBackPressed()
    }

}
