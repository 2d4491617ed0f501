/*
 * Shows a shortcut set's detail list in a grid whose span count is twice an integer resource. The
 * layout manager's span size lookup gives some view types two spans, some one span and the rest a
 * full row, and an OffsetItemDecoration built on the same manager spaces the items. When the
 * layout refreshes, the adapter, layout manager and decoration are rebuilt together on a post to
 * the recycler. An add-to-desktop result with index 5 sends the user home.
 */
package com.coloros.shortcuts.ui.discovery.shortcutset

import app.discovery.adapter.DiscoveryViewHolderFactory
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.coloros.shortcuts.R.integer as IntegerRes
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SysUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import configui.ConfigItemState as EBUSAddToDesktopResult
import com.coloros.shortcuts.ui.entity.CardSizeEntity

class ShortcutSetDetailActivity : BaseShortcutSetActivity<ShortcutSetDetailViewModel>() {

    companion object {
        private const val TAG = "ShortcutSetDetailActivity"
    }

    /**
     * Kept so the old decoration can be removed when updateAdapterAndLayout installs a new layout
     * manager.
     */
    private var itemDecoration: OffsetItemDecoration? = null

    private fun setupLayoutManager() {
        val spanCount = resources.getInteger(IntegerRes.span_count_ratio) * 2
        gridLayoutManager = OffsetGridLayoutManager(this, spanCount)
        configureSpanSize(spanCount)
        dataBinding.overScrollRecycler.layoutManager = gridLayoutManager
    }

    private fun configureSpanSize(defaultSpanSize: Int) {
        // With a span count of 4, view types 22 to 24 fit two per row, types 15, 16 and 21 fit
        // four per row, and any other type, including the case of a null adapter, fills the row.
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter?.getItemViewType(position)) {
                    22, 23, 24 -> {
                        2
                    }
                    15, 16, 21 -> {
                        1
                    }
                    else -> {
                        defaultSpanSize
                    }
                }
            }
        }
    }

    override fun initLayoutManagerAndItemDecoration() {
        LogUtils2.logDebug(TAG, "initLayoutManagerAndItemDecoration")
        setupLayoutManager()
        // Created after setupLayoutManager because the decoration reads the span lookup of the
        // manager passed in.
        itemDecoration = OffsetItemDecoration(16, gridLayoutManager)
        dataBinding.overScrollRecycler.addItemDecoration(itemDecoration!!)

        observeLiveData<EBUSAddToDesktopResult>(viewModel.addToDesktopResultLiveData, ::handleAddToDesktopResult)
    }

    override fun getViewModelClass(): Class<ShortcutSetDetailViewModel> {
        return ShortcutSetDetailViewModel::class.java
    }

    override fun refreshLayout() {
        LogUtils2.logDebug(TAG, "refreshLayout")
        super.refreshLayout()
        if (adapter != null) {
            // Posting defers the rebuild until the recycler's queued work runs.
            dataBinding.overScrollRecycler.post(::updateAdapterAndLayout)
        }
    }

    override fun refreshPadding() {
        super.refreshPadding()
        // Item offsets are recomputed on the main thread after padding changes.
        ThreadUtils.postToMainThread(::invalidateDecorations)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils2.logDebug(TAG, "onCreate")
        findViewById<ViewGroup>(android.R.id.content).clipChildren = false
    }

    private fun updateAdapterAndLayout() {
        val f = DiscoveryViewHolderFactory().apply {
            cardLayout = false
            shortcutActionListener = this@ShortcutSetDetailActivity
            selectedIndex = 5
            cardSize = CardSizeEntity.getCardSize(baseContext, computeCardWidth(), computeSpanCount().toFloat())
        }

        adapter = MultiTypeAdapter(this, f, 11)
        val spanCount = resources.getInteger(IntegerRes.span_count_ratio) * 2
        LogUtils2.logDebug(TAG, "span Counts: $spanCount")

        gridLayoutManager?.spanCount = spanCount

        // This replaces the manager, so the decoration holding the previous manager must be
        // swapped for one built on the new one.
        setupLayoutManager()

        itemDecoration?.let {
            dataBinding.overScrollRecycler.removeItemDecoration(it)
            val newItemDecoration = OffsetItemDecoration(16, gridLayoutManager)
            dataBinding.overScrollRecycler.addItemDecoration(newItemDecoration)
            itemDecoration = newItemDecoration
        }

        dataBinding.overScrollRecycler.adapter = adapter
        adapter?.setDataList(viewModel.listLiveData.value)
    }

    private fun handleAddToDesktopResult(result: EBUSAddToDesktopResult) {
        when (result.index) {
            5 -> {
                SysUtils.goToHome()
                // Resetting the stored result's index keeps a redelivered value from sending the
                // user home again.
                viewModel.addToDesktopResultLiveData.value?.index = 0
            }
        }
    }

    private fun invalidateDecorations() {
        dataBinding.overScrollRecycler.invalidateItemDecorations()
    }
}
