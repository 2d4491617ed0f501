/*
 * Moves the fading-edge bounds of the inherited list view when it draws into its padding. With
 * clipToPadding off, the platform adds these offsets to the fade area. The top fade then starts
 * dp_64 in pixels above the top padding, and the bottom fade reaches down through the bottom
 * padding. With clipToPadding on, the offsets are not applied.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.util.AttributeSet
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiDimenResources

/**
 * 继承自ViewPagerRecyclerView，自定义上下边界的padding偏移量
 *
 */
class FadingEdgeRecyclerView : ViewPagerRecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr)

    /**
     * 定义下边界偏移量
     *
     * @return 下边界偏移量
     */
    override fun getBottomPaddingOffset(): Int {
        return paddingBottom
    }

    /**
     * 定义上边界偏移量
     *
     * @return 上边界偏移量
     */
    override fun getTopPaddingOffset(): Int {
        return -ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_64)
    }

    /**
     * padding偏移判断条件，当clipToPadding为false时true
     *
     * @return 是否需要应用padding偏移
     */
    override fun isPaddingOffsetRequired(): Boolean {
        return !clipToPadding
    }
}
