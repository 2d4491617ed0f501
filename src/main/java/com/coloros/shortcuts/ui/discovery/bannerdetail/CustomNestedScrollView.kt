/*
 * Gives a header priority in upward nested scrolling. While the header is still partly visible,
 * this view scrolls itself by the whole upward delta and marks it consumed, so the inner scrolling
 * child stays put. It expects a single `ViewGroup` child whose first child is the header and whose
 * second is a `ViewGroup` holding the scrolling content. That content is resized to this view's
 * own measured height on each measure pass.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.coloros.shortcuts.baseui.view.SafeNestedScrollView

/**
 * 头部视图未完全滚出前，向上的嵌套滚动优先由外层消费
 */
class CustomNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SafeNestedScrollView(context, attrs, defStyleAttr) {

    companion object

    private var contentView: View? = null
    private var scrollContent: ViewGroup? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both casts assume that child layout, and a different structure throws
        // `ClassCastException` at inflation.
        contentView = (getChildAt(0) as ViewGroup).getChildAt(0)
        scrollContent = (getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        scrollContent?.let {
            val layoutParams = it.layoutParams
            // Once the header has scrolled out, the inner content exactly fills the visible
            // height.
            layoutParams?.height = measuredHeight
            it.layoutParams = layoutParams
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(target, dx, dy, consumed, type)
        contentView?.let {
            // With a 300px header, `scrollY` 100 and `dy` 40, this scrolls to 140 and consumes all
            // 40. Downward deltas (`dy` < 0) are left to the super call and the child.
            if (dy > 0) {
                if (scrollY < it.measuredHeight) {
                    scrollBy(0, dy)
                    // Overwrites any vertical amount the super call put in `consumed[1]`.
                    consumed[1] = dy
                }
            }
        }

    }
}
