/*
 * Paces banner page turns by swapping the layout manager inside the banner's ViewPager2 for one
 * whose smooth scroll settles in bannerView.scrollTime milliseconds. reflectLayoutManager first
 * installs the new manager on the inner RecyclerView. It then uses reflection to write the same
 * manager into the ViewPager2 field and into its page transformer and scroll event adapters, so
 * every part that reads layout positions queries one manager.
 */
package com.coloros.shortcuts.banner.util

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.banner.BannerView
import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * Keeps the orientation of the manager it replaces but passes reverseLayout as false, so pages
 * always lay out in forward order.
 */
class ScrollSpeedManager(private val bannerView: BannerView<*, *>, linearLayoutManager: LinearLayoutManager) :
    LinearLayoutManager(bannerView.context, linearLayoutManager.orientation, false) {

    companion object {
        fun reflectLayoutManager(bannerView: BannerView<*, *>) {
            // 如果小于100毫秒则没必要了
            if (bannerView.scrollTime < 100) {
                return
            }
            try {
                val viewPager2 = bannerView.viewPager2
                // Takes the ViewPager2's first child as its RecyclerView; any other child type
                // throws ClassCastException, which the catch below logs.
                val rcv = viewPager2.getChildAt(0) as RecyclerView
                rcv.overScrollMode = View.OVER_SCROLL_NEVER
                // A manager of another type ends the swap here, after over-scroll has already been
                // turned off.
                val oldManager = rcv.layoutManager as? LinearLayoutManager ?: return
                val newManager = ScrollSpeedManager(bannerView, oldManager)
                rcv.layoutManager = newManager

                // 反射修改ViewPager2里的layoutManager
                val mLayoutManagerField =
                    ViewPager2::class.java.getDeclaredField("mLayoutManager")
                mLayoutManagerField.isAccessible = true
                // If a field lookup after this throws, the assignments already made stay in place
                // and only the remaining ones are skipped.
                mLayoutManagerField[viewPager2] = newManager

                // 反射修改pageTransformerAdapter里的layoutManager
                val pageTransformerAdapterField =
                    ViewPager2::class.java.getDeclaredField("mPageTransformerAdapter")
                pageTransformerAdapterField.isAccessible = true
                val mPageTransformerAdapter: Any? = pageTransformerAdapterField[viewPager2]
                // A null adapter is skipped; the field is looked up on the adapter's runtime
                // class.
                mPageTransformerAdapter?.let {
                    val mLayoutManagerField =
                        it.javaClass.getDeclaredField("mLayoutManager")
                    mLayoutManagerField.isAccessible = true
                    mLayoutManagerField[it] = newManager
                }

                // 反射修改scrollEventAdapter里的layoutManager
                val scrollEventAdapterField =
                    ViewPager2::class.java.getDeclaredField("mScrollEventAdapter")
                scrollEventAdapterField.isAccessible = true
                val mScrollEventAdapter: Any? = scrollEventAdapterField[viewPager2]
                mScrollEventAdapter?.let {
                    val mLayoutManagerField =
                        it.javaClass.getDeclaredField("mLayoutManager")
                    mLayoutManagerField.isAccessible = true
                    mLayoutManagerField[it] = newManager
                }
            } catch (e: Exception) {
                LogUtils2.logError("ScrollSpeedManger", "reflectLayoutManager e:${e.message}")
            }
        }
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Used for the final settle onto the target; returning scrollTime fixes that phase's
            // length whatever the distance dx, e.g. 500 gives 500 ms.
            override fun calculateTimeForDeceleration(dx: Int): Int {
                return bannerView.scrollTime
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
