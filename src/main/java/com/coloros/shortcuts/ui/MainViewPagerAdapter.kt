/*
 * Supplies the three main tabs to a ViewPager2 and keeps its own map from tab position to fragment
 * so that callers can reach the tabs. The map is filled when this adapter creates a tab and also
 * through onFragmentCreated, which overwrites any entry already at that position. The page-change
 * callback forwards scroll and selection to pageChangedListener, refreshes the selected tab if it
 * implements Refreshable, and reports a page-view event. setCurrentPosition has to be called
 * before the third tab is created for its value to reach MyFragment.
 */
package com.coloros.shortcuts.ui

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import app.pager.Refreshable

import com.coloros.shortcuts.base.BaseViewPagerAdapter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.ui.discovery.DiscoveryFragment
import com.coloros.shortcuts.ui.my.MyFragment
import com.coloros.shortcuts.ui.sort.SortFragment

class MainViewPagerAdapter(fragmentActivity: FragmentActivity) : BaseViewPagerAdapter(fragmentActivity) {

    companion object {
        private const val TAG = "MainViewPagerAdapter"
    }

    /**
     * Keyed by tab position; a later put at the same position replaces the earlier fragment.
     */
    private val fragments = SparseArray<Fragment>()
    /**
     * Stays -1 until setCurrentPosition is called, and is read only when the third tab is created.
     */
    private var currentPosition: Int = -1

    inner class ViewPager2OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            pageChangedListener.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            pageChangedListener.onPageSelected(position)
            // Looks the tab up by its key so that a tab not yet created is skipped.
            (fragments.get(position) as? Refreshable)?.refresh()
            StatisticsUtils.reportOnce("event_open_pv_shortcuts")
        }
    }

    override fun createFragment(position: Int): Fragment {
        LogUtils2.logDebug(TAG, "createFragment, pos#$position")
        // Positions 0 to 2 map to the three tabs; any other position throws IllegalStateException.
        return when (position) {
            0 -> {
                DiscoveryFragment.createInstance().apply {
                    fragments.put(position, this)
                    // Only the first tab counts an entry here, and only when it is created, not
                    // each time it is selected.
                    StatisticsCountUtils.TabPageEnterCount(0).addCount()
                }
            }
            1 -> {
                SortFragment.newInstance().apply {
                    fragments.put(position, this)
                }
            }
            2 -> {
                // The value of currentPosition at creation time is passed in; a later
                // setCurrentPosition does not reach a fragment that already exists.
                MyFragment.newInstance(currentPosition).apply {
                    fragments.put(position, this)
                }
            }
            else -> throw IllegalStateException("wrong tab fragment id")
        }
    }

    fun getFragment(position: Int): Fragment? {
        // Returns null for a tab that has been neither created nor registered.
        return fragments.get(position)
    }

    fun onFragmentCreated(position: Int, fragment: Fragment) {
        LogUtils2.logDebug(TAG, "onFragmentCreated, pos#$position, Fragment#$fragment")
        fragments.put(position, fragment)
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }
}
