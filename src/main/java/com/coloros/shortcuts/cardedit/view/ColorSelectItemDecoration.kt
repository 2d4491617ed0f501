/*
 * Adds an 18dp gap before the first color item and after the last one, swapping left and right
 * when the layout runs right-to-left.
 */
package com.coloros.shortcuts.cardedit.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.baseui.BaseUiDimenResources

/**
 * @ClassName ColorSelectItemDecoration
 * @Description 选择器颜色设置间距
 */
class ColorSelectItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) { //定义左右间距的实际偏移量
        //设置第一个item起始边距
        if (parent.getChildAdapterPosition(view) == 0) {
            if (AppUtils.isRtlLayout()) {
                outRect.right = context.resources.getDimensionPixelSize(BaseUiDimenResources.dp_18)
            } else {
                outRect.left = context.resources.getDimensionPixelSize(BaseUiDimenResources.dp_18)
            }
        }
        //设置最后一个item末尾边距
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            if (AppUtils.isRtlLayout()) {
                outRect.left = context.resources.getDimensionPixelSize(BaseUiDimenResources.dp_18)
            } else {
                outRect.right = context.resources.getDimensionPixelSize(BaseUiDimenResources.dp_18)
            }
        }
    }
}
