/*
 * Hosts the user's own shortcut lists in a view pager with a tab strip. There are three pages, or
 * four when the quick-card switch is enabled, and both the tab titles and the adapter's page count
 * come from that same check. onViewCreated builds MyPagerAdapter, attaches the tab mediator and
 * jumps to a start tab taken from the arguments. The adapter's page callback calls back into
 * onPageSelected, which stores the position as the counter view model's progress and as the main
 * view model's sort mode. The count queries use that stored progress to find the current page
 * fragment. Tabs are turned off while the main view model reports anything checked.
 */
package com.coloros.shortcuts.ui.my

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.databinding.ActivityAllShortcutsBinding
import app.getActivityOrNull
import app.pager.BaseViewPagerFragment
import app.shortcut.ui.CounterViewModel
import app.shortcut.ui.PagedSource
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.BaseCOUIFragmentStateAdapter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.MainViewModel
import com.coloros.shortcuts.ui.my.auto.AutoInstructionFragment
import com.coloros.shortcuts.ui.my.manual.ManualShortcutFragment
import com.coloros.shortcuts.ui.my.quickcard.MyQuickCardFragment
import com.coloros.shortcuts.utils.AppUtils2
import com.coloros.shortcuts.utils.AppUtils2.setCouiPagerItemSafely
import com.garberex.appcompat.tablayout.COUITab
import com.garberex.appcompat.tablayout.COUITabLayout
import com.garberex.appcompat.tablayout.COUITabLayoutMediator
import com.garberex.appcompat.toolbar.COUIToolbar
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.google.android.material.appbar.AppBarLayout

