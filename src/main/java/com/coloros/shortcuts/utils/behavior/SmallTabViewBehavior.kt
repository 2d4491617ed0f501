/*
 * Drives a divider line inside the currently shown page of a view pager that sits under an
 * AppBarLayout holding a tab layout. As the page content scrolls up toward the bar, the divider
 * fades and its side margins narrow. onStartNestedScroll finds the tab layout, the pager and its
 * inner RecyclerView layout manager once, records the bar's window Y and height, and derives the
 * thresholds. On every start it looks up the divider again in the current page and, if the tab
 * layout is enabled, hooks a scroll-change listener to the scrolling view. onListScroll, reached
 * from that listener or from onScroll, measures the content's Y relative to the bar top, then sets
 * alpha and margins through the compute and update helpers, which share currentOffset.
 */
package com.coloros.shortcuts.utils.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.LogUtils2
import com.garberex.appcompat.tablayout.COUITabLayout
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.google.android.material.appbar.AppBarLayout

import kotlin.math.abs

class SmallTabViewBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<AppBarLayout>(context, attrs), AbsListView.OnScrollListener {

    private var viewPager: COUIViewPager2? = null
    private var scrollTarget: View? = null
    private var tabLayout: COUITabLayout? = null
    private var currentChild: View? = null
    private var divider: View? = null
    private var dividerParams: ViewGroup.MarginLayoutParams? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Window Y of the app bar's top; it is subtracted from every measured Y so that thresholds are
     * relative to the bar.
     */
    private var appBarTopY = 0
    private var appBarHeight = 0
    /**
     * alphaChangeStartY and widthChangeEndY both equal appBarHeight minus alphaRangeChangeOffset;
     * widthChangeStartY lies widthChangeOffset below that.
     */
    private var alphaChangeStartY = 0
    private var alphaRangeChangeOffset = 0
    private var widthChangeEndY = 0
    private var widthChangeStartY = 0
    private var widthChangeOffset = 0
    private var commonMargin = 0
    /**
     * Written by computeAlphaOffset and then by computeWidthOffset inside onListScroll, and read
     * by the update method that follows each one.
     */
    private var currentOffset = 0
    private var marginRatio = 0f
    private var alphaRatio = 0f
    private var dividerVisible = false
    private val resources = context.resources
    private val location = IntArray(2)

    /**
     * Dimension values are read once, at construction.
     */
    init {
        alphaRangeChangeOffset = resources.getDimensionPixelOffset(Dimens.line_alpha_range_change_offset)
        widthChangeOffset = resources.getDimensionPixelOffset(Dimens.divider_width_change_offset)
        commonMargin = resources.getDimensionPixelOffset(Dimens.common_margin)
    }

    /**
     * Reports true when there is no scroll target yet; otherwise it compares the content's
     * relative Y with the bar's measured height.
     */
    private fun isTabAboveBottom(child: AppBarLayout): Boolean {
        val i = scrollTarget?.getRelativeY() ?: return true
        return i < child.measuredHeight
    }

    /**
     * Leaves currentChild unchanged when no child is visible or the target is not a group;
     * onListScroll clears it first, so that case falls back to the target.
     */
    private fun findVisibleChild() {
        val viewGroup = scrollTarget
        if (viewGroup is ViewGroup && viewGroup.childCount > 0) {
            for (i in 0 until viewGroup.childCount) {
                val visible = viewGroup.getChildAt(i).visibility == View.VISIBLE
                if (visible) {
                    currentChild = viewGroup.getChildAt(i)
                    return
                }
            }
        }
    }

    /**
     * Example: appBarHeight 200 and alphaRangeChangeOffset 50 put alphaChangeStartY at 150. Y 175
     * gives 25 (alpha 0.5), Y 220 gives 0, and Y 120 gives the full 50, though updateDividerAlpha
     * then uses alpha 1.
     */
    private fun computeAlphaOffset(barLocationY: Int) = when {
        barLocationY < alphaChangeStartY -> alphaRangeChangeOffset
        barLocationY > appBarHeight -> 0
        else -> appBarHeight - barLocationY
    }

    /**
     * Example: widthChangeEndY 150 and widthChangeOffset 40 give widthChangeStartY 110. Y 130
     * gives 20, Y 100 gives 40, and Y 160 gives 0.
     */
    private fun computeWidthOffset(barLocationY: Int): Int {
        return when {
            barLocationY < widthChangeStartY -> widthChangeOffset
            barLocationY > widthChangeEndY -> 0
            else -> widthChangeEndY - barLocationY
        }
    }

