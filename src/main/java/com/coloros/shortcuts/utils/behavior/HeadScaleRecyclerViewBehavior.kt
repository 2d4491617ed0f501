/*
 * Makes a list under an app bar settle at fixed positions when it stops scrolling, and restores
 * the header when the behavior is detached. Each vertical nested-scroll start looks up the
 * toolbar, title and divider inside the app bar and derives offsets from their measured sizes. It
 * then puts listeners on the list. When the list goes idle, the listener reads where the first
 * child or the divider sits on screen and may set a spring's end value. The spring listener turns
 * each spring update into a `scrollBy` on the list. Views, offsets and spring position are fields
 * shared with `HeadBaseScroll`, and they are filled only by `onStartNestedScroll`.
 */
package com.coloros.shortcuts.utils.behavior

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.utils.FeatureUtils
import com.coloros.shortcuts.utils.LogUtils
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.google.android.material.appbar.AppBarLayout

class HeadScaleRecyclerViewBehavior : HeadBaseScroll {

    /**
     * Registered once, in the constructor, so every update of this behavior's spring scrolls this
     * behavior's list.
     */
    private val springListener = SpringUpdateListener()

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        spring.addListener(springListener)
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // Declines a scroll that is not vertical, or one where the space left above the scrolling
        // child is taller than the app bar. For example, a parent of 2000 with a 1700 child and a
        // 250 bar gives 300 > 250, so it declines. It also declines when `getScrollOffset()` is
        // positive.
        if ((nestedScrollAxes and View.SCROLL_AXIS_VERTICAL) == 0 ||
            parent.height - directTargetChild.height > child.height ||
            getScrollOffset() > 0
        ) {
            return false
        }

        // Everything below runs on every accepted start, so views and offsets are captured again
        // each time instead of being cached.
        initScroll(parent.context)

        appBarLayout = child
        // Views are looked up by id inside the app bar. A missing view leaves its field null, and
        // the null-checked steps below then skip it.
        toolbar = appBarLayout?.findViewById(R.id.toolbar)
        scrollView = target

        dividerLine = appBarLayout?.findViewById(R.id.divider_line)
        // Casting to a nullable type turns a missing divider into null params. Params that are not
        // margin params would throw.
        dividerParams = dividerLine?.layoutParams as ViewGroup.MarginLayoutParams?
        titleView = appBarLayout?.findViewById(R.id.toolbar_title)

        titleView?.let {
            titlePaddingTop = it.paddingTop
            // A non-null cast, so a title whose params are not margin params throws here.
            titleParams = it.layoutParams as ViewGroup.MarginLayoutParams

            if (appBarLayout != null && dividerLine != null) {
                // True when the title is pulled up by exactly its own height, for example a height
                // of 60 with a top margin of -60.
                val isLarge = titleParams?.topMargin == -it.height

                // A title pulled up by its own height is added to the app bar offset.
                if (isLarge) {
                    // With a bar height of 200, a title of 60, an `extraOffset` of 10 and a
                    // divider of 2, this branch gives 270 and 198. The other branch gives 210 and
                    // 138.
                    appBarOffset = appBarLayout!!.measuredHeight + it.height + extraOffset
                    dividerOffset = appBarLayout!!.measuredHeight - dividerLine!!.height
                } else {
                    appBarOffset = appBarLayout!!.measuredHeight + extraOffset
                    dividerOffset = appBarLayout!!.measuredHeight -
                        dividerLine!!.height - titleView!!.height
                }
            }

            // The title's vertical midpoint: a `titleTop` of 100 with a height of 60 gives 130.
            titleOffset = titleTop + it.height / 2

            titleBasePaddingTop = it.paddingTop
            titleHeight = it.measuredHeight
            titleMeasuredHeight = it.measuredHeight
        }

        scrollRange = getScrollOffset()
        // Each threshold is the scroll offset minus something. An offset of 300 with a toolbar
        // height of 120 gives a `headOffset` of 240.
        headOffset = getScrollOffset() - toolbarHeight / 2
        toolbarTitleStart =
            getScrollOffset() - res.getDimensionPixelOffset(R.dimen.toolbar_title_start_change_offset)
        titleMarginTop =
            getScrollOffset() - res.getDimensionPixelOffset(R.dimen.title_margin_top_change_offset)
        scrollDistance = minScroll - maxScroll

        lineWidthRange =
            getScrollOffset() - res.getDimensionPixelOffset(R.dimen.line_width_range_count_height)

        // Setting a scroll-change listener replaces the previous one, so repeated starts do not
        // stack calls to `onListScroll`.
        scrollView?.let { view ->
            view.setOnScrollChangeListener { _: View, _: Int, _: Int, _: Int, _: Int ->
                if (isScrollEnabled) {
                    onListScroll()
                }
            }
        }

        (scrollView as? COUIRecyclerView).apply {
            // Removes all scroll listeners, including any added elsewhere. Without this, each
            // start would add another listener and fire the spring more than once.
            this?.clearOnScrollListeners()
        }

