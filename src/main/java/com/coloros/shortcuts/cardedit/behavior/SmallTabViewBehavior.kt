/*
 * Fades a divider line under an AppBarLayout and shrinks its side margins as the content below
 * scrolls. On a nested scroll start it finds the tab layout once and records the app bar's window
 * top and height, from which the thresholds are derived. It then puts a scroll-change listener on
 * the scroll target. Each scroll measures the first visible child's top relative to the app bar,
 * clamps that into an offset, and applies it first as divider alpha and then as divider margins.
 * onStartNestedScroll returns false on both of its paths, so the behavior never takes part in the
 * nested scroll itself.
 */
package com.coloros.shortcuts.cardedit.behavior

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.cardedit.ViewIds
import com.garberex.appcompat.tablayout.COUITabLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * [CoordinatorLayout.Behavior] for [AppBarLayout]
 */
class SmallTabViewBehavior @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
): CoordinatorLayout.Behavior<AppBarLayout>(context, attrs), AbsListView.OnScrollListener {

    companion object {
        private const val TAG = "SmallTabViewBehavior"
    }

    private var tabLayout: COUITabLayout? = null
    private var visibleChild: View? = null
    private var scrollTarget: View? = null
    private var dividerLine: View? = null
    private var dividerParams: ViewGroup.MarginLayoutParams? = null

    private var appbarTop = 0
    private var appbarHeight = 0

    // The start position of TabLayout displayed in SmallView on the Y-axis
    private var alphaStartOffset = 0

    // The start position of divider_line to disappear on the Y-axis
    private var marginStartOffset = 0

    // The start position of the line to independent the divider disappear on the Y axis
    private var marginStartOffsetDiff = 0

    private var smallTabOffset = 0
    private var layoutMarginOffset = 0
    private var layoutSideMargin = 0

    /**
     * Reused by onListScroll, so each scroll callback doesn't allocate a new array.
     */
    private val locationArray = IntArray(2)

    /**
     * Holds whichever of the two clamped offsets onListScroll computed last; updateAlpha and
     * updateMargins both read it, so each must run right after its own compute call.
     */
    private var transOffset = 0
    private var alphaProgress = 0f
    private var layoutMarginProgress = 0f
    private var dividerVisible = false

    private val resources: Resources

    init {
        val resources = context.resources
        smallTabOffset = resources.getDimensionPixelOffset(BaseCardResources.dp_10)
        layoutMarginOffset = resources.getDimensionPixelOffset(BaseUiDimenResources.dp_25)
        layoutSideMargin = resources.getDimensionPixelOffset(BaseCardResources.dp_24)
        this.resources = resources
    }

    override fun onStartNestedScroll(
            parent: CoordinatorLayout,
            appBarLayout: AppBarLayout,
            view: View,
            target: View,
            axes: Int,
            type: Int,
    ): Boolean {
        // Setup runs only while no tab layout is known, so an app bar without a COUITabLayout
        // repeats it on every scroll start. The loop doesn't break, so the last matching child
        // wins.
        if (tabLayout == null) {
            for (index in 0 until appBarLayout.childCount) {
                if (appBarLayout.getChildAt(index) is COUITabLayout) {
                    tabLayout = appBarLayout.getChildAt(index) as COUITabLayout
                }
            }
            // Record the AppBarLayout's top and derive the scroll offsets from its height.
            val location = IntArray(2)
            appBarLayout.getLocationInWindow(location)
            appbarTop = location[1]
            appbarHeight = appBarLayout.measuredHeight
            // Example: appbarHeight 200, smallTabOffset 30 and layoutMarginOffset 70 give
            // alphaStartOffset 170, marginStartOffset 170 and marginStartOffsetDiff 100.
            alphaStartOffset = appbarHeight - smallTabOffset
            marginStartOffset = alphaStartOffset
            marginStartOffsetDiff = marginStartOffset - layoutMarginOffset
        }
        // Looked up on every scroll start, unlike the cached offsets, so a replaced divider view
        // is picked up.
        dividerLine = parent.findViewById<View>(ViewIds.divider_line)
        dividerParams = dividerLine?.layoutParams as? ViewGroup.MarginLayoutParams
        // Only an explicitly disabled tab layout stops here; a null tabLayout compares unequal to
        // false and falls through.
        if (tabLayout?.isEnabled == false) {
            dividerVisible = false
            return false
        }
        this.scrollTarget = target
        // Replaces any scroll-change listener the target already had.
        this.scrollTarget!!.setOnScrollChangeListener { _, _, _, _, _ ->
            onListScroll()
        }
        dividerVisible = if (hasScrollRoom(appBarLayout) || transOffset != 0) {
            true
        } else {
            false
        }
        return false
    }

    /**
     * Returns true if there is no scroll target, or if the top of its first visible child
     * lies above the bottom of the AppBarLayout.
     */
    private fun hasScrollRoom(child: AppBarLayout): Boolean {
        if (scrollTarget == null) {
            return true
        }
        // Compares against measuredHeight, while the scroll path compares against the appbarHeight
        // cached at setup.
        return getRelativeTop(scrollTarget!!) < child.measuredHeight
    }

    /**
     * Offset used for the divider's alpha while the list scrolls.
     */
    private fun computeOffset(scrollTargetLocationY: Int): Int {
        // Result stays within 0..smallTabOffset. With appbarHeight 200, smallTabOffset 30 and
        // alphaStartOffset 170: y=250 gives 0, y=185 gives 15, y=120 gives 30.
        return when {
            scrollTargetLocationY < alphaStartOffset -> {
                smallTabOffset
            }
            scrollTargetLocationY > appbarHeight -> {
                0
            }
            else -> {
                appbarHeight - scrollTargetLocationY
            }
        }
    }

    /**
     * Same clamping between marginStartOffsetDiff and marginStartOffset, with a result in
     * 0..layoutMarginOffset. With 170 and 100: y=180 gives 0, y=140 gives 30, y=80 gives 70.
     */
    private fun computeMarginOffset(scrollTargetLocationY: Int): Int {
        return when {
            scrollTargetLocationY < marginStartOffsetDiff -> {
                layoutMarginOffset
            }
            scrollTargetLocationY > marginStartOffset -> {
                0
            }
            else -> {
                marginStartOffset - scrollTargetLocationY
            }
        }
    }

    /**
     * Measures the first VISIBLE child of a ViewGroup, or the view itself if there is none, as
     * window Y minus appbarTop; appbarTop must be recorded first.
     */
    private fun getRelativeTop(myView: View): Int {
        val parent = if (myView is ViewGroup && myView.childCount > 0) {
            var targetView: View? = null
            for (index in 0 until myView.childCount) {
                if (myView.getChildAt(index).visibility == View.VISIBLE) {
                    targetView = myView.getChildAt(index)
                    break
                }
            }
            targetView ?: myView
        } else {
            myView
        }
        val location = IntArray(2)
        parent.getLocationInWindow(location)
        return location[1] - appbarTop
    }

    private fun updateAlpha(scrollTargetLocationY: Int) {
        // Above alphaStartOffset, alpha is transOffset / smallTabOffset, e.g. 15 / 30 = 0.5. At or
        // below that threshold the divider stays fully opaque.
        if (scrollTargetLocationY > alphaStartOffset) {
            alphaProgress = Math.abs(transOffset).toFloat() / smallTabOffset
            dividerLine?.alpha = alphaProgress
        } else {
            dividerLine?.alpha = 1f
        }
    }

    /**
     * The side margins of the divider line shrink towards 0 as the list scrolls.
     */
    private fun updateMargins(appTarget: Int) {
        // Below or at marginStartOffset, each side margin is layoutSideMargin * (1 - transOffset /
        // layoutMarginOffset). For example, a transOffset of 35 against 70 leaves half the margin.
        // Because dividerParams is mutated in place and assigned back, the view lays out again.
        if (appTarget > marginStartOffset) {
            layoutMarginProgress = 0f
            dividerLine?.layoutParams = dividerParams?.apply {
                setMargins(
                    layoutSideMargin,
                    topMargin,
                    layoutSideMargin,
                    bottomMargin
                )
            }
        } else {
            layoutMarginProgress =
                Math.abs(transOffset).toFloat() / layoutMarginOffset
            dividerLine?.layoutParams = dividerParams?.apply {
                setMargins(
                    (layoutSideMargin * (1 - layoutMarginProgress)).toInt(),
                    topMargin,
                    (layoutSideMargin * (1 - layoutMarginProgress)).toInt(),
                    bottomMargin
                )
            }
        }
    }

    /**
     * Leaves visibleChild untouched when the target isn't a ViewGroup or has no visible child,
     * which is why onListScroll clears it first.
     */
    private fun findFirstVisibleChild() {
        val target = scrollTarget
        if (target is ViewGroup && target.childCount > 0) {
            for (index in 0 until target.childCount) {
                if (target.getChildAt(index).visibility == View.VISIBLE) {
                    visibleChild = target.getChildAt(index)
                    break
                }
            }
        }
    }


    private fun onListScroll() {
        if (dividerLine == null) {
            return
        }
        visibleChild = null
        findFirstVisibleChild()
        if (visibleChild == null) {
            // Falls back to the target itself, matching getRelativeTop's rule.
            visibleChild = scrollTarget
        }
        visibleChild?.getLocationInWindow(locationArray)
        // Measured relative to the app bar top recorded at setup, so it uses the same frame as the
        // thresholds.
        val scrollTargetLocationY = locationArray[1] - appbarTop
        transOffset = computeOffset(scrollTargetLocationY)
        updateAlpha(scrollTargetLocationY)

        // Overwrites the alpha offset, so updateAlpha has to run before this line.
        transOffset = computeMarginOffset(scrollTargetLocationY)
        updateMargins(scrollTargetLocationY)
    }

    override fun onScroll(
            view: AbsListView,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int,
    ) {
        // Runs the same update path as the scroll-change listener; nothing in this class registers
        // it as a list scroll listener.
        onListScroll()
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // Only logs; changes of scroll state do not touch the divider.
        LogUtils.d(TAG, "onScrollStateChanged")
    }
}
