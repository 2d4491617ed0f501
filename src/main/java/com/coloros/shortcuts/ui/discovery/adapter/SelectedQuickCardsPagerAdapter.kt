/*
 * Supplies the two pages of a ViewPager2. Position 0 builds a QuickServiceFragment, position 1 a
 * PersonalizedCardFragment, and any other position throws. The inner callback, once registered on
 * the pager, forwards page selection and scroll-state changes to the adapter's
 * pageChangedListener.
 */
package com.coloros.shortcuts.ui.discovery.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.base.BaseCOUIFragmentStateAdapter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.ui.discovery.bannerdetail.PersonalizedCardFragment
import com.coloros.shortcuts.ui.discovery.bannerdetail.QuickServiceFragment

class SelectedQuickCardsPagerAdapter(activity: FragmentActivity) :
    BaseCOUIFragmentStateAdapter(activity) {
    companion object {
        private const val TAG = "SelectedQuickCardsPagerAdapter"
    }


    /**
     * This count must match the branches in createFragment; raising it without adding a branch
     * makes the extra position throw.
     */
    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment {
        LogUtils.logDebug(TAG, "createFragment,position:$position")
        return when (position) {
            0 -> QuickServiceFragment.newInstance()

            1 -> PersonalizedCardFragment.newInstance()

            else -> throw IllegalStateException("wrong tab fragment id")
        }
    }

    /**
     * It is an inner class so it can reach the adapter's pageChangedListener.
     */
    inner class ViewPager2OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) = pageChangedListener.onPageSelected(position)

        override fun onPageScrollStateChanged(state: Int) =
            pageChangedListener.onPageScrollStateChanged(state)
    }
}
