/*
 * Concrete editable card that stores its ids, a snapshot file path and the desktop instance codes
 * it has been added under, and renders a preview into image views. setCardSnapshot picks a
 * rendering path by cardOption type. Function cards get a gradient background plus an icon
 * resolved off the main thread. Function-list cards get a solid color plus a fixed aggregation
 * icon. Every other card decodes its snapshot file in the background and sets the bitmap back on
 * the main thread.
 */
package com.coloros.shortcuts.carddata.entities

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SafeRunner
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.carddata.CardIconResources
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.FunctionSpecRepo
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 卡片数据 -> Card
 * 配置信息 -> CardOption
 */
@Suppress("UNUSED")
class Card : BaseCard() {
    override val cardId: Int
        get() = cid
    override val subCardId: Int
        get() = scid

    override val isEditable: Boolean
        get() = true

    /**
     * Backing values for cardId and subCardId. Both stay 0 until assigned.
     */
    var cid: Int = 0
    var scid: Int = 0

    /**
     * Stored snapshot path. snapshotFilePath and snapshotUri recompute other forms of it through
     * FileUtils on every read.
     */
    var snapshotPath: String = ""

    val snapshotFilePath: String
        get() = FileUtils.getFilesAbsolutePath(snapshotPath)

    val snapshotUri: String
        get() = FileUtils.stripFilesDirPrefix(snapshotPath)


    //桌面实例代码
    var widgetCodeSet: MutableSet<String> = mutableSetOf()

    /**
     * 是否已添加至桌面，即是否存在桌面实例代码
     */
    val hasWidgetCodes: Boolean
        get() = widgetCodeSet.isNotEmpty()

    /**
     * 通过比较 cid、snapshotPath、jsonPath 和 cardOption 属性分别判断两个 `Card` 对象是否相等。
     */
    override fun equals(other: Any?): Boolean {
        if (other is Card) {
            // scid and widgetCodeSet are not compared, so two cards that differ only in those are
            // equal. hashCode hashes the same four fields to stay consistent with this.
            return other.cid == cid && other.snapshotPath == snapshotPath && other.jsonPath == jsonPath && other.cardOption == cardOption
        }
        return false
    }

    override fun hashCode(): Int {
        return Objects.hash(cid, snapshotPath, jsonPath, cardOption)
    }


    /**
     * 方法用于设置卡片的快照，根据传入的卡片配置 CardOption 和它们所用的视图来获取和展示卡片的快照。
     * 如果传入的卡片配置是 FunctionCard 类型，则使用 setDorroRiaSnapshot 方法。
     * 如果传入的卡片配置是 FunctionListCard 类型，则使用 setAggregationSnapshot 方法。
     * 如果传入的卡片配置既不是 FunctionListCard 也不是 FunctionCard，则使用自定义代码来设置卡片的快照。
     */
    fun setCardSnapshot(context: Context, cardBackground: ImageView, ivSuggestCard: ImageView?) {
        // Binding to a local val lets each branch smart-cast the mutable property and uses one
        // value of it for the whole call.
        when (val option = cardOption) {
            is CardOption.FunctionCard -> {
                SafeRunner.runSafely(TAG, "DorroRiaOption getCardSmallDrawable error") {
                    setDorroRiaSnapshot(
                        option = option,
                        smallImage = cardBackground,
                        bigImage = ivSuggestCard,
                        context = context
                    )
                }
            }
            is CardOption.FunctionListCard -> {
                SafeRunner.runSafely(TAG, "AggregationFunctionOption getCardSmallDrawable error") {
                    setAggregationSnapshot(context, option, cardBackground, ivSuggestCard)
                }
            }
            else -> {
                LogUtils2.logDebug(TAG, "setCardSnapshot: personal card")
                // Only the function and function-list paths show the second image, so it is hidden
                // here.
                ivSuggestCard?.visibility = View.GONE
                // Decoding runs on Default to keep file reading off the main thread. If decodeFile
                // returns null, for example for a missing file, the view is left unchanged.
                ShortcutsScope.launch(Dispatchers.Default) {
                    val resource = BitmapFactory.decodeFile(snapshotFilePath)
                    resource?.let {
                        // Views are touched only on the main thread, so the decoded bitmap is
                        // handed back there.
                        withContext(Dispatchers.Main) {
                            SafeRunner.runSafely(TAG, "setImageBitmap error") {
                                cardBackground.setImageBitmap(resource)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "Card"

        /**
         * 方法用于设置快捷功能卡片的快照
         */
        private fun setDorroRiaSnapshot(
            option: CardOption.FunctionCard?,
            smallImage: ImageView,
            bigImage: ImageView?,
            context: Context
        ) {
            LogUtils2.logDebug(TAG, "setCardSnapshot: quick function")
            // The !! throws on a null option. The caller only passes a smart-cast FunctionCard,
            // and its SafeRunner wrapper catches anything thrown synchronously here.
            option!!.background.let { background ->
                if (background.startColor.isNotEmpty() && background.endColor.isNotEmpty()) {
                    // The gradient is applied only when both colors are non-empty; otherwise
                    // smallImage keeps its current drawable. parseColor throws on an unparsable
                    // string, which ends this method before the icon load is launched.
                    val colors = intArrayOf(
                         Color.parseColor(background.startColor),
                         Color.parseColor(background.endColor)
                    )
                    smallImage.setImageDrawable(
                        GradientDrawable(
                            GradientDrawable.Orientation.TL_BR,
                            colors
                        )
                    )
                }
            }
            // The icon URI lookup runs on Default, and only the view update returns to Main.
            // Nothing is shown when functionSpec or its icon is null, and bigImage then keeps its
            // visibility.
            ShortcutsScope.launch(Dispatchers.Default) {
                val functionSpec: FunctionSpec? = option.functionSpec
                functionSpec?.icon?.let { iconName ->
                    val icon = FunctionSpecRepo.getInstance().getFunctionIconFileUriByUrl(option.functionId, iconName)
                    withContext(Dispatchers.Main) {
                        bigImage?.let {
                            it.visibility = View.VISIBLE
                            ImageUtils.displayImage(context, icon, it)
                        }
                    }
                }
            }
        }

        /**
         *  方法用于设置聚合功能卡片的快照
         */
        @JvmStatic
        private fun setAggregationSnapshot(
            context: Context,
            option: CardOption?,
            smallImage: ImageView,
            bigImage: ImageView?
        ) {
            LogUtils2.logDebug(TAG, "setCardSnapshot: aggregation function")
            // The large image always comes from this fixed resource, not from the option.
            val drawable = ContextCompat.getDrawable(context, CardIconResources.my_aggregation)
            (option as CardOption.FunctionListCard).background.let { background ->
                if (background.startColor.isNotEmpty()) {
                    // Unlike function cards, only startColor is used, as a solid fill. With an
                    // empty startColor, neither image view is changed.
                    smallImage.setImageDrawable(
                        ColorDrawable(Color.parseColor(background.startColor))
                    )
                    // bigImage is made visible only when the drawable resolved, so a missing
                    // resource leaves its visibility as it was.
                    if (drawable != null) {
                        bigImage?.visibility = View.VISIBLE
                        bigImage?.setImageDrawable(drawable)
                    }
                }
            }
        }
    }
}
