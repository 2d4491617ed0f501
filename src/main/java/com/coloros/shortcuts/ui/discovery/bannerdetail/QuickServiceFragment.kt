/*
 * Shows the banner's quick-service cards in a grid with mixed item widths. onViewCreated registers
 * the view model on the host activity's detailViewModel, and onDestroy unregisters it, so the host
 * must be BannerSelectedQuickCardsDetailActivity. initViews observes cardsLiveData, and each list
 * rebuilds a MultiTypeAdapter through initView before the data is handed to it. initAdapter
 * installs the span lookup, layout manager and spacing decoration. The lookup queries whichever
 * adapter is current for view types.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.coloros.shortcuts.LayoutResources
import app.binding.RecyclerContainerBinding
import app.discovery.adapter.DiscoveryViewHolderFactory
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.UiSizeEntity

/**
 * 快捷服务卡片
 *
 */
class QuickServiceFragment : BaseCardGridFragment<BannerCardsViewModel, RecyclerContainerBinding>() {

    private var adapter: MultiTypeAdapter? = null

    override fun getViewModelClass() = BannerCardsViewModel::class.java

    override fun getLayoutId() = LayoutResources.fragment_quick_service_card

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils2.logDebug(TAG, "onViewCreated")
        /**
         * 注册监听
         */
        viewModel.registerListener((activity as BannerSelectedQuickCardsDetailActivity).detailViewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.unregisterListener((activity as BannerSelectedQuickCardsDetailActivity).detailViewModel)
    }

    override fun initViews() {
        LogUtils2.logDebug(TAG, "initObserve")
        viewModel.cardsLiveData.observe(viewLifecycleOwner, ::onCardListChanged)
    }

    private fun initView() {
        LogUtils2.logDebug(TAG, "initView")
        // Runs before the factory below reads dorroRiaCardWidth and aggregationContentWidth.
        this.updateGridSizes()
        adapter = null
        // A new adapter and view holder factory are built for every list, using the widths that
        // were just refreshed.
        adapter = MultiTypeAdapter(
            baseContext,
            DiscoveryViewHolderFactory().also {
                it.cardLayout = false
                it.windowSize = dorroRiaCardWidth
                it.itemWidth = aggregationContentWidth
            },
            9
        )
        dataBinding.recyclerView.adapter = adapter
    }

    /**
     * 设置表格布局动态列数
     *
     * @param maxSize 最大列数
     */
    private fun setupSpanSizeLookup(maxSize: Int) {
        LogUtils2.logDebug(TAG, "setSpanSizeLookup")
        // No lookup is installed when the grid layout manager is null.
        this.svgGridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter?.getItemViewType(position)
                // Types 15 and 21 take one span, and 16 and 22 to 24 take two. Any other type, or
                // a missing adapter, fills the row with maxSize.
                return when (viewType) {
                    15 -> 1
                    16 -> 2
                    21 -> 1
                    22, 23, 24 -> 2
                    else -> {
                        maxSize
                    }
                }

            }
        }
    }

    /**
     * 初始化adapter
     */
    override fun initAdapter() {
        var offset = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16)
        // Unlike the personalised grid, spacing stays 16dp in the middle window; only the side
        // margins change.
        if (windowSize == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
            dataBinding.recyclerView.layoutParams.run {
                this as ViewGroup.MarginLayoutParams
                marginStart = contentMargin
                marginEnd = contentMargin
            }
        }
        // The lookup is set before the manager is attached, with finalSpanCount used for full-row
        // items.
        setupSpanSizeLookup(finalSpanCount)
        dataBinding.recyclerView.layoutManager = svgGridLayoutManager
        dataBinding.recyclerView.setOverScrollEnable(false)
        // Passing false selects the remainder-by-3 offset pattern for the middle window size.
        dataBinding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                offset,
                svgGridLayoutManager,
                false
            )
        )
    }

    /**
     * card数据回调
     *
     * @param list BaseAdapterViewType
     */
    private fun onCardListChanged(list: List<BaseAdapterViewType>?) {
        // The adapter is rebuilt before data arrives, so every update starts from a fresh adapter;
        // a null list is passed on unchanged.
        initView()
        adapter?.setDataList(list)
    }

    companion object {
        private const val TAG = "QuickServiceFragment"

        fun newInstance(): QuickServiceFragment {
            return QuickServiceFragment()
        }
    }
}
