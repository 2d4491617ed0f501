/*
 * Shows the popular-instruction list on the shared shortcut-set screen. setupRecyclerView gives it
 * a one-column OffsetGridLayoutManager and PopularItemDecoration, and getViewModelClass supplies
 * PopularViewModel.
 */
package com.coloros.shortcuts.ui.discovery.popularinstruction

import com.coloros.shortcuts.ui.discovery.shortcutset.BaseShortcutSetActivity
import com.coloros.shortcuts.ui.discovery.shortcutset.OffsetGridLayoutManager

/**
 * 热门指令页面
 */
class PopularInstructionActivity : BaseShortcutSetActivity<PopularViewModel>() {

    override fun setupRecyclerView() {
        // The manager is stored with setGridLayoutManager first and then read back for the
        // RecyclerView.
        setGridLayoutManager(OffsetGridLayoutManager(this, 1))
        dataBinding.recyclerView.let {
            it.layoutManager = getGridLayoutManager()
            it.addItemDecoration(PopularItemDecoration())
        }
    }

    override fun getViewModelClass(): Class<PopularViewModel> = PopularViewModel::class.java
}
