/*
 * Maps an integer span count to one of three window size categories, with several factory names
 * that all delegate to the same mapping.
 */
package com.coloros.shortcuts.baseui

/**
 * The window size under the name some screens use for it.
 */
typealias WindowSizeType = UiSizeEntity

enum class UiSizeEntity {
    WINDOW_SIZE_ERROR,
    SMALL_SIZE_WINDOW,
    MIDDLE_SIZE_WINDOW;

    companion object {
        /**
         * For example, 1 gives SMALL_SIZE_WINDOW and 2 gives MIDDLE_SIZE_WINDOW. Any other value,
         * such as 0 or 3, gives WINDOW_SIZE_ERROR.
         */
        fun fromSpanCount(spanCount: Int): UiSizeEntity {
            return when (spanCount) {
                1 -> SMALL_SIZE_WINDOW
                2 -> MIDDLE_SIZE_WINDOW
                else -> WINDOW_SIZE_ERROR
            }
        }

        /**
         * This and the factories below it all call fromSpanCount unchanged.
         */
        fun fromSpanCountRatio(spanCountRatio: Int): UiSizeEntity = fromSpanCount(spanCountRatio)

        fun fromFoldingState(spanCountRatio: Int): UiSizeEntity = fromSpanCount(spanCountRatio)

        fun fromValue(spanCountRatio: Int): UiSizeEntity = fromSpanCount(spanCountRatio)

        fun fromRatio(spanCountRatio: Int): UiSizeEntity = fromSpanCount(spanCountRatio)
    }
}
