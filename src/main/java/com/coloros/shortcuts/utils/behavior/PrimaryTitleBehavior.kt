/*
 * Drives a collapsing large title from the scroll position of a list rather than from app bar
 * offsets. onStartNestedScroll only runs attachToAppBar and declines the scroll. onListScroll
 * picks the first visible list item, reads its window position after layout, and turns the
 * distance past listTopThreshold into three fractions clamped to 0..1. applyTitleState and
 * applyTitleTypography then set the toolbar title colour, the divider margins and alpha, the
 * content top margin, and the title weight, size and box. All of this state (child, recyclerView,
 * toolbar, the dimensions) comes from BaseTitleBehavior and is overwritten on every scroll.
 */
package com.coloros.shortcuts.utils.behavior

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.coloros.shortcuts.R
import com.coloros.shortcuts.utils.LogUtils
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.roundToInt

class PrimaryTitleBehavior(context: Context, attrs: AttributeSet?) : BaseTitleBehavior(context, attrs) {

    companion object {
        private const val TAG = "PrimaryTitleBehavior"
    }

    init {
        // pendingOffset is the title bottom margin reached at full collapse; applyTitleTypography
        // interpolates toward it from titleInitMarginBottom.
        pendingOffset = context.resources.getDimensionPixelOffset(R.dimen.toolbar_title_final_margin_bottom)
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int, type: Int
    ): Boolean {
        attachToAppBar(child, target)

        // Returning false means CoordinatorLayout delivers no nested-scroll callbacks for this
        // gesture, so the title is updated only through onListScroll.
        return false
    }

    override fun onListScroll() {
        // Reset first so that a view measured on an earlier scroll is never reused once it has
        // scrolled off or been recycled.
        child = null
        if ((recyclerView?.childCount ?: 0) > 0) {
            // Get the item of the list
            val count = recyclerView?.childCount ?: 0
            if (count > 0) {
                // Take the first visible item of the list
                for (i in 0 until count) {
                    val view = recyclerView?.getChildAt(i)
                    if (view != null && view.visibility == View.VISIBLE) {
                        // Children are scanned in layout order, and GONE or INVISIBLE rows are
                        // skipped, so the topmost shown row becomes the measured anchor.
                        child = recyclerView?.getChildAt(i)
                        break
                    }
                }
            }
        }

        // If the list is empty, show the Large Title directly.
        if (child == null) {
            LogUtils.d(TAG, "mChild=null, updateView to LargeTitle")
            // The list itself serves only as a view to post on, and the zero fractions render the
            // fully expanded large title.
            child = recyclerView
            child?.post {
                applyTitleState(0F, 0F, 0F)
            }
            return
        }

        // The runnable is posted so the location is read on the UI thread after pending layout,
        // not mid-scroll with stale coordinates.
        child?.post {
            child?.getLocationInWindow(windowLocation)

            // Positive once the anchor's top has moved above listTopThreshold; for example, a
            // threshold of 300 and an item y of 200 give 100, while an item below the threshold
            // gives a negative value that clamps to 0.
            val threshold = (listTopThreshold - windowLocation[1]).toFloat()
            val collapseFraction = getCollapseFraction(threshold) // CollapsingToolbarLayout offset (0 to 1)
            val fontChangeFraction = getFadeFraction(threshold) // The alpha of Divider is proportional to the offset.
            val dividerWidthFraction = getShrinkFraction(threshold) // Width of Divider

            applyTitleState(collapseFraction, fontChangeFraction, dividerWidthFraction)
        }
    }

    /**
     * The title colour is opaque only at exactly 1, so during the collapse the toolbar title stays
     * transparent while the large title shrinks.
     */
    private fun applyTitleState(collapseFraction: Float, fontChangeFraction: Float, dividerWidthFraction: Float) {
        // [Title TextColor] Changes with the CollapsingToolbar
        toolbar?.setTitleTextColor(
            if (collapseFraction == 1F)
                Color.argb(
                    255, // Alpha
                    Color.red(titleTextColor), // Red
                    Color.green(titleTextColor), // Green
                    Color.blue(titleTextColor) // Blue
                )
            else Color.argb(0, 0, 0, 0) // Transparent
        )

        // [Divider] Its alpha is proportional to offset
        dividerLine?.run {
            dividerLayoutParams?.run {
                // Divider Width
                marginStart = (commonMargin * (1 - dividerWidthFraction)).toInt()
                marginEnd = marginStart
            }
            alpha = fontChangeFraction
            layoutParams = dividerLayoutParams
        }

        // [Linear Title Layout] Dynamically modify Margin for "Pop"
        contentLayout?.run {
            val contentParams = layoutParams as LinearLayout.LayoutParams
            // A negative top margin slides the whole content up by titleMarginTop at full
            // collapse.
            contentParams.topMargin = -(titleMarginTop * collapseFraction).toInt()
            layoutParams = contentParams
        }

        applyTitleTypography(collapseFraction)
    }

