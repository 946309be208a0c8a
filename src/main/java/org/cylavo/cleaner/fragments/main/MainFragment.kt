/*
 * Runs the home screen: when the view is created it starts the pulse animation, fills in storage
 * usage once, observes RAM usage and wires each shortcut button to log an analytics event and open
 * its activity. Each resume recolours the clean button, restarts the chevron bob and shows warning
 * dots by comparing stored last-action times with fixed intervals. Every view access goes through
 * useVB, and the injected prefDefaultUtil supplies all the stored times.
 */
package org.cylavo.cleaner.fragments.main

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.AppManagerActivity
import org.cylavo.cleaner.activities.BoostActivity
import org.cylavo.cleaner.activities.clean.CleanerActivity
import org.cylavo.cleaner.activities.large_file.LargeFileScannerActivity
import org.cylavo.cleaner.databinding.FragmentMainBinding
import org.cylavo.cleaner.fragments.CommonFragment
import org.cylavo.cleaner.util.BatteryStateManager
import org.cylavo.cleaner.util.BytesFormatter
import org.cylavo.cleaner.util.DiskStat
import org.cylavo.cleaner.util.RamStateUtil
import org.cylavo.cleaner.utils.Intervals
import org.cylavo.cleaner.utils.PrefDefaultUtil
import splitties.resources.colorSL
import splitties.resources.drawable

/**
 * With CommonFragment named here, Hilt generates Hilt_MainFragment as its subclass, and the
 * inflater passed up lets the base create FragmentMainBinding.
 */
