/*
 * Supplies the two pages of the card picker. Page 0 is a ChoiceAllFavoriteCardFragment and page 1
 * a FavoriteCardFragment, and both are created with the same card type and widget code. Any other
 * position throws IllegalStateException. The inner callback passes ViewPager2 scroll-state and
 * selection events on to the base adapter's pageChangedListener.
 */
package com.coloros.shortcuts.ui.my.choicecard

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.base.BaseViewPagerAdapter
import com.coloros.shortcuts.base.utils.LogUtils2

class ChoiceCardViewPagerAdapter(
    choiceCardFragment: ChoiceCardFragment,
    private val cardType: Int,
    private val widgetCode: String
) : BaseViewPagerAdapter(choiceCardFragment) {

    override fun createFragment(position: Int): Fragment {
        LogUtils2.logDebug(TAG, "createFragment position:$position")
        return when (position) {
            0 ->
                ChoiceAllFavoriteCardFragment.newInstance(cardType, widgetCode)

            1 ->
                FavoriteCardFragment.newInstance(cardType, widgetCode)

            else -> throw IllegalStateException("wrong tab fragment id")
        }
    }



    override fun getItemCount(): Int {
        // Must match the two positions that createFragment handles; a larger count would make
        // position 2 throw.
        return 2
    }

    /**
     * Forwards ViewPager2 page events to the base adapter's pageChangedListener.
     */
    inner class ViewPager2OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(@ViewPager2.ScrollState state: Int) {
            pageChangedListener.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            pageChangedListener.onPageSelected(position)
        }
    }

    companion object {
        private const val TAG = "ChoiceCardViewPagerAdapter"
    }
}