    private fun applyTitleTypography(collapseFraction: Float) {
        titleView?.run {
            // Update font weight, stepped by 50
            val targetWeight = titleInitFontVariation +
                    ((titleFinalFontVariation - titleInitFontVariation) * collapseFraction).toInt() / 50 * 50
            // The weight is truncated to a multiple of 50 before being added; with init 400, final
            // 700 and a fraction of 0.6, 180 becomes 150 and the result is 550.
            val targetTypeface = TitleStyleHelper.getTypeface(targetWeight)
            // The typeface is replaced only when it changes and the title is bold, and the toolbar
            // title is then given the fixed weight 750.
            if (paint.typeface != targetTypeface && isBoldTitle) {
                paint.typeface = targetTypeface
                toolbar?.setTitleTextViewTypeface(TitleStyleHelper.getTypeface(750))
            }

            // Update title size
            val textSize = (
                    titleFinalTextSize +
                            (1 - collapseFraction) * (titleInitTextSize - titleFinalTextSize)
                    ).roundToInt()
            // The size is compared as an integer so that redundant paint updates are skipped; init
            // 30, final 20 and a fraction of 0.5 give 25.
            if (paint.textSize.toInt() != textSize) {
                paint.textSize = textSize.toFloat()
            }

            // Recovery none bold title state
            if (!isBoldTitle) {
                // For non-bold titles, the normal paint's typeface and variation settings are
                // reapplied on every call, undoing any bold state.
                toolbar?.setTitleTextViewTypeface(normalTitlePaint.typeface)
                titleView?.setFontVariationSettings(normalTitlePaint.fontVariationSettings)
            }

            // Hide the title once it is fully collapsed
            alpha = if (collapseFraction == 1F) 0F else 1F

            // Main Title Dynamic Dimensions: Height, Margin Bottom, and Start Margin
            val layoutParams = layoutParams as LinearLayout.LayoutParams
            // Title Height
            layoutParams.height = (titleInitHeight - (titleInitHeight - titleFinalHeight) * collapseFraction).toInt()
            // Title Margin Bottom
            layoutParams.bottomMargin =
                (titleInitMarginBottom - (titleInitMarginBottom - pendingOffset) * collapseFraction).toInt()
            // [StartMargin] only grows with the collapse in edit mode
            layoutParams.marginStart = if (isEditMode) (titleEditModeMargin * collapseFraction).toInt() else 0
            // Title Width
            layoutParams.width = (appBarWidth - titleWidthDiff * collapseFraction).toInt()
            // Reassigning layoutParams makes the view pick up the new height, margins and width on
            // the next layout.
            this.layoutParams = layoutParams
        }
    }

    private fun getCollapseFraction(scrollValue: Float): Float {
        // For example, a scrollRange of 200 and a scrollValue of 50 give 0.25, and anything at or
        // beyond 200 gives 1.
        var result = scrollValue / scrollRange
        if (result > 1F) result = 1F else if (result < 0F) result = 0F
        return result
    }

    private fun getFadeFraction(scrollValue: Float): Float {
        // The divider fades in over the first dividerAlphaChangeOffset pixels of scroll.
        var result = scrollValue / dividerAlphaChangeOffset
        if (result > 1F) result = 1F else if (result < 0F) result = 0F
        return result
    }

    private fun getShrinkFraction(scrollValue: Float): Float {
        // Shrinking starts only after the threshold passes dividerWidthChangeOffset; with an
        // offset of 40, the values 40, 60 and 80 give 0, 0.5 and 1.
        var result = (scrollValue - dividerWidthChangeOffset) / dividerWidthChangeOffset
        if (result > 1F) result = 1F else if (result < 0F) result = 0F
        return result
    }
}
