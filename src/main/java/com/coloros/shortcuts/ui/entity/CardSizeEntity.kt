/*
 * Computes pixel sizes and corner radii for shortcut cards on several pages. Most factories turn a
 * fold or unfold column count into a width through calculateSpanWidth, which picks the count from
 * the span_count_ratio integer resource, and calculateArithmeticMeanInRespSpec, which reserves one
 * 16 dp gutter per whole column plus one and lets DisplayUtil.getItemWidth divide the rest.
 * Heights are the same width (square cards), a fixed dimension or a caller-given value.
 * getFoldingScreenSpanCount and createDefaultCardSize derive a column count from the screen width
 * in dp instead of from the resource.
 */
package com.coloros.shortcuts.ui.entity

import android.content.Context
import com.coloros.shortcuts.R.integer as IntegerRes
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * 卡片尺寸实体
 */
data class CardSizeEntity(val width: Int = 0, val height: Int = 0, val cardRadius: Float = 20f) {
    companion object {
        private const val TAG = "CardSizeEntity"
        /**
         * This is compared against half the screen width in dp, so it acts as a 900 dp threshold
         * for wide screens.
         */
        private const val SMALL_SIZE_WIDTH = 450.0
        private const val SMALL_SIZE = 600//小尺寸界限值
        /**
         * SMALL_SIZE and MIDDLE_SIZE bound the dp ranges in getFoldingScreenSpanCount: below 600,
         * 600 to 839, and 840 or more.
         */
        private const val MIDDLE_SIZE = 840//中尺寸界限值
        private const val COUNT2 = 2
        private const val COUNT3 = 3

        /**
         * 首页-个性化卡片；响应式尺寸
         */
        private const val MAIN_PAGE_PERSONAL_CARD_COLUMN_FOLD = 2.5f//折叠时的列数
        /**
         * Fractional counts such as 2.5 go to getItemWidth unchanged, while the gutter count uses
         * only their floor, so 2.5 gives 2 plus 1, which is 3 gutters.
         */
        private const val MAIN_PAGE_PERSONAL_CARD_COLUMN_UNFOLD = 5f//展开时的列数

        /**
         * 首页-聚合卡片；响应式尺寸
         */
        private const val MAIN_PAGE_AGGREGATION_CARD_COLUMN_FOLD = 1.233f//折叠时的列数
        /**
         * With 1.233 and 2.53 the gutter counts are 2 and 3.
         */
        private const val MAIN_PAGE_AGGREGATION_CARD_COLUMN_UNFOLD = 2.53f//展开时的列数

        /**
         * 首页-快捷增值；响应式尺寸
         */
        private const val MAIN_PAGE_QUICK_FUNCTION_CARD_COLUMN_FOLD = 2.5f//折叠时的列数
        private const val MAIN_PAGE_QUICK_FUNCTION_CARD_COLUMN_UNFOLD = 5f//展开时的列数

        /**
         * 二级页-个性化卡片；响应式尺寸
         */
        private const val SECOND_PAGE_PERSONAL_CARD_COLUMN_FOLD = 2f//折叠时的列数
        private const val SECOND_PAGE_PERSONAL_CARD_COLUMN_UNFOLD = 4f//展开时的列数

        /**
         * 二级页-聚合卡片；响应式尺寸
         */
        private const val SECOND_PAGE_AGGREGATION_CARD_COLUMN_FOLD = 1f//折叠时的列数
        private const val SECOND_PAGE_AGGREGATION_CARD_COLUMN_UNFOLD = 2f//展开时的列数

        /**
         * 二级页-快捷增值；响应式尺寸
         */
        private const val SECOND_PAGE_QUICK_FUNCTION_CARD_COLUMN_FOLD = 2f//折叠时的列数
        private const val SECOND_PAGE_QUICK_FUNCTION_CARD_COLUMN_UNFOLD = 4f//展开时的列数

        /**
         * 选择页-个性化卡片、快捷增值；响应式尺寸
         */
        private const val CHOICE_PAGE_OTHER_CARD_COLUMN_FOLD = 2f//折叠时的列数
        private const val CHOICE_PAGE_OTHER_CARD_COLUMN_UNFOLD = 3f//展开时的列数

        /**
         * 选择页-聚合卡片；固定一列
         */
        private const val CHOICE_PAGE_AGGREGATION_CARD_COLUMN_FOLD = 1f//折叠时的列数
        /**
         * Both counts are 1, so the choice-page aggregation width does not depend on the
         * span_count_ratio value and always reserves two gutters.
         */
        private const val CHOICE_PAGE_AGGREGATION_CARD_COLUMN_UNFOLD = 1f//展开时的列数

        /**
         * 按列数计算宽高相等的卡片尺寸
         */
        @JvmStatic
        fun getCardSize(
            context: Context, width: Int, column: Float
        ): CardSizeEntity {
            val spacing = context.resources.getDimensionPixelSize(BaseCardResources.dp_16)
            // The gutter total is one spacing per whole column plus one; at a 48 px spacing and
            // column 3 that is 48 × 4 = 192 px, passed to getItemWidth as its spacing argument.
            var columnWidth = (spacing * (floor(column) + 1)).toInt()
            columnWidth =
                DisplayUtil.getItemWidth(
                    screenWidth = if (width == 0) DisplayUtil.getScreenWidth(context)
                    else width,
                    spacing = columnWidth, padding = 0, columnCount = column
                )
            return CardSizeEntity(columnWidth, columnWidth, ResourceUtil.dpToPx(24f).toFloat())
        }

        /**
         * 首页-个性化卡片；响应式尺寸
         */
        @JvmStatic
        fun createMainPagePersonalCardSize(context: Context): CardSizeEntity {
            val arithmeticWidth = calculateSpanWidth(
                MAIN_PAGE_PERSONAL_CARD_COLUMN_FOLD,
                MAIN_PAGE_PERSONAL_CARD_COLUMN_UNFOLD,
                0,
                context
            )
            // Main-page cards use a 20 dp radius, while second-page and choice-page cards use 24
            // dp.
            return CardSizeEntity(arithmeticWidth, arithmeticWidth, ResourceUtil.dpToPx(20f).toFloat())
        }

        /**
         * 首页-聚合卡片；响应式尺寸
         */
        @JvmStatic
        fun createMainPageAggregationCardSize(context: Context): CardSizeEntity {
            val arithmeticWidth = calculateSpanWidth(
                MAIN_PAGE_AGGREGATION_CARD_COLUMN_FOLD,
                MAIN_PAGE_AGGREGATION_CARD_COLUMN_UNFOLD
                , 0, context
            )
            // The height reuses the personal-card column counts, so the aggregation card is as
            // tall as a main-page personal card is wide under the same configuration.
            val arithmeticHeight = calculateSpanWidth(
                MAIN_PAGE_PERSONAL_CARD_COLUMN_FOLD,
                MAIN_PAGE_PERSONAL_CARD_COLUMN_UNFOLD,
                0, context
            )
            return CardSizeEntity(arithmeticWidth, arithmeticHeight, ResourceUtil.dpToPx(20f).toFloat())
        }

        /**
         * 首页-快捷增值；响应式尺寸
         */
        @JvmStatic
        fun createMainPageDorroRiaCardSize(context: Context): CardSizeEntity {
            val arithmeticWidth = calculateSpanWidth(
                MAIN_PAGE_QUICK_FUNCTION_CARD_COLUMN_FOLD,
                MAIN_PAGE_QUICK_FUNCTION_CARD_COLUMN_UNFOLD,
                0, context
            )
            return CardSizeEntity(arithmeticWidth, arithmeticWidth, ResourceUtil.dpToPx(20f).toFloat())
        }

        /**
         * 二级页-个性化卡片；响应式尺寸
         */
        @JvmStatic
        fun createSecondPagePersonalCardSize(context: Context): CardSizeEntity {
            // Only the width responds to window size; the height is the fixed dp_156 dimension,
            // shared with the second-page and choice-page aggregation cards.
            val fixHeight =
                ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_156)
            val arithmeticWidth =
                calculateSpanWidth(
                    SECOND_PAGE_PERSONAL_CARD_COLUMN_FOLD,
                    SECOND_PAGE_PERSONAL_CARD_COLUMN_UNFOLD, 0, context
                )
            return CardSizeEntity(arithmeticWidth, fixHeight, ResourceUtil.dpToPx(24f).toFloat())
        }

