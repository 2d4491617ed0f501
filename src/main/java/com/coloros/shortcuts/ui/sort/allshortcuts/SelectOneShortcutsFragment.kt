/*
 * Hosts a tabbed pager whose tab labels come from tabTitles by position, with a view model
 * initialized from the hosting activity's intent. initData2 initializes the view model and builds
 * the pager before it starts observing, so the first tabLiveData value already has pages to
 * select. tabLiveData moves the pager with a smooth scroll, while the card and card-type observers
 * only log. getSelectedType reports the view model's widget code.
 */
package com.coloros.shortcuts.ui.sort.allshortcuts

import android.view.View
import app.binding.FavoriteTabsBinding
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.BaseCOUIFragmentStateAdapter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.ui.my.choicecard.ChoiceCardViewModel
import com.garberex.appcompat.tablayout.COUITabLayoutMediator
import com.coloros.shortcuts.R.attr as CouiColorAttrs

class SelectOneShortcutsFragment : BaseViewModelFragment<ChoiceCardViewModel, FavoriteTabsBinding>() {

    private lateinit var viewPagerAdapter: SelectOneShortcutsVPAdapter
    private lateinit var tabLayoutMediator: COUITabLayoutMediator

    /**
     * Resolved once from the application context when the fragment is constructed. The mediator
     * indexes this array by page position, so the adapter must not expose more than two pages.
     */
    private val tabTitles =
        arrayOf(
            BaseApplication.appContext.getString(StringResources.all_card),
            BaseApplication.appContext.getString(StringResources.tab_my)
        )

    override fun getLayoutId(): Int {
        return LayoutResources.fragment_select_one_shortcuts
    }

    override fun getViewModelClass(): Class<ChoiceCardViewModel> {
        return ChoiceCardViewModel::class.java
    }

    override fun initData() {
        super.initData()
        initData2()
    }

    private fun initData2() {
        dataBinding.rootLayout.visibility = View.VISIBLE
        viewModel.init(activity?.intent)
        initViewPager()
        observeViewModel()
    }

    private fun observeViewModel() {
        observeLiveData(viewModel.tabLiveData) {
            dataBinding.viewPager.setCurrentItem(it, true)
        }

        // Bound the same way as tabLiveData, so these observers do not outlive this fragment.
        observeLiveData(viewModel.cardTypeLiveData) {
            LogUtils2.debug(TAG, "observe cardType: $it")
        }

        observeLiveData(viewModel.cardLiveData) {
            LogUtils2.debug(TAG, "observe card: ${it?.cid}")
        }
    }

    private fun initViewPager() {
        dataBinding.tabLayout.setBackgroundColor(
            ResourceUtil.getThemeColor(baseContext, CouiColorAttrs.couiColorBackgroundElevatedWithCard, 0)
        )
        viewPagerAdapter = SelectOneShortcutsVPAdapter(this).apply {
            registerPageChangedListener(object : BaseCOUIFragmentStateAdapter.PageChangedListener {
                override fun onPageSelected(position: Int) {
                    LogUtils2.debug(TAG, "onPageChanged fragmentIndex:$position")
                }

                override fun onPageScrollStateChanged(state: Int) {
                    LogUtils2.debug(TAG, "onPageScrollStateChanged state:$state")
                }
            })
        }
        dataBinding.viewPager.run {
            adapter = viewPagerAdapter
            registerOnPageChangeCallback(viewPagerAdapter.ViewPager2OnPageChangeCallback())
            // Child 0 of a ViewPager2 is its internal RecyclerView; turning off its nested
            // scrolling keeps page swipes from being passed to parent views as nested scrolls.
            getChildAt(0).isNestedScrollingEnabled = false
            // Keeps one neighbouring page created while off screen.
            offscreenPageLimit = 1
        }

        tabLayoutMediator = COUITabLayoutMediator(dataBinding.tabLayout, dataBinding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }
        // Attached after the adapter is set, because the mediator creates its tabs from the
        // adapter's pages.
        tabLayoutMediator.attach()
    }

    fun getSelectedType(): String? {
        return viewModel.getWidgetCode()
    }

    companion object {

        private const val TAG = "SelectOneShortcutsFragment"
    }
}
