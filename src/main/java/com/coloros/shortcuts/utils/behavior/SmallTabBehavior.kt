/*
 * Animates the divider_line of the current ViewPager2 page under a tabbed AppBarLayout, fading it
 * and shrinking its side margins as the page's list scrolls. On its first call,
 * onStartNestedScroll caches the tab layout, the pager, the layout manager of the pager's
 * RecyclerView, and the bar's position and thresholds. On every call it resolves the divider again
 * from the current page. It attaches the scroll-change listener only while the tab layout is
 * enabled, and onListScroll, also reached through onScroll, maps the position to alpha and margins
 * through setDividerMargins. onDetachedFromLayoutParams removes the listener and leaves the
 * divider hidden with full margins, asking MainActivity for it when none was found.
 */
package com.coloros.shortcuts.utils.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.R
import com.coloros.shortcuts.ui.MainActivity
import com.garberex.appcompat.tablayout.COUITabLayout
import com.google.android.material.appbar.AppBarLayout
import com.coloros.shortcuts.base.utils.LogUtils
import kotlin.math.abs

class SmallTabBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<AppBarLayout>(context, attrs),
    AbsListView.OnScrollListener {

    companion object {
        private const val TAG = "SmallTabBehavior"
    }

    /**
     * Null when the context is not a MainActivity; the detach path then can only reset a divider
     * already found.
     */
    private val activity = context as? MainActivity
    private var scrollTarget: View? = null
    private var tabLayout: COUITabLayout? = null
    private var dividerView: View? = null
    private var viewPager: ViewPager2? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * Screen Y of the app bar, captured once; only getVisibleChildOffset measures relative to it.
     */
    private var appBarScreenY = 0
    private var appBarHeight = 0
    private var alphaStartY = 0
    private var alphaRange = 0
    private var widthStartY = 0
    private var widthChangeStartY = 0
    private var widthRange = 0
    private var commonMargin = 0
    private var dividerOffset = 0
    private var alphaRatio = 0f
    private var widthRatio = 0f
    private val resources = context.resources
    /**
     * Set by onStartNestedScroll: false when the tab layout is disabled, otherwise the result of
     * the ListView check.
     */
    private var scrollEnabled = false
    private val locationBuffer = IntArray(2)
    private var visibleChild: View? = null

    init {
        alphaRange = resources.getDimensionPixelOffset(R.dimen.line_alpha_range_change_offset)
        widthRange = resources.getDimensionPixelOffset(R.dimen.divider_width_change_offset)
        commonMargin = resources.getDimensionPixelOffset(R.dimen.common_margin)
    }

    /**
     * True when there is no scroll target, or when its first visible child starts above the bar's
     * bottom edge, measured from the bar's own screen Y.
     */
    private fun isDividerVisible(layout: AppBarLayout): Boolean {
        return scrollTarget?.let { getVisibleChildOffset(it) < layout.measuredHeight } != false
    }

    /**
     * Picks the first visible child, or the view itself if there is none, and returns its screen Y
     * minus appBarScreenY; for example, a child at 300 with the bar at 100 gives 200.
     */
    private fun getVisibleChildOffset(view: View): Int {
        val curView = if (view is ViewGroup && view.childCount > 0) {
            (0 until view.childCount).firstOrNull {
                view.getChildAt(it).visibility == View.VISIBLE
            }?.let { view.getChildAt(it) } ?: view
        } else view
        val location = IntArray(2)
        curView.getLocationOnScreen(location)
        return location[1] - appBarScreenY
    }

    /**
     * Does nothing without a divider or when its params carry no margins; hide only forces alpha
     * to 0, and the next onListScroll sets alpha again.
     */
    private fun setDividerMargins(hide: Boolean, start: Int, end: Int) {
        dividerView ?: return
        if (hide) {
            dividerView?.alpha = 0f
        }
        val params = dividerView?.layoutParams
        val curParams = if (params is ViewGroup.MarginLayoutParams) {
            params
        } else return
        curParams.setMargins(start, curParams.topMargin, end, curParams.bottomMargin)
        // Reassigning the params makes the divider lay out again with the new margins.
        dividerView?.layoutParams = params
    }

    private fun onListScroll() {
        if (dividerView == null) return
        // Cleared first so a child from the previous scroll is not reused; the scroll target
        // itself is the fallback.
        visibleChild = null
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
        if (visibleChild == null) {
            visibleChild = scrollTarget
        }
        visibleChild?.getLocationOnScreen(locationBuffer)
        val locationY = locationBuffer[1]
        // With appBarHeight 200 and alphaRange 40, alphaStartY is 160: Y 180 gives offset 20 and
        // alpha 0.5, Y above 200 gives alpha 0, and Y at or below 160 keeps alpha 1.
        var offset = when {
            locationY < alphaStartY -> alphaRange
            locationY > appBarHeight -> 0
            else -> appBarHeight - locationY
        }
        dividerOffset = offset
        if (locationY > alphaStartY) {
            alphaRatio = abs(offset).toFloat() / alphaRange
            dividerView?.alpha = alphaRatio
        } else {
            dividerView?.alpha = 1f
        }
        // widthStartY is also appBarHeight - alphaRange here, so with widthRange 30 the margins
        // shrink as Y goes from 160 down to 130.
        offset = when {
            locationY < widthChangeStartY -> widthRange
            locationY > widthStartY -> 0
            else -> widthStartY - locationY
        }
        dividerOffset = offset
        // Above widthStartY the full margins are kept; below it they scale by 1 - widthRatio, so
        // commonMargin 16 at Y 145 (offset 15, ratio 0.5) gives 8 per side.
        if (locationY > widthStartY) {
            widthRatio = 0f
            setDividerMargins(false, commonMargin, commonMargin)
        } else {
            widthRatio = abs(offset).toFloat() / widthRange
            setDividerMargins(false, (commonMargin * (1 - widthRatio)).toInt(), (commonMargin * (1 - widthRatio)).toInt())
        }
    }

    /**
     * Stops listening to the scroll target and leaves the divider hidden at full margins.
     */
    override fun onDetachedFromLayoutParams() {
        scrollTarget?.setOnScrollChangeListener(null)
        // Keeps an existing divider reference and asks MainActivity only when none has been
        // resolved yet.
        dividerView = dividerView ?: activity?.getDividerView()
        LogUtils.log(TAG, "onDetachedFromLayoutParams  mDivider $dividerView")
        setDividerMargins(true, commonMargin, commonMargin)
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        appBarLayout: AppBarLayout,
        view: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // One-time setup keyed on tabLayout being null; the bar's position, height and thresholds
        // come from this first measurement only.
        if (tabLayout == null) {
            tabLayout = appBarLayout.findViewById(R.id.color_tab_layout)
            viewPager = parent.findViewById(R.id.viewpager)
            // ViewPager2 hosts its pages in an internal RecyclerView at child 0, whose layout
            // manager maps the current item to its page view.
            val recyclerView = viewPager?.getChildAt(0) as? RecyclerView
            layoutManager = recyclerView?.layoutManager
            val location = IntArray(2)
            appBarLayout.getLocationOnScreen(location)
            appBarScreenY = location[1]
            appBarHeight = appBarLayout.measuredHeight
            alphaStartY = appBarHeight - alphaRange
            widthStartY = appBarHeight - alphaRange
            widthChangeStartY = widthStartY - this.widthRange
        }
        // Looked up on every call so the divider follows the selected page; it is null when that
        // page view is not laid out.
        dividerView = layoutManager?.findViewByPosition(viewPager?.currentItem!!)?.findViewById(R.id.divider_line)
        // 动画采用显示意图，限定tablayout scrollView开启才有效
        val tabScrollEnable = tabLayout?.isEnabled!!
        if (!tabScrollEnable) {
            scrollEnabled = false
            return false
        }
        scrollTarget = target
        // 使用ScrollChangeListener监听滚动替代onScroll接口监听
        target.setOnScrollChangeListener { _, _, _, _, _ -> onListScroll() }
        // ListView子类不调用onScrollChange监听
        if (scrollTarget is ListView) {
            // A ListView target claims the nested scroll only while the divider can still change:
            // either its first visible child is above the bar bottom or the last computed offset
            // is nonzero.
            scrollEnabled = (isDividerVisible(appBarLayout) || dividerOffset != 0)
            return scrollEnabled
        }
        // Other targets are handled by the scroll-change listener alone, so the nested scroll is
        // declined.
        return false
    }

    /**
     * Entry point when registered as an AbsListView scroll listener; scroll state changes carry no
     * position and are ignored.
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) = onListScroll()
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // ignore
    }
}
