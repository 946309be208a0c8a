/*
 * Supplies the three pages of the main ViewPager2, building each fragment fresh when the pager
 * asks for its position.
 */
package org.cylavo.cleaner.adapters.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.cylavo.cleaner.fragments.main.MainFragment
import org.cylavo.cleaner.fragments.profile.ProfileFragment
import org.cylavo.cleaner.fragments.tools.ToolsFragment

/**
 * The main screen's pages, in bottom-menu order: home, tools, settings.
 */
class MainAdapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount() = 3

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> MainFragment()
        1 -> ToolsFragment()
        else -> ProfileFragment()
    }
}
