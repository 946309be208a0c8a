/*
 * Builds the profile screen: a version label and four buttons, each of which logs its own
 * analytics event before acting. Premium opens the paywall, feedback opens an email chooser
 * prefilled with device details, rate shows the rating dialog, and about opens the about screen.
 * The binding comes from ProfileFragmentBindingInflater. All wiring happens once, in initViews,
 * after the base onViewCreated has run.
 */
package org.cylavo.cleaner.fragments.profile

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.AboutActivity
import org.cylavo.cleaner.activities.paywall.PayWallLauncher
import org.cylavo.cleaner.databinding.FragmentProfileBinding
import org.cylavo.cleaner.dialog.RateDialogFragment
import org.cylavo.cleaner.fragments.CommonFragment

@AndroidEntryPoint(CommonFragment::class)
class ProfileFragment : Hilt_ProfileFragment<FragmentProfileBinding>(ProfileFragmentBindingInflater()) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        useVB {
            // The version number is a fixed string appended after the localized label, not a value
            // read from the installed package.
            version.text = getString(R.string.str_version).plus(": 1.82")
            premiumBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_settings_premium", null)
                PayWallLauncher.launch(requireContext())
            }

            feedbackBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_settings_feedback", null)
                try {
                    // The body opens with a greeting and blank lines for the user's own text,
                    // followed by the manufacturer, model, SDK level and release version.
                    val infoData = "Hello\n\n\n\n${Build.MANUFACTURER}  ${Build.MODEL} ${Build.VERSION.SDK_INT} v.${Build.VERSION.RELEASE} "
                    // SENDTO with a bare mailto: URI limits the choice to email apps; recipient,
                    // subject and body travel as extras.
                    Intent(Intent.ACTION_SENDTO).also {
                        it.data = Uri.parse("mailto:")
                        it.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
                        it.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                        it.putExtra(Intent.EXTRA_TEXT, infoData)
                        startActivity(
                            Intent.createChooser(
                                it,
                                resources.getString(R.string.str_feedback)
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Any exception while building or starting the intent is printed and otherwise
                    // ignored, so the click does nothing visible.
                    e.printStackTrace()
                }
            }
            rateBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_settings_rate", null)
                RateDialogFragment.show(parentFragmentManager)
            }
            aboutBtn.setOnClickListener {
                Firebase.analytics.logEvent("click_settings_aboutus", null)
                Intent(activity, AboutActivity::class.java).also {
                    startActivity(it)
                }
            }
        }
    }
}
