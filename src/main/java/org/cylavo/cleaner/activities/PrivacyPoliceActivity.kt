/*
 * Shows the agreement screen that must be accepted before the first scanner screen opens. The
 * start button is enabled only while the accept checkbox is ticked. The first tap opens
 * FirstScannerActivity and finishes this activity. The agreement text gets two clickable spans,
 * placed at fixed character offsets chosen by the device language, which open the privacy and
 * terms pages in a browser. A looping glare sweep and pulse animation runs over the start button,
 * and the system back button is blocked.
 */
package org.cylavo.cleaner.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.ActivityPrivacyPoliceBinding

@AndroidEntryPoint(AppCompatActivity::class)
class PrivacyPoliceActivity : Hilt_PrivacyPoliceActivity() {
    /**
     * Ignores taps after the first one, so repeated fast taps cannot start FirstScannerActivity
     * more than once before finish takes effect.
     */
    private var startClicked: Boolean = false

    private val binding by lazy { ActivityPrivacyPoliceBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        Firebase.analytics.logEvent("start_policy", null)
        setPrivacyTextClickable()

        binding.btnStart.setOnClickListener {
            if(startClicked) return@setOnClickListener
            startClicked = true

            Firebase.analytics.logEvent("click_start", null)
            startActivity(Intent(this, FirstScannerActivity::class.java))
            finish()
        }
        // The button's enabled state follows the checkbox, so unticking it disables the start
        // button again.
        binding.acceptCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.btnStart.isEnabled = isChecked
        }
        binding.animateFlashAndPulse()
    }

    /**
     * Runs one cycle: the glare sweeps across, then the pulse fades in and out. At the end of the
     * cycle the method calls itself, so the sequence repeats with no stop condition inside the
     * method.
     */
    private fun ActivityPrivacyPoliceBinding.animateFlashAndPulse() {
        val sweepDuration = 1200L
        val delayAfterSweep = 2000L
        val glareWidth = resources.getDimension(R.dimen.start_btn_glare_width)

        // Posting to root delays the setup until after layout, so root.width is already measured
        // when the sweep target is computed.
        root.post {
            // Подготовка анимации блика
            glareFrame.translationX = -glareWidth
            // The pulse is reset to transparent on every cycle, so each cycle starts with the same
            // fade-in.
            pulseFrame.alpha = 0f
            pulseFrame.isVisible = true
            glareFrame.isVisible = true

            // Запускаем блик
            glareFrame.animate()
                .translationX(root.width + glareWidth)
                .setDuration(sweepDuration)
                .setInterpolator(LinearInterpolator())
                .start()

            // Через delayAfterSweep запускаем пульсацию
            glareFrame.postDelayed({
                // The delay is counted from the start of the sweep, not its end. For example, the
                // 1200 ms sweep finishes and the pulse starts 800 ms later, at 2000 ms.
                pulseFrame.animate()
                    .alpha(1f)
                    .withEndAction {
                        pulseFrame.animate()
                            .alpha(0f)
                            .withEndAction { animateFlashAndPulse() }
                            .start()
                    }
                    .start()
            }, delayAfterSweep)
        }
    }

    /**
     * Builds the agreement text and attaches one span for the privacy policy and one for the
     * terms.
     */
    private fun setPrivacyTextClickable(){
        val text = SpannableString(getString(R.string.privacy_polices_agreement))
        val privacySpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                openPrivacy(this@PrivacyPoliceActivity)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The span keeps the link colour set by super but turns off the underline.
                ds.isUnderlineText = false
            }
        }

        // From API 24 (N) the first locale in the configuration's list is used; before that, the
        // single configuration locale is used. The result is lowercased before it is compared.
        val lang = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> resources.configuration.locales[0].language
            else -> resources.configuration.locale.language
        }.lowercase()
        val isRu = lang == "ru"

        // The span offsets are hard-coded indices into the translated string, with an exclusive
        // end, so they must match the resource text. Only "ru" selects the 24..52 range; any other
        // language, such as "en", selects 29..43.
        if (isRu)
            text.setSpan(privacySpan, 24, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        else
            text.setSpan(privacySpan, 29, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val termsSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                openTermsOfUse(this@PrivacyPoliceActivity)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        if (isRu)
            text.setSpan(termsSpan, 55, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        else
            text.setSpan(termsSpan, 48, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.acceptText.text = text
        // LinkMovementMethod is needed for taps on the TextView to reach the ClickableSpan onClick
        // handlers.
        binding.acceptText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Because the override leaves out super, back presses do nothing, and the start button is the
     * only way off this screen.
     */
    override fun onBackPressed() {
        // Back navigation is blocked on this screen
    }

    companion object {
        /**
         * Each helper opens a fixed web address with ACTION_VIEW and prints the exception if
         * starting the activity fails, for example when no app can handle the intent. It returns
         * the context it was given.
         */
        fun openPrivacy(context: Context): Context{
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/")))
            }catch (e: Exception){e.printStackTrace()}
            return context
        }
        fun openTermsOfUse(context: Context): Context{
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://publisher.example/terms-conditions")))
            }catch (e: Exception){e.printStackTrace()}
            return context
        }
    }
}
