/*
 * Hosts the two-tab shortcut pager. onCreate reads the title extra, sets up the toolbar and places
 * the panel header at the top of the app bar. initPager attaches AllShortcutsPagerAdapter, labels
 * the tabs through COUITabLayoutMediator and asks the view model to load data. The stored title is
 * exposed through getPageTitle so fragments can tag their models with it.
 */
package com.coloros.shortcuts.ui.discovery.allshortcuts

import android.os.Bundle
import android.view.View
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.R
import com.coloros.shortcuts.databinding.ActivityAllShortcutsBinding
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.utils.ResourceUtils
import com.garberex.appcompat.tablayout.COUITabLayout
import com.garberex.appcompat.tablayout.COUITabLayoutMediator
import route.Route

@Route
class AllShortcutsActivity : BasePanelActivity<AllShortcutsViewModel, ActivityAllShortcutsBinding>() {

    private lateinit var tabLayoutMediator: COUITabLayoutMediator
    /**
     * Resolved once per instance from the application context. Indexes 0 and 1 must match the
     * pager's TAB_ALL_ONE_SHORTCUTS and TAB_ALL_AUTO_SHORTCUTS, because setTabText indexes this
     * array by page position.
     */
    private val tabTitles: Array<String> = arrayOf(
        BaseApplication.getAppContext().getString(R.string.tab_one_instruction),
        BaseApplication.getAppContext().getString(R.string.tab_auto_instruction)
    )
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is absent, and AllOneShortcutsFragment then skips tagging its
        // models.
        title = intent.getStringExtra("title")
        initToolbar(mDataBinding.toolbar, title)
        val headerView: View = getPanelHeaderView()
        // Index 0 puts the header before every existing child of the app bar.
        mDataBinding.appBarLayout.addView(headerView, 0, headerView.layoutParams)
        mDataBinding.toolbar.setBackgroundColor(
            ResourceUtils.getAttrColor(
                this,
                R.attr.couiColorBackgroundWithCard,
                0
            )
        )
        mDataBinding.tabLayout.setBackgroundColor(
            ResourceUtils.getAttrColor(
                this,
                R.attr.couiColorBackgroundWithCard,
                0
            )
        )
    }

    override fun getViewModelClass(): Class<AllShortcutsViewModel> {
        return AllShortcutsViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_all_shortcuts
    }

    override fun initPager(savedInstanceState: Bundle?) {
        val allShortcutsPagerAdapter = AllShortcutsPagerAdapter(this)
        // With a limit of 1, the neighbouring page is kept alive once it has been created.
        mDataBinding.viewPager.offscreenPageLimit = 1
        mDataBinding.viewPager.adapter = allShortcutsPagerAdapter
        mDataBinding.viewPager.getChildAt(0).isNestedScrollingEnabled = false
        tabLayoutMediator = COUITabLayoutMediator(mDataBinding.tabLayout, mDataBinding.viewPager
        ) { tab, position -> setTabText(tab, position) }
        tabLayoutMediator.attach()
        // Runs after the mediator is attached, so the tabs are already labelled when the load
        // starts.
        mViewModel.refreshData()
    }

    private fun setTabText(tab: COUITabLayout.Tab, position: Int) {
        tab.setText(this.tabTitles[position])
    }

    fun getPageTitle(): String? {
        return title
    }
}
