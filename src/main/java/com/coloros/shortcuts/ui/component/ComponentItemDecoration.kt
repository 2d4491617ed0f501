/*
 * Gives each grid item equal left and right insets of half a margin chosen by window size class.
 * It also adds a top gap or narrower margins depending on the adapter's view type for that
 * position.
 */
package com.coloros.shortcuts.ui.component

import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R.integer as IntegerRes
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.UiSizeEntity

class ComponentItemDecoration(private val context: Context, private val adapter: ComponentAdapter) :
    RecyclerView.ItemDecoration() {

    companion object {
        private const val TAG = "ComponentItemDecoration"
    }

    /**
     * Holds the (first, second) horizontal margins: SMALL_SIZE_WINDOW uses first and
     * MIDDLE_SIZE_WINDOW uses second. getItemOffsets may overwrite the pair, and the new value
     * then carries over to later items.
     */
    private var padding: Pair<Int, Int> = Pair(
        ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_27),
        ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_28)
    )

    /**
     * Read once when the decoration is built, so a later change in the span ratio is not seen by
     * this instance.
     */
    private var sizeEntity: UiSizeEntity? =
        UiSizeEntity.fromSpanCount(ResourceUtil.getIntegerById(IntegerRes.span_count_ratio))

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {

        // In small windows with supportTriggerBasic, type-1 items get dp_32-based margins and all
        // others dp_8. Elsewhere, only type-1 rows after position 0 get a dp_6 top gap.
        if (ShortcutVersionUtils.supportTriggerBasic && sizeEntity == UiSizeEntity.SMALL_SIZE_WINDOW) {
            padding = if (adapter.getItemViewType(itemPosition) == 1) {
                Pair(
                    ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_32),
                    ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_28)
                )
            } else {
                Pair(
                    ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_8),
                    ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_28)
                )
            }
        } else {
            if (adapter.getItemViewType(itemPosition) == 1 && itemPosition != 0) {
                outRect.top = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_6)
            }
        }

        var margin = padding.first
        when (sizeEntity) {
            UiSizeEntity.SMALL_SIZE_WINDOW -> {
                margin = padding.first
            }
            UiSizeEntity.MIDDLE_SIZE_WINDOW -> {
                margin = padding.second
            }
            else -> LogUtils.logError(TAG, "initPadding error, status: $sizeEntity")
        }
        // Each side gets half the margin, e.g. 28 px gives 14 left and 14 right, so neighbouring
        // items sit one margin apart. Unknown size classes log an error and keep padding.first.
        outRect.left = margin / 2
        outRect.right = margin / 2
    }
}
