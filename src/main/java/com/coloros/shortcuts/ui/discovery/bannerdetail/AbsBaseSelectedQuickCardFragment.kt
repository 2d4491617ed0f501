/*
 * Base for fragments that show a grid of selected quick cards. After the view is created, it picks
 * a column count and builds an OffsetGridLayoutManager with it. It then calls the subclass's
 * initRecyclerView and initObserve, in that order. Subclasses read the manager through
 * getLayoutManager and the count through finalSpanCount; both are set only once onViewCreated has
 * run.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.baseui.WindowSizeType
import com.coloros.shortcuts.ui.discovery.shortcutset.OffsetGridLayoutManager
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import kotlin.properties.Delegates

abstract class AbsBaseSelectedQuickCardFragment<T : BaseViewModel?, S : ViewDataBinding?> :
    BaseViewModelFragment<T, S>() {

    private var layoutManager: OffsetGridLayoutManager? = null

    /**
     * The notNull delegate throws IllegalStateException if this is read before initLayoutManager
     * assigns it.
     */
    var finalSpanCount: Int by Delegates.notNull<Int>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first so that initRecyclerView has completed before initObserve is called.
        initLayoutManager()
        initObserve()
    }

    private fun initLayoutManager() {
        Logger.d(TAG, "initLayoutManager")
        // Example: with a span_count_ratio of 2, this gives 2 * 2 = 4 columns.
        finalSpanCount = DEFAULT_SPAN_COUNTS * ResourceUtils.getInteger(R.integer.span_count_ratio)
        val windowSize = windowSize

        // Middle-size windows call updateResponsiveLayout and then replace the computed count with
        // a fixed 3.
        if (windowSize == WindowSizeType.MIDDLE_SIZE_WINDOW) {
            updateResponsiveLayout()
            finalSpanCount = ORIGIN_SPAN_COUNT
        }
        Logger.d(TAG, "initLayoutManager--span Counts: $finalSpanCount")
        // The manager is assigned before initRecyclerView runs, so subclasses can fetch it there
        // through getLayoutManager.
        layoutManager = OffsetGridLayoutManager(activity?.baseContext, finalSpanCount)
        initRecyclerView()
    }

    abstract fun initObserve()

    abstract fun initRecyclerView()

    fun getLayoutManager(): OffsetGridLayoutManager? {
        return layoutManager
    }

    companion object {
        private const val TAG = "PersonalizedCardFragment"

        private const val DEFAULT_SPAN_COUNTS = 2

        private const val ORIGIN_SPAN_COUNT = 3
    }
}
