/*
 * Base fragment-state pager adapter with a fixed count of three pages and one page-change
 * listener. registerPageChangedListener must run before pageChangedListener is read, since the
 * lateinit field throws until it is set; a second registration replaces the first.
 */
package com.coloros.shortcuts.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter

abstract class BaseCOUIFragmentStateAdapter : COUIFragmentStateAdapter {
    lateinit var pageChangedListener: PageChangedListener

    constructor(activity: FragmentActivity) : super(activity)
    constructor(fragment: Fragment) : super(fragment)

    override fun getItemCount(): Int {
        return 3
    }

    interface PageChangedListener {
        fun onPageSelected(position: Int)

        fun onPageScrollStateChanged(state: Int)
    }

    fun registerPageChangedListener(listener: PageChangedListener) {
        this.pageChangedListener = listener
    }

    companion object {
    }
}
