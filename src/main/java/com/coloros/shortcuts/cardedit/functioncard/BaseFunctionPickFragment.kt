/*
 * Shows function specs in a grid, with category tabs above it, and keeps the tabs and the scroll
 * position in step. initData builds the view holder, requests the specs, wires the list and its
 * grid layout, then observes the specs. Each new list marks the specs that are already added, goes
 * to the adapter, and rebuilds the tabs from the adapter's category titles. Tapping a tab
 * smooth-scrolls to that category's header row. Dragging the list selects the tab of the header at
 * the top. The shared userScrolling flag keeps these two paths from starting each other.
 */
package com.coloros.shortcuts.cardedit.functioncard

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updatePaddingRelative
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.service.OnItemClickListener
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.garberex.appcompat.tablayout.COUITab
import com.garberex.appcompat.tablayout.COUITabLayout
import com.google.android.material.appbar.AppBarLayout
import com.coloros.shortcuts.R.attr as CouiColorAttrs

private const val TAG = "BaseFunctionPickFragment"

/**
 * T must be a FunctionCardEditViewModel because getFunctionSpec and functionSpecs are called on
 * viewModel; subclasses supply the views through createViewHolder and decide what a click does.
 */
abstract class BaseFunctionPickFragment<T : FunctionCardEditViewModel, S : ViewDataBinding> :
    BaseViewModelFragment<T, S>() {

    val adapter = DorroRiaEditAdapter()

    /**
     * Assigned in initData; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewHolder: ViewHolder

    /**
     * Stays null if no context was attached during setupLayoutManager; then refreshLayout changes
     * nothing.
     */
    private var gridLayoutManager: GridLayoutManager? = null

    private var smoothScroller: LinearSmoothScroller? = null

    /**
     * True from SCROLL_STATE_DRAGGING until SCROLL_STATE_IDLE, so it stays true through the fling
     * that follows a drag.
     */
    private var userScrolling = false

    /**
     * -1 means no tab chosen yet; categoryTitles.getOrNull(-1) then gives null, so any header at
     * the top counts as new.
     */
    private var selectedTabPosition = -1

    private var lastHeaderHeight = 0

    private var headerHeight = 0

    /**
     * Taken from dividerLine; the cast throws if the divider's parent does not give it FrameLayout
     * params.
     */
    private var headerLayoutParams: FrameLayout.LayoutParams? = null

    /**
     * Kept so setupTabs can detach the previous listener before adding a new one, otherwise each
     * rebuild would add another callback.
     */
    private var tabSelectedListener: COUITabLayout.OnTabSelectedListener? = null

    abstract fun createViewHolder(): ViewHolder

    abstract fun onFunctionClicked(spec: FunctionSpec, position: Int)

    open fun getAddedSpecs(): List<FunctionSpec> = emptyList()

    /**
     * viewHolder must exist before setupRecyclerView uses it; the specs arrive through LiveData,
     * so requesting them before observing still delivers the latest value.
     */
    override fun initData() {
        super.initData()
        viewHolder = createViewHolder()
        viewModel.getFunctionSpec()
        setupRecyclerView()
        observeViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtils2.d(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Read here rather than in initData so the same params object can be edited and reapplied
        // later by updateHeaderPadding and updateHeaderAlpha.
        headerLayoutParams = viewHolder.dividerLine.layoutParams as FrameLayout.LayoutParams
        // Posted so the app bar has been measured; before layout its measuredHeight is 0.
        viewHolder.appBarLayout.post {
            updateHeaderPadding()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        LogUtils2.d(TAG, "onViewStateRestored")
        super.onViewStateRestored(savedInstanceState)
        // Posted so the list has laid out children whose top can be read.
        viewHolder.recyclerView.post {
            updateHeaderAlpha()
        }
    }

    /**
     * 展示布局改变。
     */
    override fun refreshLayout() {
        LogUtils2.d(TAG, "refreshLayout")
        super.refreshLayout()
        // Same span rules as setupLayoutManager, reapplied when the window size changes: in a
        // middle window six type-2 items share a row, and every other row type spans all 6
        // columns.
        gridLayoutManager?.let {
            val windowSize = getWindowSize()
            val spanCount = if (windowSize == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
                SPAN_COUNT_WIDTH_MIDDLE
            } else {
                SPAN_COUNT_WIDTH_NORMAL
            }
            it.spanCount = spanCount
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) == 2) {
                        1
                    } else {
                        spanCount
                    }
                }
            }
        }
    }

    override fun refreshPadding() {
        LogUtils2.d(TAG, "refreshPadding")
        super.refreshPadding()
        // Posted so decorations are redrawn after the new padding takes effect.
        ThreadUtils.postToMainThread {
            invalidateDecorations()
        }
    }

    private fun observeViewModel() {
        observeLiveData(viewModel.functionSpecs, ::onFunctionSpecsChanged)
    }

    /**
     * Edits the given specs in place and only ever sets alreadyAdded to true; membership is
     * decided by FunctionSpec equality through contains.
     */
    private fun onFunctionSpecsChanged(specs: List<FunctionSpec>) {
        LogUtils2.d(TAG, "observe mViewModel.functionSpecList size:${specs.size}")
        val addedSpecs = getAddedSpecs()
        if (addedSpecs.isNotEmpty()) {
            specs.forEach { spec ->
                if (addedSpecs.contains(spec)) {
                    spec.alreadyAdded = true
                }
            }
        }
        adapter.submitFunctions(specs)
        // Tabs are built after submitFunctions because setupTabs reads adapter.categoryTitles.
        setupTabs()
    }

    private fun setupRecyclerView() {
        context?.let {
            // Stays null when no context is attached, in which case tab taps have no scroller
            // target set.
            smoothScroller = TopSmoothScroller(it)
        }
        val recyclerView = viewHolder.recyclerView
        adapter.setClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // getOrNull ignores clicks on positions outside the current function list.
                adapter.functions.getOrNull(position)?.let {
                    onFunctionClicked(it, position)
                }
            }
        })
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        userScrolling = false
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        userScrolling = true
                    }
                }
            }

            // Acts only during a user drag, so scrolls started by a tab tap never reselect tabs.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                gridLayoutManager?.let {
                    if (userScrolling) {
                        val firstPositionItem = it.findFirstVisibleItemPosition()
                        // 检查是否滚动到了新的 title 分组，以便同步更新 Tab 选中状态
                        val firstItem =
                            adapter.functions.getOrNull(firstPositionItem)
                        // Type 1 marks a category header row; only a header reaching the top can
                        // change the tab.
                        val itemViewType = adapter.getItemViewType(firstPositionItem)
                        if (itemViewType == 1 &&
                            firstItem?.title != adapter.categoryTitles.getOrNull(selectedTabPosition)
                        ) {
                            // indexOf gives -1 when the title is not a category. Selecting the tab
                            // calls onTabSelected, which records the position but skips scrolling
                            // because userScrolling is true.
                            val tabPosition = adapter.categoryTitles
                                .indexOf(firstItem?.title ?: "")
                            val tab = viewHolder.tabLayout.getTabAt(tabPosition)
                            tab?.let { viewHolder.tabLayout.selectTab(it) } // 如果找到了，就更新选中的 Tab

                        }
                    }
                }
            }
        })
        setupLayoutManager()
    }

    private fun setupLayoutManager() {
        // 动态设置列数
        // 根据窗口大小配置列数：中窗 6 列，其余 4 列。
        val windowSize = getWindowSize()
        val spanCount = if (windowSize == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
            SPAN_COUNT_WIDTH_MIDDLE
        } else {
            SPAN_COUNT_WIDTH_NORMAL
        }
        LogUtils2.d(TAG, "spanCount: $spanCount")
        // The lookup below is set only when the manager was created; without a context the list
        // gets a null layout manager.
        context?.let { gridLayoutManager = GridLayoutManager(it, spanCount) }
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = adapter.getItemViewType(position)
                return if (itemViewType == 2) {
                    // 普通功能项只占一列，其余类型独占一行
                    1
                } else {
                    spanCount
                }
            }
        }
        viewHolder.recyclerView.layoutManager = gridLayoutManager
    }

    private fun setupTabs() {
        // Detaching first keeps the old listener from reacting to the tab removal and re-adding
        // below.
        tabSelectedListener?.let { viewHolder.tabLayout.removeOnTabSelectedListener(it) }
        viewHolder.tabLayout.removeAllTabs()
        adapter.categoryTitles.forEach { title ->
            viewHolder.tabLayout.addTab(viewHolder.tabLayout.newTab().setText(title))
        }
        // Falls back to color 0 when the theme does not resolve couiColorSurface.
        viewHolder.tabLayout.setBackgroundColor(
            ResourceUtil.getThemeColor(
                baseContext,
                CouiColorAttrs.couiColorSurface,
                0
            )
        )
        // Attached only after the tabs are added, so any selection made while adding them reaches
        // no listener here.
        val listener = object :
            COUITabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: COUITab?) {
                LogUtils2.d(TAG, "onTabSelected,position:${tab?.position}")
                tab?.let {
                    // 记录当前选中的 Tab 位置
                    selectedTabPosition = it.position
                    // 当用户手动点击Tab时，才进行滚动
                    if (!userScrolling) {
                        // 滚动到对应的 title 分组
                        if (it.position >= 0 && it.position < adapter.categoryTitles.size) {
                            // Targets the header row of the tapped category, for example position
                            // 3 for the second category in [header A, f1, f2, header B].
                            smoothScroller?.targetPosition =
                                indexOfTitle(adapter.categoryTitles[it.position])
                            this@BaseFunctionPickFragment.startSmoothScroll(smoothScroller)
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: COUITab?) {
                LogUtils2.d(TAG, "onTabUnselected,position:${tab?.position}")
            }

            // Repeats the select logic so tapping the current tab scrolls back to its header.
            override fun onTabReselected(tab: COUITab?) {
                LogUtils2.d(TAG, "onTabReselected,position:${tab?.position}")
                tab?.let {
                    // 记录当前选中的 Tab 位置
                    selectedTabPosition = it.position
                    // 当用户手动点击Tab时，才进行滚动
                    if (!userScrolling) {
                        // 滚动到对应的 title 分组
                        if (it.position >= 0 && it.position < adapter.categoryTitles.size) {
                            smoothScroller?.targetPosition =
                                indexOfTitle(adapter.categoryTitles[it.position])
                            this@BaseFunctionPickFragment.startSmoothScroll(smoothScroller)
                        }
                    }
                }
            }
        }
        tabSelectedListener = listener
        viewHolder.tabLayout.addOnTabSelectedListener(listener)
    }


    /**
     * 查找标题项的位置，找不到时返回 0
     */
    private fun indexOfTitle(title: String): Int {
        // 找到特定 title 的位置
        return adapter.functions.indexOfFirst {
            // Header rows carry id -1; the first header with a matching title wins.
            it.id == -1 && it.title == title
        }.coerceAtLeast(0)
    }

    /**
     * With an app bar 200 px tall, the divider moves 200 px down and the list gets 200 px of top
     * padding. scrollBy(0, -200) then pulls the content back so the first row starts below the
     * bar.
     */
    private fun updateHeaderPadding() {
        headerHeight = viewHolder.appBarLayout.measuredHeight
        headerLayoutParams?.topMargin = headerHeight
        lastHeaderHeight = headerHeight
        viewHolder.recyclerView.updatePaddingRelative(
            top = headerHeight,
        )
        viewHolder.recyclerView.scrollBy(0, -headerHeight)
        ViewCompat.setNestedScrollingEnabled(viewHolder.recyclerView, true)
    }

    /**
     * When the first visible child's top lies above the header's bottom, content is under the
     * header, so the divider becomes fully opaque and spans the full width; with no children it
     * does nothing.
     */
    private fun updateHeaderAlpha() {
        val firstVisibleItem =
            viewHolder.recyclerView.getChildAt(0)?.top
        if (firstVisibleItem != null && firstVisibleItem < headerHeight) {
            headerLayoutParams?.apply {
                leftMargin = 0
                rightMargin = 0
            }
            viewHolder.dividerLine.apply {
                alpha = 1f
                // Reassigning the params is what makes the changed margins take effect.
                layoutParams = headerLayoutParams
            }
        }
    }

    private fun invalidateDecorations() {
        viewHolder.recyclerView.invalidateItemDecorations()
    }

    /**
     * Uses the RecyclerView's current layout manager rather than the gridLayoutManager field.
     */
    private fun startSmoothScroll(smoothScroller: LinearSmoothScroller?) {
        viewHolder.recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * SNAP_TO_START aligns the target row with the list's top padding edge, so a header lands just
     * under the app bar.
     */
    private class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Groups the views from the subclass's binding that this class reads and changes.
     */
    data class ViewHolder(
        val recyclerView: COUIRecyclerView,
        val dividerLine: View,
        val tabLayout: COUITabLayout,
        val appBarLayout: AppBarLayout,
    )

    companion object {
        /**
         * Column counts for a normal window and a middle-size window.
         */
        const val SPAN_COUNT_WIDTH_NORMAL = 4
        const val SPAN_COUNT_WIDTH_MIDDLE = 6
    }
}
