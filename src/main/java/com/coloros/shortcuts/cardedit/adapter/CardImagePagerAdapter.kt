/*
 * Picks a card-editing fragment for each ViewPager2 page from the integer id stored at that
 * position, and passes the page position to the fragment as the argument "fragment_position".
 */
package com.coloros.shortcuts.cardedit.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.aggregation.AggregationCardImageFragment
import app.cardedit.PhotoCardImageFragment
import app.dorroria.DorroRiaCardEditFragment
import cardtext.TextCardImageFragment
import com.coloros.shortcuts.cardedit.clockcard.ClockCardEditFragment

class CardImagePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    companion object

    private var mItemIds: List<Int> = emptyList()

    /**
     * Only swaps the list reference; the pager picks up the new ids only after the caller also
     * calls one of the adapter's notify methods.
     */
    fun setItemIds(ids: List<Int>) {
        mItemIds = ids
    }

    override fun getItemCount(): Int {
        return mItemIds.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment: Fragment
        val bundle = Bundle().apply {
            putInt("fragment_position", position)
        }
        // Several ids share one fragment class, and any id not listed gets a plain Fragment, which
        // shows no view. A position outside mItemIds throws IndexOutOfBoundsException.
        when (mItemIds[position]) {
            10001 -> fragment = DorroRiaCardEditFragment()
            20001, 20002, 20003 -> fragment = AggregationCardImageFragment()
            30001, 30002, 30003 -> fragment = ClockCardEditFragment()
            40001, 40002, 40003 -> fragment = PhotoCardImageFragment()
            50001, 50002, 50003 -> fragment = TextCardImageFragment()
            else -> fragment = Fragment()
        }
        fragment.arguments = bundle
        return fragment
    }
}
