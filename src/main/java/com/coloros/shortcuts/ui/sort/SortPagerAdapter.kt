/*
 * Builds the sort screen's ViewPager2 pages: position 0 is the one-shortcut list, position 1 the
 * auto-shortcut list, and position 2 the quick-card list only when hasThirdTab is set. The inner
 * callback forwards pager events to the inherited pageChangedListener.
 */
package com.coloros.shortcuts.ui.sort

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.base.BaseCOUIFragmentStateAdapter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.ui.sort.allshortcuts.AllAutoShortcutsFragment
import com.coloros.shortcuts.ui.sort.allshortcuts.AllOneShortcutsFragment
import com.coloros.shortcuts.ui.sort.quickcard.SortQuickCardFragment

class SortPagerAdapter(
    sortFragment: Fragment,
    private val hasThirdTab: Boolean
) : BaseCOUIFragmentStateAdapter(sortFragment) {
    override fun createFragment(position: Int): Fragment {
        LogUtils.logDebug(TAG, "createFragment,position:$position")
        return when (position) {
            0 -> {
                AllOneShortcutsFragment.newInstance()
            }
            1 -> {
                AllAutoShortcutsFragment.newInstance()
            }
            2 -> {
                SortQuickCardFragment.newInstance()
            }
            else -> {
                // Any position outside 0–2 throws IllegalStateException. When hasThirdTab is
                // false, getItemCount keeps the pager from requesting 2.
                error("wrong tab fragment id")
            }
        }
    }

    override fun getItemCount(): Int {
        return if (hasThirdTab) {
            3
        } else {
            2
        }
    }

    companion object {
        private const val TAG = "SortPagerAdapter"
    }

    /**
     * Has effect only after it is registered on the ViewPager2.
     */
    inner class ViewPager2OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            this@SortPagerAdapter.pageChangedListener.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            this@SortPagerAdapter.pageChangedListener.onPageSelected(position)
        }
    }
}
