/*
 * Sets up a grid layout manager once the fragment's view exists, then lets the subclass build its
 * adapter and its views in that order. The column count is the `span_count_ratio` integer resource
 * doubled, except in a middle-size window, where it becomes 3 after `updateGridSizes` runs.
 * `initAdapter` is called from inside the layout-manager setup, so subclasses can read
 * `svgGridLayoutManager` and `finalSpanCount` there.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.R.integer as IntegerRes
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.ui.discovery.shortcutset.OffsetGridLayoutManager
import kotlin.properties.Delegates

abstract class BaseCardGridFragment<T : BaseViewModel, S : ViewDataBinding> : BaseViewModelFragment<T, S>() {

    companion object {
    }

    /**
     * Backed by `Delegates.notNull`, so reading it before `onViewCreated` has run throws
     * `IllegalStateException`.
     */
    var finalSpanCount: Int by Delegates.notNull()

    /*布局管理器，需要被外部访问*/
    var svgGridLayoutManager: OffsetGridLayoutManager? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager and adapter must exist before `initViews`, which may attach them to
        // views.
        initLayoutManager()
        initViews()
    }

    abstract fun initViews()

    /**
     * 初始化 adapter
     */
    abstract fun initAdapter()

    /**
     * 初始化 layoutManager
     */
    private fun initLayoutManager() {
        LogUtils2.logDebug(
            "PersonalizedCardFragment",
            "initLayoutManager"
        )
        // For example, a ratio of 2 gives 4 columns.
        var spanCount = ResourceUtil.getIntegerById(IntegerRes.span_count_ratio) * 2

        if (getWindowSize() == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
            /*设置网格数据*/
            updateGridSizes()
            // This replaces the doubled resource value whatever the ratio was.
            spanCount = 3
        }
        finalSpanCount = spanCount

        LogUtils2.logDebug(
            "PersonalizedCardFragment",
            "initLayoutManager--span Counts: $finalSpanCount"
        )
        svgGridLayoutManager = OffsetGridLayoutManager(
            baseContext,
            finalSpanCount
        )
        // Runs after the layout manager is assigned, so the adapter setup can use it.
        initAdapter()
    }
}