    // Y of the first visible child (or this view) in the window, relative to the app bar top.
    private fun View.getRelativeY(): Int {
        val targetView = if ((this is ViewGroup) && childCount > 0) {
            (0 until this.childCount)
                .firstOrNull { getChildAt(it).visibility == View.VISIBLE }
                ?.let { getChildAt(it) }
        } else {
            null
        } ?: this
        // Uses its own array rather than the shared location buffer.
        val targetViewLocation = IntArray(2).apply {
            targetView.getLocationInWindow(this)
        }
        return targetViewLocation[1] - appBarTopY
    }

    private fun updateDividerAlpha(barLocationY: Int) {
        // At or below alphaChangeStartY the divider is fully opaque, whatever currentOffset holds.
        if (barLocationY > alphaChangeStartY) {
            alphaRatio = abs(currentOffset).toFloat() / alphaRangeChangeOffset
            divider?.alpha = alphaRatio
        } else {
            divider?.alpha = 1.0f
        }
    }

    private fun updateDividerMargin(barLocationY: Int) {
        // Above widthChangeEndY the full commonMargin is restored; otherwise the margins shrink
        // linearly, so an offset of 20 out of 40 gives ratio 0.5 and half the margin on each side.
        // The params are assigned back to the divider so that it lays out again.
        dividerParams = if (barLocationY > widthChangeEndY) {
            marginRatio = 0.0f
            dividerParams?.apply {
                setMargins(commonMargin, topMargin, commonMargin, bottomMargin)
            }.also {
                divider?.layoutParams = it
            }
        } else {
            marginRatio = abs(currentOffset).toFloat() / widthChangeOffset
            dividerParams?.apply {
                setMargins(
                    (commonMargin * (1 - marginRatio)).toInt(),
                    topMargin,
                    (commonMargin * (1 - marginRatio)).toInt(),
                    bottomMargin
                )
            }.also {
                divider?.layoutParams = it
            }
        }
    }

    private fun onListScroll() {
        // There is nothing to update until onStartNestedScroll has found a divider in the current
        // page.
        divider ?: return
        // Cleared so that a child found on an earlier scroll is not measured again when no child
        // is visible now.
        currentChild = null
        findVisibleChild()
        if (currentChild == null) {
            currentChild = scrollTarget
        }
        currentChild?.getLocationInWindow(location)
        val barLocationY = location[1] - appBarTopY
        // Alpha must be applied before currentOffset is overwritten with the width offset.
        currentOffset = computeAlphaOffset(barLocationY)
        updateDividerAlpha(barLocationY)
        currentOffset = computeWidthOffset(barLocationY)
        updateDividerMargin(barLocationY)
    }

    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        onListScroll()
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        LogUtils2.logDebug(TAG, "onScrollStateChanged")
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        if (tabLayout == null) {
            // The loop has no break, so if there are several tab layout children the last one is
            // kept.
            for (i in 0 until child.childCount) {
                if (child.getChildAt(i) is COUITabLayout) {
                    tabLayout = child.getChildAt(i) as COUITabLayout
                }
            }
            viewPager = parent.findViewById(ViewIds.viewpager)
            // The pager's first child is taken as its internal RecyclerView, whose layout manager
            // gives the page view for a position.
            layoutManager =
                (viewPager?.getChildAt(0) as? RecyclerView)?.layoutManager
            val tabLocation = IntArray(2)
            child.getLocationInWindow(tabLocation)
            appBarTopY = tabLocation[1]
            appBarHeight = child.measuredHeight
            // Both stages meet at this Y: fading covers the band up to appBarHeight, and margin
            // shrinking covers the widthChangeOffset band just below it in Y.
            alphaChangeStartY = appBarHeight - alphaRangeChangeOffset
            widthChangeEndY = alphaChangeStartY
            widthChangeStartY = widthChangeEndY - widthChangeOffset
        }
        // Looked up on every start because the current page may have changed since the last
        // scroll.
        divider = layoutManager?.findViewByPosition(viewPager!!.currentItem)
            ?.findViewById(ViewIds.divider_line)
        divider?.let {
            dividerParams = it.layoutParams as? ViewGroup.MarginLayoutParams
        }
        val tabEnable = tabLayout?.isEnabled!!
        // When the tab layout is disabled no listener is attached, so the divider keeps its
        // current state.
        if (!tabEnable) {
            dividerVisible = false
            return false
        }
        scrollTarget = target
        target.setOnScrollChangeListener { _, _, _, _, _ ->
            onListScroll()
        }
        // Records whether the content sits above the bar's bottom or the last computed offset was
        // nonzero.
        dividerVisible = isTabAboveBottom(child) || currentOffset != 0
        // Returning false keeps the app bar out of the nested scroll; updates come from the
        // listener.
        return false
    }

    companion object {
        private const val TAG = "SmallTabBehavior"
    }
}
