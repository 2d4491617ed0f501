/*
 * Fills a COUIChipGroup with one checkable chip per Category and sizes the chips so that a fixed
 * number of equal-width chips fit on each row. setupAdaptiveChipGroup runs on the main dispatcher
 * and, if the group has no width yet, waits for its first layout. populateChips then picks a
 * column count from the screen width in dp, derives one chip width from the group width minus
 * spacing and padding, adds the chips, and posts a second pass that sets each chip's layout width
 * and centering padding. Clicks hand the chip's list index and the chip itself to the caller's
 * callback.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import app.resource.LayoutIds
import com.garberex.appcompat.chip.COUIChip
import com.garberex.appcompat.chip.COUIChipGroup
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.lab.model.bean.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdaptiveChipGroupHelper {

    private fun addChips(
        chipGroup: COUIChipGroup,
        chipDataList: List<Category>,
        onChipClick: (Int, COUIChip) -> Unit,
        itemWidth: Int
    ) {
        // Each chip is built from its list index, so the click callback reports the chip's
        // position in chipDataList.
        for (index in 0 until chipDataList.size) {
            chipGroup.addView(createChip(chipGroup, chipDataList, index, itemWidth, onChipClick))
        }
    }

    private fun createChip(
        chipGroup: COUIChipGroup,
        chipDataList: List<Category>,
        index: Int,
        itemWidth: Int,
        onChipClick: (Int, COUIChip) -> Unit
    ): COUIChip {
        val chip = View.inflate(chipGroup.context, LayoutIds.item_prefer_chip_choice, null) as COUIChip
        chip.text = chipDataList[index].name
        chip.isCheckable = true
        chip.isClickable = true
        // A subscribe value of 0 or 1 starts the chip checked, and any other value leaves it
        // unchecked.
        chip.isChecked = chipDataList[index].subscribe == 1 || chipDataList[index].subscribe == 0
        COUIChangeTextUtil.adaptFontSize(chip, 4)
        // setMinWidth is the TextView limit and setMinimumWidth the View one; together with
        // setMaxWidth they pin the chip to itemWidth.
        chip.setMinWidth(itemWidth)
        chip.setMinimumWidth(itemWidth)
        chip.setMaxWidth(itemWidth)
        // The lambda captures this chip's own index, so each chip reports a different position.
        chip.setOnClickListener { onChipClick(index, chip) }
        return chip
    }

    private fun getColumnCount(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        val widthDp = displayMetrics.widthPixels / displayMetrics.density
        // Both wider branches give 4, so the result is only 3 or 4: 1080 px at density 3 is 360 dp
        // and gives 3, while 2000 px at density 2.5 is 800 dp and gives 4.
        return if (widthDp >= 840.0f) 4 else if (widthDp >= 640.0f) 4 else 3
    }

    // Gives every chip the same width and centers its text with equal start/end padding
    private fun layoutChipWidths(chipGroup: COUIChipGroup, itemWidth: Int) {
        val childCount = chipGroup.childCount
        for (i in 0 until childCount) {
            val chip = chipGroup.getChipAt(i) as COUIChip
            chip.layoutParams.width = itemWidth
            // With itemWidth 300 and text measuring 100, each side gets 100, which puts the text
            // in the middle of the chip.
            val centerPadding = (itemWidth - chip.paint.measureText(chip.text.toString())) / 2
            chip.chipStartPadding = centerPadding
            chip.chipEndPadding = centerPadding
            chip.requestLayout()
        }
        chipGroup.requestLayout()
    }

    private fun populateChips(
        chipGroup: COUIChipGroup,
        chipItems: List<Category>,
        onChipClick: (Int, COUIChip) -> Unit
    ) {
        val context = chipGroup.context
        val columnCount = getColumnCount(context)
        // Removing the old children first makes a repeated call replace the chips instead of
        // appending to them.
        chipGroup.removeAllViews()
        chipGroup.isSingleLine = false
        chipGroup.isSingleSelection = false
        val spacing = chipGroup.chipSpacingHorizontal
        val totalWidth = chipGroup.right - chipGroup.left
        val totalSpacing = (columnCount - 1) * spacing
        // With width 1000, spacing 20, 3 columns and 30 padding on each side, itemWidth is (1000 -
        // 40 - 60) / 3 = 300.
        val itemWidth = (totalWidth - totalSpacing - chipGroup.paddingLeft - chipGroup.paddingRight) / columnCount
        addChips(chipGroup, chipItems, onChipClick, itemWidth)
        // The width pass is deferred to a later main-thread message, so the chips added above are
        // already in the group when their layout params and padding are changed.
        chipGroup.post { layoutChipWidths(chipGroup, itemWidth) }
    }

    fun setupAdaptiveChipGroup(
        chipGroup: COUIChipGroup,
        chipItems: List<Category>,
        onChipClick: (Int, COUIChip) -> Unit
    ) {
        CommonCoroutine.singleScope.launch(Dispatchers.Main) {
            // A positive width means the group has been measured, so chip sizes can be computed
            // right away.
            if (chipGroup.width > 0) {
                populateChips(chipGroup, chipItems, onChipClick)
            } else {
                // Width is not known yet: wait for the first layout pass
                chipGroup.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so the chips are built on the first
                        // layout pass only and not again on later passes.
                        chipGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        populateChips(chipGroup, chipItems, onChipClick)
                    }
                })
            }
        }
    }
}