        /**
         * 二级页-聚合卡片；响应式尺寸
         */
        @JvmStatic
        fun createSecondPageAggregationCardSize(context: Context): CardSizeEntity {
            val fixHeight =
                ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_156)
            val arithmeticWidth =
                calculateSpanWidth(
                    SECOND_PAGE_AGGREGATION_CARD_COLUMN_FOLD,
                    SECOND_PAGE_AGGREGATION_CARD_COLUMN_UNFOLD,
                    0, context
                )
            return CardSizeEntity(arithmeticWidth, fixHeight, ResourceUtil.dpToPx(24f).toFloat())
        }

        /**
         * 二级页-快捷增值；响应式尺寸
         */
        @JvmStatic
        fun createSecondPageDorroRiaCardSize(context: Context): CardSizeEntity {
            val fixHeight =
                ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_156)
            val arithmeticWidth =
                calculateSpanWidth(
                    SECOND_PAGE_QUICK_FUNCTION_CARD_COLUMN_FOLD,
                    SECOND_PAGE_QUICK_FUNCTION_CARD_COLUMN_UNFOLD, 0, context
                )
            return CardSizeEntity(arithmeticWidth, fixHeight, ResourceUtil.dpToPx(24f).toFloat())
        }

        /**
         * 选择页-聚合卡片；响应式宽度，固定高度
         */
        @JvmStatic
        fun createChoicePageAggregationCardSize(
            context: Context,
            width: Int
        ): CardSizeEntity {
            val fixHeight =
                ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_156)
            val arithmeticWidth =
                calculateSpanWidth(
                    CHOICE_PAGE_AGGREGATION_CARD_COLUMN_FOLD,
                    CHOICE_PAGE_AGGREGATION_CARD_COLUMN_UNFOLD, width, context
                )
            return CardSizeEntity(arithmeticWidth, fixHeight, ResourceUtil.dpToPx(24f).toFloat())
        }

        /**
         * 选择页-个性化卡片；响应式尺寸
         */
        @JvmStatic
        fun createChoicePagePersonalCardSize(
            context: Context,
            width: Int
        ): CardSizeEntity {
            val arithmeticWidth =
                calculateSpanWidth(
                    CHOICE_PAGE_OTHER_CARD_COLUMN_FOLD,
                    CHOICE_PAGE_OTHER_CARD_COLUMN_UNFOLD, width, context
                )
            return CardSizeEntity(arithmeticWidth, arithmeticWidth, ResourceUtil.dpToPx(24f).toFloat())
        }

        /**
         * 选择页-快捷增值；响应式尺寸
         */
        @JvmStatic
        fun createChoicePageDorroRiaCardSize(
            context: Context,
            width: Int
        ): CardSizeEntity {
            val arithmeticWidth =
                calculateSpanWidth(
                    CHOICE_PAGE_OTHER_CARD_COLUMN_FOLD,
                    CHOICE_PAGE_OTHER_CARD_COLUMN_UNFOLD, width, context
                )
            return CardSizeEntity(arithmeticWidth, arithmeticWidth, ResourceUtil.dpToPx(24f).toFloat())
        }

        /**
         * 展开的聚合卡片；使用指定的宽高
         */
        @JvmStatic
        fun getExpandAggregationCardSize(
            context: Context,
            width: Int
            , height: Int
        ): CardSizeEntity {
            // Only the radius is chosen here; width and height pass through unchanged.
            return CardSizeEntity(width, height, ResourceUtil.dpToPx(20f).toFloat())
        }

        /**
         * 展开的快捷增值卡片；使用指定的宽度和固定高度
         */
        @JvmStatic
        fun getExpandDorroRiaCardSize(
            context: Context, width: Int
        ): CardSizeEntity {
            // The height comes from dp_151 through this context's resources, while the
            // three-argument overload takes it from the caller.
            val height =
                context.resources.getDimensionPixelSize(BaseUiDimenResources.dp_151)
            return CardSizeEntity(width, height, ResourceUtil.dpToPx(20f).toFloat())
        }

        /**
         * 展开的快捷增值卡片；使用指定的宽高
         */
        @JvmStatic
        fun getExpandDorroRiaCardSize(
            context: Context, width: Int, height: Int
        ): CardSizeEntity {
            return CardSizeEntity(width, height, ResourceUtil.dpToPx(20f).toFloat())
        }


        /**
         * 按当前屏幕宽度对应的列数计算默认卡片尺寸
         */
        fun createDefaultCardSize(context: Context, width: Int): CardSizeEntity {
            // The span count is a whole number, so floor leaves it unchanged and 3 columns give 4
            // gutters. Unlike the other factories this one has no @JvmStatic, so Java callers
            // reach it through Companion.
            return getCardSize(
                context, width, getFoldingScreenSpanCount(context).toFloat()
            )
        }

        /**
         * 根据屏幕宽度(dp)计算列数
         */
        @JvmStatic
        fun getFoldingScreenSpanCount(context: Context): Int {
            // Pixels are divided by density and rounded, e.g. 1080 px at density 2.75 gives 392.7,
            // which rounds to 393 dp.
            val widthDp = (
                DisplayUtil.getScreenWidth(context) / context.resources.displayMetrics.density
            ).roundToInt()
            val count: Int = when {
                widthDp < SMALL_SIZE -> {
                    2
                }

                widthDp in SMALL_SIZE..<MIDDLE_SIZE -> {
                    3
                }

                else -> {
                    // From 840 dp up, the half width decides: 880 dp gives 440, not above 450, so
                    // 2 columns; 920 dp gives 460, so 3.
                    if (widthDp / 2.0 > SMALL_SIZE_WIDTH) 3 else 2
                }
            }
            return count
        }

        /**
         * 根据不同UI尺寸(折叠时和展开时)，按不同列数计算宽度
         * @param context context
         * @param fold 折叠时的列数
         * @param unfold 展开时的列数
         * @param width 内容区域的宽度，为0时使用屏幕宽度
         */
        private fun calculateSpanWidth(
            fold: Float, unfold: Float, width: Int, context: Context
        ): Int {
            // A value of 1 selects the folded column count and 2 the unfolded one; any other value
            // is logged and treated as folded.
            val uiConfigStatus = context.resources.getInteger(IntegerRes.span_count_ratio)
            return when (uiConfigStatus) {
                1 -> {
                    calculateArithmeticMeanInRespSpec(
                        fold, width, context
                    )
                }

                2 -> {
                    calculateArithmeticMeanInRespSpec(
                        unfold, width, context
                    )
                }

                else -> {
                    LogUtils2.logDebug(TAG, "unknown UIConfig status, get card size error")
                    calculateArithmeticMeanInRespSpec(
                        fold, width, context
                    )
                }
            }
        }

        /**
         * 根据[column]的值，计算Item的width
         */
        private fun calculateArithmeticMeanInRespSpec(column: Float, width: Int, context: Context): Int {
            // This uses the same gutter rule as getCardSize, but computed in Double and truncated
            // by toInt; e.g. 48 px spacing and column 2.53 gives 48 × 3 = 144 px.
            val spacing =
                context.resources.getDimensionPixelSize(BaseCardResources.dp_16) * (floor(column.toDouble()) + 1)
            val screenWidth = if (width == 0) DisplayUtil.getScreenWidth(context) else width
            // A width of 0 from the main-page and second-page factories falls back to the screen
            // width; choice pages pass their own width.
            return DisplayUtil.getItemWidth(screenWidth, spacing.toInt(), 0, column)
        }
    }
}
