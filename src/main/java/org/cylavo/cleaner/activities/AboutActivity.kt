/*
 * Shows the About screen: a toolbar with an up button, a version label, and a privacy/terms line
 * whose two parts open their own pages. onCreate inflates the lazy binding, logs an analytics
 * event and builds the clickable text. Up navigation goes through onOptionsItemSelected.
 */
package org.cylavo.cleaner.activities

import androidx.appcompat.app.AppCompatActivity
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.ActivityAboutBinding

@AndroidEntryPoint(AppCompatActivity::class)
class AboutActivity : Hilt_AboutActivity() {

    /**
     * Lazy, so inflation waits until layoutInflater is usable; setContentView is the first to
     * touch it.
     */
    private val binding by lazy { ActivityAboutBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        Firebase.analytics.logEvent("start_about", null)

        binding.version.text = getString(R.string.str_version) + ": 1.82"

        setPrivacyTextClickable()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home (up) button acts like back, and the event is still passed on to super.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Underlined clickable spans are laid over fixed character ranges of the string resource, so
     * these offsets must change whenever the text changes. In Russian, privacy covers 0–27 and
     * terms 29 to the end; in any other language, privacy covers 0–14 and terms 19 to the end.
     */
    private fun setPrivacyTextClickable() {
        val text = getString(R.string.privacy_and_terms)
        val spannableString = SpannableString(text)
        val privacy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyPoliceActivity.openPrivacy(this@AboutActivity)
            }

            // Keeps the default link colour from super and forces an underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        // Configuration.locales exists from API 24 (N); older versions fall back to the deprecated
        // single locale field.
        val locale =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) resources.configuration.locales[0] else resources.configuration.locale
        val isRuLocale = "ru" == locale.language.lowercase()
        if (isRuLocale) spannableString.setSpan(privacy, 0, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) else spannableString.setSpan(
                privacy, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val termsOfUse = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyPoliceActivity.openTermsOfUse(this@AboutActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        if (isRuLocale) spannableString.setSpan(termsOfUse, 29, text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) else {
            spannableString.setSpan(termsOfUse, 19, text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.privacyAndTerms.text = spannableString
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        binding.privacyAndTerms.movementMethod = LinkMovementMethod.getInstance()
    }
}