@AndroidEntryPoint(CommonFragment::class)
class MainFragment :
    Hilt_MainFragment<FragmentMainBinding>(MainFragmentBindingInflater()) {

    @Inject
    lateinit var batteryStateManager: BatteryStateManager

    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil

    /**
     * Built with the fragment itself at construction and started from onViewCreated, so the pulse
     * restarts for each new view.
     */
    private val animateControl = MainFragmentPulseAnimateControl(this)

    override fun onResume() {
        super.onResume()
        // Colour and warning dots are recomputed on every resume, so a stored time that changed
        // while another screen was open shows as soon as the user comes back.
        updateCleanBtnAppearance()
        updateWarningPointsVisibility()

        useVB {
            // A tap fades and enlarges the clean button as the cleaner opens; it is whole again on
            // return.
            cleanBtn.scaleX = 1f
            cleanBtn.scaleY = 1f
            cleanBtn.alpha = 1f
            // The old chevron animation is cancelled before a new one is attached, because this
            // runs on every resume.
            chevron.animation?.cancel()
            // The offset is 8 dp turned into pixels; at density 3.0 the chevron rises 24 px and
            // returns, each leg taking 1000 ms, forever.
            chevron.animation = TranslateAnimation(
                0f,
                0f,
                0f,
                -(requireContext().resources.displayMetrics.density * 8f)
            ).apply {
                repeatMode = TranslateAnimation.REVERSE
                repeatCount = TranslateAnimation.INFINITE
                duration = 1_000
            }
        }

    }

    private fun updateWarningPointsVisibility() {
        useVB {
            // The comparison is strict, so a dot appears only once more than the full interval has
            // passed since the stored time.
            warningPointPS.visibility =
                if (prefDefaultUtil.lastBatteryTime + Intervals.warnPowerSaver < System.currentTimeMillis()) View.VISIBLE else View.GONE
            warningPointJC.visibility =
                if (prefDefaultUtil.lastCleanTime + Intervals.warnJunkClean < System.currentTimeMillis()) View.VISIBLE else View.GONE
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Storage is read only here, so unlike the button colour it is not refreshed on resume.
        animateControl.animatePulse()
        calcStorage()
        calcMemory()
    }

    private fun updateCleanBtnAppearance() {
        useVB {
            // Both branches set the same five properties, so switching between red and green fully
            // replaces the previous look; both pulse lines share one drawable.
            if (prefDefaultUtil.lastCleanTime + Intervals.warnMainBtn < System.currentTimeMillis()) {
                cleanBtnBgGradient.backgroundTintList = context!!.colorSL(R.color.bg_main_btn_red)
                val pulseDrawable = context!!.drawable(R.drawable.main_btn_pulse_red)
                pulseLine1.foreground = pulseDrawable
                pulseLine2.foreground = pulseDrawable
                cleanBtn.backgroundTintList = context!!.colorSL(R.color.bg_main_btn_red)
                cleanBtnBg.setBackgroundResource(R.drawable.main_btn_red)
            } else {
                cleanBtnBgGradient.backgroundTintList = context!!.colorSL(R.color.bg_main_btn_green)
                val pulseDrawable = context!!.drawable(R.drawable.main_btn_pulse_green)
                pulseLine1.foreground = pulseDrawable
                pulseLine2.foreground = pulseDrawable
                cleanBtn.backgroundTintList = context!!.colorSL(R.color.bg_main_btn_green)
                cleanBtnBg.setBackgroundResource(R.drawable.main_btn_green)
            }
        }
    }

    private fun calcMemory() {
        useVB {
            // Observing with viewLifecycleOwner ends the observer when the view is destroyed, so a
            // recreated view does not add a second one; the boost check runs only when a new value
            // arrives.
            RamStateUtil.ramUsageLiveData.observe(viewLifecycleOwner) {
                memoryUsed.text = "$it%"
                memoryUsed.visibility =
                    if (prefDefaultUtil.lastBoostTime + Intervals.warnPhoneBoost < System.currentTimeMillis()) View.VISIBLE else View.GONE
            }

            // Button wiring lives here, so it happens once per view creation.
            initCleanBtn()
            boost.setOnClickListener {
                Firebase.analytics.logEvent("click_home_phoneboost", null)
                startActivity(Intent(activity, BoostActivity::class.java))
            }
            junkClean.setOnClickListener {
                Firebase.analytics.logEvent("click_home_junkclean", null)
                startActivity(Intent(activity, CleanerActivity::class.java))
            }
            cooler.setOnClickListener {
                Firebase.analytics.logEvent("click_home_uninstallapps", null)
                startActivity(Intent(activity, AppManagerActivity::class.java))
            }
            powerSave.setOnClickListener {
                Firebase.analytics.logEvent("click_home_largefilecleaner", null)
                startActivity(Intent(activity, LargeFileScannerActivity::class.java))
            }
        }
    }

    private fun initCleanBtn() {
        useVB {
            // Ignores further taps until the fade-out animation has finished
            var isClicked = false
            cleanBtn.setOnClickListener {
                if (isClicked) return@setOnClickListener
                Firebase.analytics.logEvent("click_home_clean", null)
                isClicked = true
                // Clearing and resetting first makes a tap during a leftover animation start from
                // full size and opacity.
                cleanBtn.clearAnimation()
                cleanBtn.scaleX = 1f
                cleanBtn.scaleY = 1f
                cleanBtn.alpha = 1f
                // The button grows to 1.5x over 500 ms while a separate fade takes alpha to 0 over
                // 450 ms; the flag clears when the fade ends.
                cleanBtn.animate().scaleX(1.5f).scaleY(1.5f).setDuration(500).setInterpolator(
                    DecelerateInterpolator()
                ).start()
                cleanBtn.animate().alpha(0f).setDuration(450).withEndAction {
                    isClicked = false
                }.start()
                // The cleaner opens 250 ms after the tap, partway through the fade; onResume
                // restores scale and alpha later.
                cleanBtn.postDelayed({
                    startActivity(
                        Intent(
                            activity,
                            CleanerActivity::class.java
                        )
                    )
                }, 250)
            }
        }
    }

    private fun calcStorage() {
        val stat = DiskStat()
        val usedSpace = stat.usedSpace
        val totalSpace = stat.totalSpace

        val usedText = getString(R.string.used_storage)
        val selectedTextColor = ContextCompat.getColor(requireContext(), R.color.selected_text)
        // The text reads "<label> <used> / <total>"; only the used size is coloured, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps that colour from spreading to the " / " appended after
        // it.
        val spannable = SpannableStringBuilder(usedText).append(' ').append(
            BytesFormatter(
                usedSpace
            ).byteSize().format(),
            ForegroundColorSpan(
                selectedTextColor
            ),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ).append(" / ").append(
            BytesFormatter(
                totalSpace
            ).byteSize().format()
        )

        useVB { usedStorageText.text = spannable }

    }
}