        (scrollView as? COUIRecyclerView).apply {
            this?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // With no children there is no first-item position to correct.
                    if ((scrollView as ViewGroup).childCount < 1) {
                        LogUtils.d(TAG, "Scroll view doesn't have any children")
                        return
                    }

                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {

                            // The divider position is read before the single-child return, so it
                            // is refreshed even when no correction follows.
                            dividerLine?.getLocationOnScreen(dividerLocation)
                            if ((scrollView as ViewGroup).childCount == 1) {
                                return
                            }
                            (scrollView as ViewGroup)
                                .getChildAt(0)
                                .getLocationOnScreen(childLocation)

                            // One path positions by the first child's screen y. The other path
                            // positions by the divider's y, and only while scrolling is enabled.
                            if (FeatureUtils.isFeatureSupported()) {
                                // With a `targetOffset` of 300, a `maxScroll` of 100 and a divider
                                // of 4, a child at y 250 falls in [102, 300). The end value is
                                // then -50, and negative scrolls move the content down to 300.
                                if (childLocation[1] < targetOffset &&
                                    childLocation[1] >= maxScroll + dividerHeight / 2
                                ) {
                                    // Spring the list so that the first item settles at the target offset.
                                    setSpringPosition(0)
                                    // The spring starts from 0 and its position is reset to 0, so
                                    // the spring value counts the pixels scrolled so far and its
                                    // end value is the signed distance left.
                                    spring.setCurrentValue(0.0)
                                    spring.setEndValue(childLocation[1] - targetOffset.toDouble())
                                } else if (childLocation[1] > upperBound &&
                                    childLocation[1] < maxScroll + dividerHeight / 2
                                ) {
                                    // Spring the list so that the first item settles at the upper bound.
                                    setSpringPosition(0)
                                    spring.setCurrentValue(0.0)
                                    // Above `upperBound` but above the midpoint threshold, the end
                                    // value is positive, so the list scrolls up until the child
                                    // reaches `upperBound`.
                                    spring.setEndValue(childLocation[1] - upperBound.toDouble())
                                }
                            } else {
                                if (isScrollEnabled) {
                                    // A divider lying between `headerBottom` and the bottom of the
                                    // title snaps the first child to `targetOffset`.
                                    if (dividerLocation[1] <
                                        (titleTop + (titleView?.height ?: 0)) &&
                                        dividerLocation[1] >= headerBottom
                                    ) {
                                        setSpringPosition(0)
                                        spring.setCurrentValue(0.0)
                                        spring.setEndValue(
                                            childLocation[1] - targetOffset.toDouble()
                                        )
                                    } else if (childLocation[1] > upperBound &&
                                        dividerLocation[1] < headerBottom &&
                                        dividerLocation[1] >= titleTop
                                    ) {
                                        // A divider lying between `titleTop` and `headerBottom`
                                        // snaps the first child to `upperBound` instead.
                                        setSpringPosition(0)
                                        spring.setCurrentValue(0.0)
                                        spring.setEndValue(childLocation[1] - upperBound.toDouble())
                                    }
                                }
                            }
                        }
                        else -> { }
                    }
                }
            })
        }

        // Always false, so this method serves only as a setup hook and never takes part in the
        // nested scroll.
        return false
    }

    override fun onDetachedFromLayoutParams() {
        // Runs first, while `scrollView` and `spring` are still set up.
        reset()
        titleView?.let {
            it.setPadding(it.paddingLeft, originalPaddingTop, it.paddingRight, it.paddingBottom)
            it.alpha = 1f
            titleParams?.let {
                // A zero top margin undoes the pulled-up large title. Assigning the params back
                // applies the change.
                it.topMargin = 0
            }
            it.layoutParams = titleParams
        }

        defaultDividerParams?.let {
            // Restores only the horizontal margins; the vertical margins are kept.
            it.setMargins(defaultMargin, it.topMargin, defaultMargin, it.bottomMargin)
        }
        dividerLine?.layoutParams = defaultDividerParams
        dividerLine?.alpha = 0f
        // An alpha of 0 leaves the toolbar title fully transparent.
        toolbar?.setTitleTextColor(Color.argb(0, 0, 0, 0))
    }

    private fun reset() {
        // Skips the reset when there is no list or the scroll offset is not positive.
        if (scrollView == null || getScrollOffset() <= 0) {
            return
        }

        (scrollView as COUIRecyclerView).let { recyclerView ->
            recyclerView.clearOnScrollListeners()
            recyclerView.setOnScrollChangeListener(null)
            appBarOffset = 0

            // Only an idle list with children is corrected. A first child above `targetOffset` is
            // sprung back down to it. Unlike the idle handler, this path does not reset the spring
            // position first.
            if (recyclerView.childCount > 0 && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.getChildAt(0).getLocationOnScreen(childLocation)

                if (childLocation[1] < targetOffset) {
                    spring.setCurrentValue(0.0)
                    spring.setEndValue((childLocation[1] - targetOffset).toDouble())
                }
            }
        }
    }

    companion object {

        private const val TAG = "HeadScaleRecyclerView"
    }

    /**
     * Scrolls the list along with the spring.
     */
    private inner class SpringUpdateListener : SimpleSpringListener() {
        /**
         * Compares as integers, so updates stop once the truncated position reaches the end value.
         * For example, a position of 0 and a value of -20.4 give `scrollBy(-20)`, and the position
         * becomes -20.
         */
        override fun onSpringUpdate(spring: Spring) {
            // Scroll the recycler view by the change of the spring value since the last update.

            if (scrollPosition != this@HeadScaleRecyclerViewBehavior.spring.endValue.toInt()) {
                (scrollView as? COUIRecyclerView)?.let {
                    it.scrollBy(0, (spring.currentValue - scrollPosition).toInt())
                }
            } else {
                this@HeadScaleRecyclerViewBehavior.spring.setAtRest()
            }
            setSpringPosition(this@HeadScaleRecyclerViewBehavior.spring.currentValue.toInt())
        }
    }
}
