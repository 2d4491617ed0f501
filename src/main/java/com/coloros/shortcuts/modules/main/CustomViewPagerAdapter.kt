/*
 * Supplies the two main tabs to a ViewPager2 and keeps a position-keyed record of their fragments.
 * The record is filled by createFragment or by restoreFragment. The inner page callback reads that
 * record to resume the newly selected fragment. It then forwards scroll state and selection to the
 * listener given to setOnPageChangeListener, which must be set before any callback fires because
 * the field is lateinit.
 */
package com.coloros.shortcuts.modules.main

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.modules.autoinstruction.AutoInstructionFragment
import com.coloros.shortcuts.modules.oneinstruction.OneInstructionFragment
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.LogUtils

/**
 * For ViewPager and Fragment.
 */
class CustomViewPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    companion object {
        private const val TAG = "MainViewPagerAdapterNew"
        private const val TAB_COUNT_SIZE = 2
    }

    /**
     * Keys are tab positions. The callback reads entries with valueAt, which goes by index in
     * sorted key order, so index and position match once both tabs are recorded.
     */
    private val mFragments = SparseArray<Fragment>()

    /**
     * 交互变化监听
     */
    interface OnPageChangeListener {
        fun onPageScrollStateChanged(state: Int)

        fun onTabSelected(position: Int)
    }

    /**
     * ViewPager2 交互监听
     */
    inner class ViewPager2OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            mOnPageChangeListener.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            LogUtils.d(TAG, "onPageSelected, position#$position")
            // The size check skips the resume call when fewer than position+1 fragments are
            // recorded, for example before the selected page has been created.
            if (mFragments.size() > position) {
                val fragment = mFragments.valueAt(position)
                if (fragment is FragmentCallback) {
                    fragment.onResumeFragment()
                }
            }
            mOnPageChangeListener.onTabSelected(position)
            if (position == 1) {
                // Only the second tab logs its own event. Every selection also logs the same page
                // view.
                AnalyticsUtils.recordEvent("event_in_autoshortcut_tab")
            }
            AnalyticsUtils.recordPageView("event_open_pv_shortcuts")
        }
    }

    private lateinit var mOnPageChangeListener: OnPageChangeListener

    fun setOnPageChangeListener(onPageChangeListener: OnPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener
    }

    /**
     * 使用 FragmentStateAdapter 创建页面
     */
    override fun createFragment(position: Int): Fragment {
        LogUtils.d(TAG, "create new fragment, pos#$position")
        val fragment: Fragment = when (position) {
            0 -> {
                OneInstructionFragment.newInstance().also {
                    mFragments.put(position, it)
                }
            }
            1 -> {
                AutoInstructionFragment.newInstance().also {
                    mFragments.put(position, it)
                }
            }
            else -> throw IllegalStateException("wrong tab fragment id")
        }
        return fragment
    }

    /**
     * Lets a caller record a fragment that did not come from createFragment, such as one restored
     * by the fragment manager, so the selection callback can still reach it.
     */
    fun restoreFragment(position: Int, fragment: Fragment) {
        LogUtils.d(TAG, "onFragmentRestored, pos#$position, Fragment#$fragment")
        mFragments.put(position, fragment)
    }

    override fun getItemCount(): Int {
        return TAB_COUNT_SIZE
    }
}
