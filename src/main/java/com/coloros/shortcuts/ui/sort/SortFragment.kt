/*
 * Hosts a tabbed screen where a ViewPager2 shows two pages, or three when
 * AppUtils.isQuickCardSwitchEnabled() is true, with a COUITabLayout above it. onViewCreated builds
 * a SortPagerAdapter with that same flag and registers this fragment as the adapter's page-changed
 * listener. It also registers the adapter's own page-change callback on the pager, then links tabs
 * to pages through a mediator that names each tab from the lazily built title array. When a page
 * is selected, or refresh() is called from outside, the fragment looks up the page fragment at
 * that position and refreshes it if it implements Refreshable. onDestroyView unregisters the
 * callback added in onViewCreated.
 */
package com.coloros.shortcuts.ui.sort

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.databinding.ActivityAllShortcutsBinding
import app.pager.BaseViewPagerFragment
import app.pager.Refreshable
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseCOUIFragmentStateAdapter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.utils.AppUtils
import com.garberex.appcompat.tablayout.COUITab
import com.garberex.appcompat.tablayout.COUITabLayout
import com.garberex.appcompat.tablayout.COUITabLayoutMediator
import com.google.android.material.appbar.AppBarLayout

class SortFragment : BaseViewPagerFragment<BaseViewModel, ActivityAllShortcutsBinding>(),
    BaseCOUIFragmentStateAdapter.PageChangedListener,
    Refreshable {

    /**
     * Built on first use from the same switch the adapter reads; the mediator uses the page
     * position as the index into this array, so the title order has to follow the page order of
     * SortPagerAdapter.
     */
    private val tabTitles: Array<String> by lazy { buildTabTitles() }

    private var tabMediator: COUITabLayoutMediator? = null
    private var pagerAdapter: SortPagerAdapter? = null
    /**
     * Kept so onDestroyView can unregister exactly the callback instance that onViewCreated
     * registered.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    companion object {
        private const val TAG = "SortFragment"

        /**
         * The arguments are an empty Bundle; nothing in this class reads them.
         */
        fun newInstance() = SortFragment().apply {
            val args = Bundle()
            arguments = args
        }
    }

    private fun buildTabTitles(): Array<String> {
        return if (AppUtils.isQuickCardSwitchEnabled())
            arrayOf(
                BaseApplication.getAppContext().getString(R.string.tab_one_instruction),
                BaseApplication.getAppContext().getString(R.string.tab_auto_instruction),
                BaseApplication.getAppContext().getString(R.string.fast_card)
            )
        else
            arrayOf(
                BaseApplication.getAppContext().getString(R.string.tab_one_instruction),
                BaseApplication.getAppContext().getString(R.string.tab_auto_instruction)
            )
    }

    /**
     * Positions past the end of tabTitles get an empty label rather than throwing. For example,
     * with the switch off there are two titles, so position 2 would show an empty tab.
     */
    private fun bindTabTitle(tab: COUITab, position: Int) {
        val title = if (position < tabTitles.size) tabTitles[position] else ""
        tab.setText(title)
    }

    /**
     * Declared as a nested class, not inner, so it holds no reference to the fragment. On
     * selection it calls addCount on a TabPageEnterCount built with a fixed number per position,
     * and records nothing for a null tab or a position outside 0..2.
     */
    private class SortTabListener : COUITabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: COUITab?) {
            LogUtils.logDebug(TAG, "SortFragment-onTabReselected")
        }

        override fun onTabSelected(tab: COUITab?) {
            val tabPosition = tab?.position
            LogUtils.logDebug(TAG, "SortFragment-onTabSelected tabPosition==${tabPosition}")
            when (tabPosition) {
                0 -> StatisticsCountUtils.TabPageEnterCount(4)
                    .addCount()
                1 -> StatisticsCountUtils.TabPageEnterCount(5)
                    .addCount()
                2 -> StatisticsCountUtils.TabPageEnterCount(3)
                    .addCount()
            }
        }

        override fun onTabUnselected(tab: COUITab?) {
            LogUtils.logDebug(TAG, "SortFragment-onTabUnselected")
        }
    }

    /**
     * No RecyclerView or adapter of its own is given to the base class; the content lives in the
     * pager's pages, so these hooks return null and the title is empty.
     */
    override fun getRecyclerView(): RecyclerView? = null

    override fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null

    override fun getToolbarTitle(): String = ""

    /**
     * Invoked through the listener registered on the adapter in onViewCreated; the is check skips
     * a page that does not implement Refreshable and a lookup that returns null.
     */
    override fun onPageSelected(position: Int) {
        val fragment = pageFragmentAt(dataBinding.viewPager, position)
        LogUtils.logDebug(TAG, "onPageChanged fragment:$fragment")
        if (fragment is Refreshable) {
            fragment.refresh()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_all_shortcuts

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun getAppBarLayout(): AppBarLayout {
        return dataBinding.appBarLayout
    }

    /**
     * Clearing the field after unregistering means the next onViewCreated starts from a new
     * callback instead of leaving the old one on the pager.
     */
    override fun onDestroyView() {
        pageChangeCallback?.let {
            dataBinding.viewPager.unregisterOnPageChangeCallback(it)
        }
        pageChangeCallback = null
        super.onDestroyView()
    }

    override fun getCoordinatorLayout(): CoordinatorLayout = dataBinding.coordinatorLayout

    override fun getHeaderContentView(): View? = null

    override fun getBaseSpanCount(): Int = 1

    override fun onPageScrollStateChanged(state: Int) {
        LogUtils.logDebug(TAG, "onPageScrollStateChanged state:$state")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()

        dataBinding.toolbar.setBackgroundColor(ResourceUtil.getColorById(R.color.main_toolbar_bg))
        dataBinding.tabLayout.setBackgroundColor(ResourceUtil.getColorById(R.color.main_toolbar_bg))

        pagerAdapter = SortPagerAdapter(
            this,
            AppUtils.isQuickCardSwitchEnabled()
        )
        // The adapter reports page changes back to this fragment through onPageSelected.
        pagerAdapter?.registerPageChangedListener(this)
        pagerAdapter?.let {
            // it.ViewPager2OnPageChangeCallback() constructs an inner-class instance bound to this
            // adapter; it is stored so the same object can be unregistered later.
            val callback = it.ViewPager2OnPageChangeCallback()
            pageChangeCallback = callback
            dataBinding.viewPager.registerOnPageChangeCallback(callback)
        }
        // Keeps one page on each side of the current page created, so neighbouring pages stay
        // alive while swiping.
        dataBinding.viewPager.offscreenPageLimit = 1
        dataBinding.viewPager.adapter = pagerAdapter
        // Child 0 of a ViewPager2 is its internal RecyclerView; turning off its nested scrolling
        // keeps horizontal paging from sending nested-scroll events up to the coordinator layout
        // and app bar.
        dataBinding.viewPager.getChildAt(0).isNestedScrollingEnabled = false

        // connect tab layout and view pager
        tabMediator = COUITabLayoutMediator(
            dataBinding.tabLayout,
            dataBinding.viewPager
        ) { tab: COUITab, position: Int -> bindTabTitle(tab, position) }
        // Attached after the adapter is assigned; the mediator calls bindTabTitle for each tab it
        // creates.
        tabMediator?.attach()
        dataBinding.tabLayout.addOnTabSelectedListener(SortTabListener())
    }

    val tabLayout: COUITabLayout
        get() = dataBinding.tabLayout

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LogUtils.logDebug(TAG, "onViewStateRestored $savedInstanceState")
        // Only on a restore with saved state does it pass this instance to
        // MainActivity.setAdapterFragment with index 1. The cast requires the host to be
        // MainActivity and throws otherwise, including when no activity is attached.
        if (savedInstanceState != null) {
            val activity: FragmentActivity? = getActivity()
            (activity as MainActivity).setAdapterFragment(1, this)
        }
    }

    /**
     * Refreshes only the page now shown, using the same lookup as onPageSelected.
     */
    override fun refresh() {
        val currentItem = dataBinding.viewPager.currentItem
        val fragment = pageFragmentAt(dataBinding.viewPager, currentItem)
        LogUtils.logDebug(TAG, "onResumeFragment fragment:$fragment")
        if (fragment is Refreshable) {
            fragment.refresh()
        }
    }

    override fun refreshLayout() {
        super.refreshLayout()

        // After the base class redoes its layout, AppUtils.restorePagerPosition is asked to put
        // the pager back on its position.
        AppUtils.restorePagerPosition(baseContext, dataBinding.viewPager)
    }
}
