/*
 * Shows the alternate paywall layout and logs start_paywall_light on open. Like the first variant,
 * it fetches plans from SubscriptionProvider, fills a month card and a year card, and keeps the
 * chosen plan in a local selectedSubsToBuy variable read by the continue button. Here each card's
 * own click listener sets the selection and restyles both cards with the _2 highlight drawables.
 * The default choice is made by clicking the month card programmatically.
 */
package org.cylavo.cleaner.activities.paywall

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.PrivacyPoliceActivity
import org.cylavo.cleaner.databinding.ActivityPaywall2Binding
import org.cylavo.cleaner.utils.SubscriptionProvider

class PayWallActivityV2 : AppCompatActivity() {
    companion object {
        private const val TAG = "SPC"
    }

    private val binding by lazy {
        ActivityPaywall2Binding.inflate(layoutInflater)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setContentView(binding.root)

        Firebase.analytics.logEvent("start_paywall_light", null)

        binding.close.setOnClickListener {
            finish()
        }
        binding.privacy.setOnClickListener {
            PrivacyPoliceActivity.openPrivacy(this)
        }
        binding.terms.setOnClickListener {
            PrivacyPoliceActivity.openTermsOfUse(this)
        }
        fetchSubs()
    }

    private fun fetchSubs() {
        SubscriptionProvider.getSubscriptions(object : SubsFetchListener {
            override fun fetched(subs: List<SubsData>) {
                // An empty list goes to this listener's error(), so the spinner is hidden and a
                // toast shown instead of empty cards.
                if (subs.isEmpty()) {
                    error()
                    return
                }

                // Starts as the first fetched plan and is replaced by whichever card listener runs
                // last, including the simulated click below.
                var selectedSubsToBuy: SubsData = subs.first()
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    binding.monthPeriod.root.visibility = View.VISIBLE
                    binding.yearPeriod.root.visibility = View.VISIBLE

                    subs.forEach { subsData ->
                        Log.d(TAG, subsData.toString())

                        // Keeps only digits, dots and commas from the price and adds the currency,
                        // turning RUB into ₽. A price of "299.00 RUB" with valuta "RUB" becomes
                        // "299.00 ₽".
                        val price = subsData.price.replace(Regex("[^\\d.,]"),"")
                            .plus(" ")
                            .plus(subsData.valuta.replace("RUB", "₽"))

                        if (subsData is SubsData.SubsMonth) {
                            binding.monthPeriod.also {
                                it.perTV.setText(R.string.month1)
                                it.price.setText(price)
                                it.perInfoTV.setText(getString(R.string.premium_month_text, price))
                                // Sets the plan and restyles both cards in one place, so each tap
                                // leaves exactly one card highlighted.
                                it.root.setOnClickListener {
                                    selectedSubsToBuy = subsData
                                    binding.monthPeriod.root.setBackgroundResource(R.drawable.bg_period_selected_pw_2)
                                    binding.monthPeriod.check.setImageResource(R.drawable.ic_checked_pw_2)
                                    binding.yearPeriod.root.setBackgroundResource(R.drawable.bg_period_pw)
                                    binding.yearPeriod.check.setImageResource(R.drawable.ic_uncheck_pw)
                                }
                            }
                        } else if (subsData is SubsData.SubsYear) {
                            binding.yearPeriod.also {
                                it.perTV.setText(R.string.year1)
                                it.price.setText(price)
                                it.perInfoTV.setText(getString(R.string.premium_year_text, price))
                                // Mirror of the month listener: selects the yearly plan, gives the
                                // year card the selected drawables and resets the month card.
                                it.root.setOnClickListener {
                                    selectedSubsToBuy = subsData
                                    binding.yearPeriod.root.setBackgroundResource(R.drawable.bg_period_selected_pw_2)
                                    binding.yearPeriod.check.setImageResource(R.drawable.ic_checked_pw_2)
                                    binding.monthPeriod.root.setBackgroundResource(R.drawable.bg_period_pw)
                                    binding.monthPeriod.check.setImageResource(R.drawable.ic_uncheck_pw)
                                }
                            }
                        }
                        // performClick only fires a listener once the month entry has been
                        // processed. From then on every pass reselects the month plan, so when a
                        // month plan exists it is the selection after the loop; with [year, month]
                        // the first pass clicks nothing and the second selects month.
                        binding.monthPeriod.root.performClick()
                    }

                    binding.continueBtn.alpha = 1f
                    // Reads selectedSubsToBuy at click time, not when the listener is attached.
                    binding.continueBtn.setOnClickListener {
                        SubscriptionProvider.startSubscription(this@PayWallActivityV2, selectedSubsToBuy)
                    }
                }
            }

            // Can run from fetched on an empty list as well as from SubscriptionProvider; the UI
            // work is posted to the main thread either way.
            override fun error() {
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@PayWallActivityV2, "Error fetching subscription info", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
