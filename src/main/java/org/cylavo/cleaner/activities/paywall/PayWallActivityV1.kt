/*
 * Shows a subscription paywall. After wiring the close, privacy and terms links, it asks
 * SubscriptionProvider for plans and fills a month card and a year card with formatted prices. A
 * local selectedSubs variable holds the plan to buy and is shared by the card listeners and the
 * continue button. selectPremType swaps the highlight between the cards, and all view changes are
 * posted with runOnUiThread.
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
import org.cylavo.cleaner.databinding.ActivityPaywall1Binding
import org.cylavo.cleaner.databinding.PeriodPwBinding
import org.cylavo.cleaner.utils.SubscriptionProvider

class PayWallActivityV1 : AppCompatActivity() {
    companion object {
        private const val TAG = "SPC"
    }

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so later listeners
     * reuse the same view tree.
     */
    private val binding by lazy {
        ActivityPaywall1Binding.inflate(layoutInflater)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setContentView(binding.root)

        Firebase.analytics.logEvent("start_paywall", null)

        binding.close.setOnClickListener {
            finish()
        }
        binding.privacy.setOnClickListener {
            PrivacyPoliceActivity.openPrivacy(this)
        }
        binding.terms.setOnClickListener {
            PrivacyPoliceActivity.openTermsOfUse(this)
        }
        // Called last so the close, privacy and terms links work while plans are loading.
        fetchSubs()
    }

    private fun fetchSubs() {
        SubscriptionProvider.getSubscriptions(object : SubsFetchListener {
            override fun fetched(subs: List<SubsData>) {
                // An empty list is routed to this listener's own error(), which hides the spinner
                // and shows a toast.
                if (subs.isEmpty()) {
                    error()
                    return
                }

                // Captured by the card and continue listeners. A card tap overwrites it, so
                // continue buys the last tapped plan, or the first fetched one if none was tapped.
                var selectedSubs: SubsData = subs.first()
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    binding.monthPeriod.root.visibility = View.VISIBLE
                    binding.yearPeriod.root.visibility = View.VISIBLE

                    subs.forEach { subsData ->
                        Log.d(TAG, subsData.toString())

                        // Strips everything except digits, dots and commas, then appends the
                        // currency code with RUB shown as ₽. For price "$4.99" and valuta "USD"
                        // this gives "4.99 USD".
                        val price = subsData.price.replace(Regex("[^\\d.,]"),"")
                            .plus(" ")
                            .plus(subsData.valuta.replace("RUB", "₽"))

                        // The sealed class has only these two subtypes, so each entry fills
                        // exactly one card; a second entry of the same type overwrites that card's
                        // text and listener.
                        if (subsData is SubsData.SubsMonth) {
                            binding.monthPeriod.also {
                                it.perTV.setText(R.string.month1)
                                it.price.setText(price)
                                it.perInfoTV.setText(getString(R.string.premium_month_text, price))
                                it.root.setOnClickListener {
                                    selectedSubs = subsData
                                    selectPremType(binding.monthPeriod, binding.yearPeriod)
                                }
                            }
                        } else if (subsData is SubsData.SubsYear) {
                            binding.yearPeriod.also {
                                it.perTV.setText(R.string.year1)
                                it.price.setText(price)
                                it.perInfoTV.setText(getString(R.string.premium_year_text, price))
                                it.root.setOnClickListener {
                                    selectedSubs = subsData
                                    selectPremType(binding.yearPeriod, binding.monthPeriod)
                                }
                            }
                        }
                        // Reapplied after each entry, leaving the month card highlighted and the
                        // year card plain once the loop ends.
                        selectPremType(binding.monthPeriod, binding.yearPeriod)
                    }

                    binding.continueBtn.alpha = 1f
                    binding.continueBtn.setOnClickListener {
                        SubscriptionProvider.startSubscription(this@PayWallActivityV1, selectedSubs)
                    }
                }
            }

            override fun error() {
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@PayWallActivityV1, "Error fetching subscription info", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Only changes drawables: the first binding gets the selected background and checked icon, the
     * second gets the plain ones. Callers update selectedSubs themselves.
     */
    private fun selectPremType(selectedPeriodView: PeriodPwBinding, unselectedPeriodView: PeriodPwBinding) {
        selectedPeriodView.root.setBackgroundResource(R.drawable.bg_period_selected_pw)
        selectedPeriodView.check.setImageResource(R.drawable.ic_checked_pw)
        unselectedPeriodView.root.setBackgroundResource(R.drawable.bg_period_pw)
        unselectedPeriodView.check.setImageResource(R.drawable.ic_uncheck_pw)
    }
}
