/*
 * Hosts the usage-time screen: a toolbar whose back arrow closes the activity, and a ViewPager2
 * with one page per Period, linked to a TabLayout. The pager adapter builds a fresh
 * UsageTimeFragment for a position and sets its period from Period.values() at that index; the tab
 * mediator labels the same positions from titles.
 */
package org.cylavo.cleaner.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.ActivityUsageTimeManagerBinding
import org.cylavo.cleaner.fragments.main.UsageTimeFragment
import org.cylavo.cleaner.fragments.main.UsageTimeFragment.Period

/**
 * One tab per period, in Period order: day, week, month. Each page is its own UsageTimeFragment.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class UsageTimeManagerActivity : Hilt_UsageTimeManagerActivity() {
    private val binding by lazy { ActivityUsageTimeManagerBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = Period.values().size

            override fun createFragment(position: Int): Fragment =
                UsageTimeFragment().apply { period = Period.values()[position] }
        }
        // Indexed by the same position as Period.values(), so it needs one title per Period, in
        // the same order.
        val titles = intArrayOf(R.string.usage_day, R.string.usage_week, R.string.usage_month)
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.setText(titles[position])
        }.attach()
    }
}
