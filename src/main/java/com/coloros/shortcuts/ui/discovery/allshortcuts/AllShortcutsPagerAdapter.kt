/*
 * Supplies the two pages of the all-shortcuts ViewPager2 and creates a new fragment for each
 * position when asked.
 */
package com.coloros.shortcuts.ui.discovery.allshortcuts

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.coloros.shortcuts.utils.LogUtils

class AllShortcutsPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    companion object {
        private const val TAG = "AllShortcutsPagerAdapter"
        const val TAB_ALL_ONE_SHORTCUTS: Int = 0
        const val TAB_ALL_AUTO_SHORTCUTS: Int = 1
    }

    /**
     * Only positions 0 and 1 are valid; any other position throws IllegalStateException.
     */
    override fun createFragment(position: Int): Fragment {
        LogUtils.debug(TAG, "createFragment")
        return when (position) {
            TAB_ALL_ONE_SHORTCUTS -> AllOneShortcutsFragment.newInstance()
            TAB_ALL_AUTO_SHORTCUTS -> AllAutoShortcutsFragment.newInstance()
            else -> throw IllegalStateException("wrong tab fragment id")
        }
    }

    /**
     * Must stay in step with the two TAB_ constants and the activity's two tab titles.
     */
    override fun getItemCount(): Int {
        return 2
    }
}
