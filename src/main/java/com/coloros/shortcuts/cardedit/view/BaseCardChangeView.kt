/*
 * A horizontally swipeable card area whose subclasses must set the pager and indicator fields
 * before any call here, because every method does nothing while the pager is null. bindAdapter
 * attaches the adapter and shows the dots only when there is more than one page. In that case it
 * also registers a callback that passes scroll and selection events to the dots and then to the
 * optional listener. It installs a transformer that shifts each page inward so the neighbouring
 * cards show at the sides. release detaches both the adapter and the callback.
 */
package com.coloros.shortcuts.cardedit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.cardedit.adapter.CardImagePagerAdapter
import com.garberex.appcompat.indicator.COUIPageIndicator2

/**
 * 可左右滑动的卡片展示区域
 */
open class BaseCardChangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "BaseCardChangeView"
    }

    /**
     * Both stay null in this class and are assigned by a subclass, typically from its inflated
     * layout.
     */
    protected var photoCardImageVp: ViewPager2? = null
    protected var photoCardImageCpi: COUIPageIndicator2? = null

    private var onPageSelectedListener: OnPageSelectedListener? = null

    /**
     * Passes every pager event to the dots so they follow the finger while dragging, not only
     * after a page settles.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            photoCardImageCpi?.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            photoCardImageCpi?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            LogUtils.d(TAG, "onPageSelected:$position")
            photoCardImageCpi?.onPageSelected(position)
            // The external listener runs after the indicator has been updated for the same
            // position.
            onPageSelectedListener?.onPageSelected(position)
        }
    }

    fun release() {
        photoCardImageVp?.let {
            it.adapter = null
            it.unregisterOnPageChangeCallback(pageChangeCallback)
        }
    }

    fun bindAdapter(adapter: CardImagePagerAdapter, selectedIndex: Int) {
        photoCardImageVp?.let {
            it.adapter = adapter
            // Keeps two pages on each side attached, so the side cards that peek in are already
            // laid out when a page is shown.
            it.offscreenPageLimit = 2

            if (adapter.itemCount <= 1) { // 当只有1项时，隐藏点点
                photoCardImageCpi?.visibility = GONE
            } else {
                photoCardImageCpi?.setDotsCount(adapter.itemCount)
                photoCardImageCpi?.visibility = VISIBLE
                it.registerOnPageChangeCallback(pageChangeCallback)
            }

            // 设置View2滚动之间的间隔大小
            it.setPageTransformer(OffsetPageTransformer())

            // This runs after the callback is registered, so the initial selection also reaches
            // the dots and the listener when there are several pages.
            it.setCurrentItem(selectedIndex)
        }
    }

    /**
     * PageTransformer）: 用于指定对页面的动画效果
     * 设置ViewPage之间的页面显示间距，留出空隙显示两侧滑动的卡片
     */
    private class OffsetPageTransformer : ViewPager2.PageTransformer {
        /**
         * Resolved once for each transformer instance, and bindAdapter creates a new instance on
         * every call.
         */
        private val pageMarginPx = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_24)
        override fun transformPage(page: View, offset: Float) {
            // This expects the page to be a ViewGroup whose first child is also a ViewGroup; the
            // card is that child's first child, and if it is missing the page is not moved.
            val layout = page as ViewGroup
            layout.getChildAt(0)?.run {
                this as ViewGroup
                getChildAt(0)
            }?.apply {
                // The sum is an Int and is halved with integer division before it is scaled by the
                // offset. For example, a 1000 px page, a 60 px margin and an 800 px card give 260
                // / 2 = 130, so a page at offset 1 moves by 130 px.
                val offsetDimen = (layout.width + pageMarginPx - width) / 2 * offset
                // 根据布局方向反向滑动
                // 顺序为Start/Left,Center,End/Right
                val isRtl = layout.layoutDirection == View.LAYOUT_DIRECTION_RTL
                // Under a left-to-right layout the next page (offset 1) is pulled left toward the
                // centre; under RTL the sign flips because following pages lie to the left.
                layout.translationX = if (isRtl) offsetDimen else -offsetDimen
            }
        }
    }

    fun setOnPageSelectedListener(onPageSelectedListener: OnPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener
    }

    interface OnPageSelectedListener {
        fun onPageSelected(position: Int)
    }
}
