/*
 * Drives a divider line inside an AppBarLayout from the on-screen position of the scrolling
 * content beneath it. As that content moves, the divider fades in and its side margins narrow.
 * onStartNestedScroll is the entry point: on a qualifying vertical scroll it caches the bar
 * height, the divider, its layout params and the Y thresholds once, then attaches a scroll-change
 * listener to the scrolling view. That listener and onScroll both call onListScroll, which reads
 * the cached thresholds and writes the divider's alpha and margins. Until a nested scroll has
 * started, the thresholds stay zero.
 */
package com.coloros.shortcuts.utils.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.LogUtils2
import com.google.android.material.appbar.AppBarLayout

import kotlin.math.abs

class SecondToolbarViewBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<AppBarLayout>(context, attrs), AbsListView.OnScrollListener {

    private val resources = context.resources
    /**
     * Reused buffer for getLocationOnScreen; only index 1, the Y, is read on each scroll.
     */
    private val location = IntArray(2)
    private var dividerView: View? = null
    private var scrollTarget: View? = null
    private var currentChild: View? = null
    private var dividerParams: ViewGroup.MarginLayoutParams? = null
    private var barLocationY = 0
    private var lineAlphaOffset = 0
    private var lineWidthOffset = 0
    private var appBarHeight = 0
    /**
     * Screen Y at or below which the divider is fully opaque: appBarHeight minus
     * alphaRangeChangeOffset.
     */
    private var alphaChangeEndY = 0
    private var widthChangeStartY = 0
    /**
     * Margin shrinking begins below widthChangeStartCountY and reaches zero margins at
     * widthChangeStartY, which lies dividerWidthChangeOffset lower.
     */
    private var widthChangeStartCountY = 0
    private var commonMargin = resources.getDimensionPixelOffset(Dimens.common_margin)
    private var alphaRatio = 0f
    private var widthRatio = 0f
    private var alphaRangeChangeOffset =
        resources.getDimensionPixelOffset(Dimens.line_alpha_range_change_offset)
    private var dividerWidthChangeOffset =
        resources.getDimensionPixelOffset(Dimens.divider_width_change_offset)

    // Fades the divider and shrinks its side margins as the list content moves under the bar.
    private fun onListScroll() {
        currentChild = scrollTarget
        // Measures the first visible child of the scrolling view when there is one, otherwise the
        // scrolling view itself.
        if (currentChild is ViewGroup) {
            val targetGroup = currentChild as ViewGroup
            if (targetGroup.childCount > 0) {
                for (i in 0 until targetGroup.childCount) {
                    if (targetGroup.getChildAt(i).visibility == View.VISIBLE) {
                        currentChild = targetGroup.getChildAt(i)
                        break
                    }
                }
            }
        }
        currentChild?.getLocationOnScreen(location)
        barLocationY = location[1]
        // Example: appBarHeight 200 and alphaRangeChangeOffset 50 give alphaChangeEndY 150. Y 175
        // yields offset 25 and alpha 0.5, Y 250 yields 0 (hidden), and Y 140 takes the full offset
        // but is then set fully opaque below.
        lineAlphaOffset = when {
            barLocationY < alphaChangeEndY -> alphaRangeChangeOffset
            barLocationY > appBarHeight -> 0
            else -> appBarHeight - barLocationY
        }
        lineWidthOffset = lineAlphaOffset
        LogUtils2.logDebug(
            "Injector",
            "barLocationY $barLocationY barDividerAlphaChangeEndY = $alphaChangeEndY"
        )
        if (barLocationY > alphaChangeEndY) {
            alphaRatio = abs(lineWidthOffset).toFloat() / alphaRangeChangeOffset
            dividerView?.alpha = alphaRatio
        } else {
            dividerView?.alpha = 1.0f
        }
        // The same two variables are reused for the width stage. Example: widthChangeStartCountY
        // 160 and dividerWidthChangeOffset 40 give widthChangeStartY 120. Y 140 yields offset 20,
        // ratio 0.5 and half of commonMargin on each side; Y below 120 gives zero margins; Y above
        // 160 keeps the full margin.
        lineAlphaOffset = when {
            barLocationY < widthChangeStartY -> dividerWidthChangeOffset
            barLocationY > widthChangeStartCountY -> 0
            else -> widthChangeStartCountY - barLocationY
        }
        lineWidthOffset = lineAlphaOffset
        widthRatio = abs(lineWidthOffset).toFloat() / dividerWidthChangeOffset
        dividerParams?.apply {
            val margin = (commonMargin * (1 - widthRatio)).toInt()
            marginStart = margin
            marginEnd = margin
            // The start/end values are written first and setMargins then sets left and right, so
            // both the relative and the absolute margins carry the new width.
            this.setMargins(margin, topMargin, margin, bottomMargin)
        }
        // Reassigning layoutParams makes the divider lay out again so the margin change appears.
        dividerView?.layoutParams = dividerParams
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
        LogUtils2.logDebug("Injector", "onScrollStateChanged")
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        appBarLayout: AppBarLayout,
        child: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Acts only on vertical scrolls where the space left beside the scrolling child is no more
        // than the bar's height.
        if (axes.and(ViewCompat.SCROLL_AXIS_VERTICAL) != 0 &&
            coordinatorLayout.height - child.height <= appBarLayout.height
        ) {
            // One-time setup: appBarHeight stays zero until the first qualifying scroll, so the
            // cached views and thresholds are computed once per behavior instance.
            if (appBarHeight <= 0) {
                appBarHeight = appBarLayout.measuredHeight
                scrollTarget = target
                dividerView = appBarLayout.findViewById(ViewIds.divider_line)
                dividerParams = dividerView?.layoutParams as ViewGroup.MarginLayoutParams
                alphaChangeEndY = appBarHeight - alphaRangeChangeOffset
                widthChangeStartCountY = appBarHeight -
                        resources.getDimensionPixelOffset(Dimens.divider_width_start_count_offset)
                widthChangeStartY = widthChangeStartCountY - dividerWidthChangeOffset
            }
            // The listener is set again on every qualifying start, but onListScroll still measures
            // the scrollTarget cached during setup.
            target.setOnScrollChangeListener { _, _, _, _, _ -> onListScroll() }
        }
        // Returning false keeps the app bar out of the nested scroll; this behavior only observes
        // it.
        return false
    }
}