class MyFragment : BaseViewPagerFragment<CounterViewModel, ActivityAllShortcutsBinding>(),
    BaseCOUIFragmentStateAdapter.PageChangedListener {

    /**
     * Binds the tab strip to the view pager and is created in onViewCreated.
     */
    private var tabLayoutMediator: COUITabLayoutMediator? = null
    /**
     * Kept so onDestroyView can take the pending tab update off the tab layout's message queue.
     */
    private var pendingTabRunnable: Runnable? = null
    /**
     * Assigned only in onViewCreated when an activity is present, which is why fragmentAt checks
     * isInitialized first.
     */
    private lateinit var viewPagerAdapter: MyPagerAdapter
    /**
     * Null unless the host activity is a MainActivity.
     */
    private val mainActivity: MainActivity?
        get() {
            val activity = getActivityOrNull()
            return if (activity is MainActivity) activity else null
        }
    /**
     * Stays 0 until the runnable posted in onViewCreated reads the laid-out tab height.
     */
    private var tabLayoutHeight: Int = 0

    override fun getLayoutId(): Int = LayoutResources.activity_all_shortcuts
    override fun getViewModelClass(): Class<CounterViewModel> = CounterViewModel::class.java
    override fun getBaseSpanCount(): Int = 1
    override fun getRecyclerView(): RecyclerView? = null
    override fun getToolbarTitle(): String = ""
    override fun getCoordinatorLayout(): CoordinatorLayout = dataBinding.coordinatorLayout
    override fun getHeaderContentView(): View? = null
    public override fun getAppBarLayout(): AppBarLayout = dataBinding.appBarLayout
    val toolbar: COUIToolbar
        get() = dataBinding.toolbar
    override fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null

    /**
     * Lazy, so the string lookups happen the first time the mediator labels a tab.
     */
    private val tabTitles: Array<String> by lazy {
        createTabTitles()
    }

    companion object {
        private const val TAG = "MyFragment"

        /**
         * The titles are indexed by page position: latest usage, one-instruction, auto-instruction
         * and, only with the switch on, fast card. The array length of 4 or 3 matches
         * MyPagerAdapter.getItemCount.
         */
        private fun createTabTitles(): Array<String> {
            val count = if (AppUtils2.isQuickCardSwitchEnabled()) 4 else 3
            return Array(count) { "" }.apply {
                this[0] = BaseApplication.appContext.getString(StringResources.my_tab_latest_usage)
                this[1] = BaseApplication.appContext.getString(StringResources.tab_one_instruction)
                this[2] = BaseApplication.appContext.getString(StringResources.tab_auto_instruction)
                if (count == 4) {
                    this[3] = BaseApplication.appContext.getString(StringResources.fast_card)
                }
            }
        }

        /**
         * The update arrives through a posted runnable and may run after the view is gone, so it
         * is skipped unless the fragment is added and the tab layout is attached.
         */
        private fun MainViewModel.refreshTabs(fragment: MyFragment, tabLayout: COUITabLayout) {
            if (fragment.isAdded && tabLayout.isAttachedToWindow) {
                updateTabEnabled(tabLayout)
            }
        }

        // Tabs stay disabled while anything is checked
        private fun MainViewModel.updateTabEnabled(tabLayout: COUITabLayout) {
            // A null value counts as unchecked, so the tabs stay enabled until the LiveData holds
            // true.
            val checked = getAnyChecked().value == true
            for (index in 0 until tabLayout.tabCount) {
                tabLayout.enableTab(index, !checked)
            }
        }

        /**
         * Removing the same runnable before posting it means several changes within one frame
         * leave only one pending update.
         */
        private fun View.postTabUpdate(runnable: Runnable) {
            removeCallbacks(runnable)
            post(runnable)
        }

        /**
         * The posted runnable reads the current checked state when it runs instead of using the
         * delivered value, so only the latest state takes effect.
         */
        private fun MyFragment.onEnabledChanged(tabLayout: COUITabLayout, runnable: Runnable, ignore: Boolean) {
            tabLayout.postTabUpdate(runnable)
        }

        private fun MyFragment.saveTabHeight() {
            tabLayoutHeight = dataBinding.tabLayout.height
        }

        /**
         * Only a tab index above 0 is applied, and it is read once in onViewCreated. For example,
         * newInstance(2) opens on the auto-instruction page, while 0 or a negative index keeps the
         * default first page.
         */
        fun newInstance(index: Int): MyFragment {
            return MyFragment().apply {
                val bundle = Bundle().apply {
                    putInt("myFragmentTabIndex", index)
                }
                arguments = bundle
            }
        }
    }

    /**
     * Returns null before the adapter exists. Otherwise it looks up the page fragment through
     * pageFragmentAt, which may still return null for a page that has not been created.
     */
    fun fragmentAt(index: Int): Fragment? {
        if (!::viewPagerAdapter.isInitialized) return null
        return pageFragmentAt(dataBinding.viewPager, index)
    }

    override fun refreshLayout() {
        super.refreshLayout()

        val viewPager = dataBinding.viewPager
        // After the base refresh, the pager position is restored through AppUtils2 using the base
        // context.
        AppUtils2.restorePagerPosition(baseContext, viewPager)
    }

    private fun setupTabLayout() {
        val mainViewModel = getActivityViewModel(MainViewModel::class.java)
        val tabLayout = dataBinding.tabLayout
        val runnable = Runnable {
            mainViewModel.refreshTabs(this@MyFragment, tabLayout)
        }
        pendingTabRunnable = runnable

        // The observed value is the anyChecked state. Each emission only reschedules the shared
        // runnable.
        observeLiveData(mainViewModel.getAnyChecked()) { enabled: Boolean ->
            onEnabledChanged(tabLayout, runnable, enabled)
        }

        // This first post applies the current checked state once, without waiting for a change.
        tabLayout.postTabUpdate(runnable)
    }

    fun getTabHeight(): Int = tabLayoutHeight

    fun getTabLayout(): COUITabLayout = dataBinding.tabLayout

    fun refreshCurrentFragment() {
        // Uses tab 0 when no progress is stored yet. Only the manual and auto pages are reloaded
        // here, and any other page is left as it is.
        val tabIndex = getCurrentTabIndex() ?: 0
        LogUtils2.logVerbose(TAG, "refreshFragmentData tabIndex:$tabIndex")
        when (val fragment = fragmentAt(tabIndex)) {
            is ManualShortcutFragment -> fragment.reloadData()
            is AutoInstructionFragment -> fragment.refreshShortcuts()
        }
    }

    override fun onDestroyView() {
        // The pending update is cancelled before the base teardown, so it cannot run against the
        // view being destroyed.
        pendingTabRunnable?.let { dataBinding.tabLayout.removeCallbacks(it) }
        pendingTabRunnable = null
        LogUtils2.logVerbose(TAG, "onDestroyView")
        super.onDestroyView()
    }

    fun getViewPager(): COUIViewPager2 = dataBinding.viewPager

    /**
     * The progress value is the current page index written by onPageSelected, and it is null
     * before any page has been selected.
     */
    fun getCurrentTabIndex(): Int? = viewModel.getProgress()

    fun setCurrentTab(index: Int) {
        LogUtils2.logVerbose(TAG, "setCurTab:$index")
        val viewPager = dataBinding.viewPager
        viewPager.setCouiPagerItemSafely(index, false)
        // Index 3 is the quick-card page. If that page has already been created, its chip is
        // checked as well.
        if (index == 3) {
            val fragment = fragmentAt(index)
            if (fragment is MyQuickCardFragment) {
                fragment.checkChip()
            }
        }
    }

    fun getSelectedCount(): Int {
        val currentItem = viewModel.getProgress()
        // With no stored progress, -1 finds no page. Pages that are not a PagedSource report 0,
        // and the same pattern is used for the condition and total queries below.
        return when (val fragment = fragmentAt(currentItem ?: -1)) {
            is PagedSource -> fragment.getSelectedCount()
            else -> 0
        }
    }

    /**
     * This is a suspend function because the page's add-to-desktop condition query suspends.
     */
    suspend fun getAddToDesktopCondition(): Int {
        val currentItem = viewModel.getProgress()
        return when (val fragment = fragmentAt(currentItem ?: -1)) {
            is PagedSource -> fragment.getSelectAddToDesktopCondition()
            else -> 0
        }
    }

    fun getTotalCount(): Int {
        val currentItem = viewModel.getProgress()
        return when (val fragment = fragmentAt(currentItem ?: -1)) {
            is PagedSource -> fragment.getTotalCount()
            else -> 0
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        LogUtils2.logVerbose(TAG, "onPageScrollStateChanged state:$state currentTabIndex:${viewModel.getProgress()}")
    }

    override fun onPageSelected(position: Int) {
        LogUtils2.logVerbose(TAG, "onPageChanged:$position")
        // The sort mode is updated before the progress, so anything reacting to the progress sees
        // the new sort mode.
        getActivityViewModel(MainViewModel::class.java).setSortMode(position)
        viewModel.setProgress(position)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        LogUtils2.logVerbose(TAG, "onRequestPermissionsResult requestCode:$requestCode")
        // Every child page receives the result before the base handling runs, so nested page
        // fragments get their permission results.
        childFragmentManager.fragments.takeIf { it.isNotEmpty() }?.forEach {
            it?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtils2.logVerbose(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        bindViews()

        // The toolbar, app bar and tab strip share one background colour so they read as a single
        // header.
        dataBinding.toolbar.setBackgroundColor(ResourceUtil.getColorById(ColorResources.main_toolbar_bg))
        dataBinding.appBarLayout.setBackgroundColor(ResourceUtil.getColorById(ColorResources.main_toolbar_bg))
        dataBinding.tabLayout.setBackgroundColor(ResourceUtil.getColorById(ColorResources.main_toolbar_bg))

        // record the tab bar height once it has been laid out
        dataBinding.tabLayout.post { saveTabHeight() }

        // Setup runs only while attached to an activity. Without one, viewPagerAdapter stays
        // uninitialized and fragmentAt returns null.
        activity?.let {
            val showFourTabs = AppUtils2.isQuickCardSwitchEnabled()
            viewPagerAdapter = MyPagerAdapter(this, showFourTabs)
            val viewPager = dataBinding.viewPager
            // Keeps up to two pages on each side of the current page alive, so switching to a
            // nearby tab does not recreate it.
            viewPager.offscreenPageLimit = 2
            viewPager.adapter = viewPagerAdapter
            // The first child of ViewPager2 is its internal RecyclerView. Turning off its nested
            // scrolling keeps horizontal paging from being passed to the coordinator layout.
            val recyclerView = viewPager.getChildAt(0)
            recyclerView.isNestedScrollingEnabled = false
            viewPager.registerOnPageChangeCallback(viewPagerAdapter.MyPagerOnPageChangeCallback())
            viewPagerAdapter.registerPageChangedListener(this)
            // A position without a title gets an empty label instead of an index error.
            tabLayoutMediator = COUITabLayoutMediator(dataBinding.tabLayout, dataBinding.viewPager) { tab, position ->
                tab.text = if (position < tabTitles.size) {
                    tabTitles[position]
                } else {
                    ""
                }
            }
            tabLayoutMediator?.attach()

            setupTabLayout()

            val bundle = arguments
            val index = bundle?.getInt("myFragmentTabIndex", -1) ?: -1
            LogUtils2.logVerbose(TAG, "index:$index")
            // After a start tab above 0 is applied, the arguments are cleared so that recreating
            // the view does not jump back to that tab.
            if (index > 0) {
                dataBinding.viewPager.setCouiPagerItemSafely(index, false)
                arguments?.clear()
            }

            dataBinding.tabLayout.addOnTabSelectedListener(MyTabSelectedListener())
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        LogUtils2.logVerbose(TAG, "onViewStateRestored $savedInstanceState")
        // Only on state restoration does the fragment hand itself to MainActivity under index 2.
        if (savedInstanceState != null) {
            mainActivity?.setAdapterFragment(2, this)
        }
    }

    /**
     * Counts tab entries for statistics: tabs 0, 1 and 2 map to counters 6, 7 and 8, and tab 3 is
     * not counted.
     */
    class MyTabSelectedListener : COUITabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: COUITab?) {
            LogUtils2.logVerbose(TAG, "MyFragment-onTabReselected")
        }

        override fun onTabSelected(tab: COUITab?) {
            LogUtils2.logVerbose(TAG, "MyFragment-onTabSelected tabPosition==${tab?.position}")
            when (tab?.position) {
                0 -> StatisticsCountUtils.TabPageEnterCount(6).addCount()
                1 -> StatisticsCountUtils.TabPageEnterCount(7).addCount()
                2 -> StatisticsCountUtils.TabPageEnterCount(8).addCount()
            }
        }

        override fun onTabUnselected(tab: COUITab?) {
            LogUtils2.logVerbose(TAG, "MyFragment-onTabUnselected")
        }
    }
}
