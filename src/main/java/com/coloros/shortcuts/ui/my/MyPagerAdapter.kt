/*
 * Supplies the pages for MyFragment's view pager: three pages, or four when showFourTabs is set,
 * with a new fragment created for each position. The inner callback, registered on the pager by
 * MyFragment, forwards scroll and selection events to the base adapter's pageChangedListener,
 * which MyFragment registers as itself. It then refreshes the selected page if it is Refreshable
 * and reports a statistics event when pages 1 or 2 are selected.
 */
package com.coloros.shortcuts.ui.my

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.pager.Refreshable
import com.coloros.shortcuts.base.BaseCOUIFragmentStateAdapter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.ui.my.auto.AutoInstructionFragment
import com.coloros.shortcuts.ui.my.latest.LatestUsageFragment
import com.coloros.shortcuts.ui.my.manual.ManualShortcutFragment
import com.coloros.shortcuts.ui.my.quickcard.MyQuickCardFragment

class MyPagerAdapter(
    private val myFragment: MyFragment,
    private val showFourTabs: Boolean,
) : BaseCOUIFragmentStateAdapter(myFragment) {

    override fun getItemCount(): Int = if (showFourTabs) 4 else 3

    /**
     * Any position outside 0 to 3 throws, so getItemCount must never exceed 4.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> LatestUsageFragment.newInstance()
            1 -> ManualShortcutFragment.newInstance()
            2 -> AutoInstructionFragment.create()
            3 -> MyQuickCardFragment.newInstance()
            else -> throw IllegalStateException("wrong tab fragment id")
        }
    }

    inner class MyPagerOnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            pageChangedListener.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            LogUtils2.logVerbose(TAG, "onPageSelected, position:$position")
            // The listener runs first, so MyFragment has stored the new progress before the page
            // refreshes.
            pageChangedListener.onPageSelected(position)
            if (position >= 0) {
                val fragment = myFragment.fragmentAt(position)
                if (fragment is Refreshable) {
                    fragment.refresh()
                }
            }
            if (position == 1 || position == 2) {
                // reportOnce is called for both the manual page and the auto page under the same
                // event name.
                StatisticsUtils.reportOnce("event_open_pv_shortcuts")
            }
        }
    }

    companion object {
        private const val TAG = "MyPagerAdapter"
    }
}
