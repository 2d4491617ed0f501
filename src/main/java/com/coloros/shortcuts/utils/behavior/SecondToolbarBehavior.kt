/*
 * Drives the divider inside an AppBarLayout from the screen position of a scrolling sibling, so
 * the divider fades in and its side margins shrink as content moves up under the bar.
 * onStartNestedScroll must run first. On its first call with a measured bar, it captures the bar
 * height, the divider, its params and the thresholds, and it installs a scroll-change listener on
 * each qualifying call. Every scroll event, or onScroll when this is registered on an AbsListView,
 * calls onListScroll, which turns the first visible child's Y into an alpha and a margin.
 */
package com.coloros.shortcuts.utils.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat.SCROLL_AXIS_VERTICAL
import com.coloros.shortcuts.R
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class SecondToolbarBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<AppBarLayout>(context, attrs),
    AbsListView.OnScrollListener {
    private var scrollTarget: View? = null
    private var dividerLine: View? = null
    private var dividerParams: ViewGroup.MarginLayoutParams? = null
    /**
     * Screen Y of the first visible child from the latest scroll, compared directly against
     * thresholds derived from appBarHeight.
     */
    private var locationY = 0
    private var dividerOffset = 0
    private var lineOffset = 0
    private var appBarHeight = 0
    private var alphaStartY = 0
    private var widthChangeStartY = 0
    private var widthStartPos = 0
    private var alphaRatio = 0f
    private var widthRatio = 0f
    private val locationBuffer = IntArray(2)
    private val resources = context.resources
    private var commonMargin = resources.getDimensionPixelOffset(R.dimen.common_margin)
    private var alphaRangeOffset = resources.getDimensionPixelOffset(R.dimen.line_alpha_range_change_offset)
    private var widthChangeOffset = resources.getDimensionPixelOffset(R.dimen.divider_width_change_offset)

    private var visibleChild: View? = null

    private fun onListScroll() {
        // Falls back to the scroll target itself when it is not a ViewGroup or has no visible
        // child.
        visibleChild = scrollTarget
        if (scrollTarget is ViewGroup) {
            val container = scrollTarget as ViewGroup
            if (container.childCount > 0) {
                for (i in 0 until container.childCount) {
                    if (container.getChildAt(i).visibility == View.VISIBLE) {
                        visibleChild = container.getChildAt(i)
                        break
                    }
                }
            }
        }
        visibleChild?.getLocationOnScreen(locationBuffer)
        locationY = locationBuffer[1]
        // With appBarHeight 200 and alphaRangeOffset 40, alphaStartY is 160: Y 180 gives offset
        // 20, Y above 200 gives 0, and Y below 160 gives 40.
        var offset = when {
            locationY < alphaStartY -> alphaRangeOffset
            locationY > appBarHeight -> 0
            else -> appBarHeight - locationY
        }
        dividerOffset = offset
        lineOffset = offset
        // At or below alphaStartY the divider is fully opaque; above it, alpha is offset /
        // alphaRangeOffset, for example 20 / 40 = 0.5, and it falls to 0 once Y passes
        // appBarHeight.
        if (locationY > alphaStartY) {
            alphaRatio = abs(offset).toFloat() / alphaRangeOffset
            dividerLine?.alpha = alphaRatio
        } else {
            dividerLine?.alpha = 1f
        }
        // Same clamp for width: widthStartPos 180 and widthChangeOffset 30 give widthChangeStartY
        // 150, so Y 165 gives offset 15 and widthRatio 0.5.
        offset = when {
            locationY < widthChangeStartY -> widthChangeOffset
            locationY > widthStartPos -> 0
            else -> widthStartPos - locationY
        }
        dividerOffset = offset
        lineOffset = offset
        widthRatio = abs(offset).toFloat() / widthChangeOffset
        dividerParams?.apply {
            // The margin runs from commonMargin at ratio 0 down to 0 at ratio 1; commonMargin 16
            // at ratio 0.5 gives 8 on each side.
            val margin = (commonMargin * (1 - widthRatio)).toInt()
            this.marginStart = margin
            this.marginEnd = margin
            setMargins(margin, topMargin, margin, bottomMargin)
        }
        // Reassigning the params makes the divider lay out again with the new margins.
        dividerLine?.layoutParams = dividerParams
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Reacts only to vertical scrolls where the space left beside the scrolling child is no
        // taller than the bar, so the content reaches under it.
        if (axes and SCROLL_AXIS_VERTICAL != 0
            && coordinatorLayout.height - directTargetChild.height <= child.height
        ) {
            // Setup runs once the bar has a measured height; later calls only attach the listener
            // to the current target.
            if (appBarHeight <= 0) {
                appBarHeight = child.measuredHeight
                scrollTarget = target
                dividerLine = child.findViewById<View>(R.id.divider_line)
                dividerParams = dividerLine?.layoutParams as ViewGroup.MarginLayoutParams
                alphaStartY = appBarHeight - alphaRangeOffset
                widthStartPos = appBarHeight - resources.getDimensionPixelOffset(R.dimen.divider_width_start_count_offset)
                widthChangeStartY = widthStartPos - widthChangeOffset
            }
            target.setOnScrollChangeListener { _, _, _, _, _ -> onListScroll() }
        }
        // Declining the nested scroll keeps the AppBarLayout itself from moving; the divider is
        // driven by the listener alone.
        return false
    }

    /**
     * Entry point when registered as an AbsListView scroll listener; scroll state changes carry no
     * position and are ignored.
     */
    override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) = onListScroll()
    override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
        // ignore
    }
}
