/*
 * Supplies two pages to a ViewPager2 inside SelectOneShortcutsFragment. Page 0 holds the
 * one-shortcut list and page 1 the manual shortcuts, both built with 1 and the fragment's current
 * selected type. The inner callback relays scroll-state and selection events to
 * pageChangedListener.
 */
package com.coloros.shortcuts.ui.sort.allshortcuts

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.base.BaseCOUIFragmentStateAdapter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.ui.my.manual.ManualShortcutFragment

class SelectOneShortcutsVPAdapter(private val fragment: SelectOneShortcutsFragment) :
    BaseCOUIFragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        LogUtils.logDebug(TAG, "createFragment position:$position")
        return when (position) {
            0 -> AllOneShortcutsFragment.newInstance(
                1,
                fragment.getSelectedType()
            )
            1 -> ManualShortcutFragment.newInstance(
                1,
                fragment.getSelectedType()
            )
            else -> {
                // Any position other than 0 or 1 throws, so getItemCount must match these
                // branches.
                throw IllegalStateException("wrong tab fragment id")
            }
        }
    }

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Forwards scroll-state and selection events to pageChangedListener.
     */
    inner class ViewPager2OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            pageChangedListener.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            pageChangedListener.onPageSelected(position)
        }
    }

    companion object {
        private const val TAG = "SelectOneShortcutsVPAdapter"
    }
}
