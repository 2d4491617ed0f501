/*
 * Shows a row of single-color circles from color strings and marks the one at selectedPosition.
 * Taps move the mark and report the position with confirm false. The color string itself is stored
 * in selectedColor only when the base select() passes it to applyValue.
 */
package com.coloros.shortcuts.cardedit.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.cardedit.databinding.ItemSingleColorChoiceBinding

import java.util.ArrayList

import com.coloros.shortcuts.cardedit.LayoutIds

import com.coloros.shortcuts.base.utils.ClickUtils

class SingleColorSelectAdapter : BaseColorSelectAdapter<SingleColorSelectAdapter.ColorSelectViewHolder>() {
    private val colors = ArrayList<String>()

    /**
     * Written only through applyValue; null until a String value is selected.
     */
    var selectedColor: String? = null
        private set

    override fun applyValue(value: Any) {
        if (value is String) {
            selectedColor = value
        }
    }

    fun setColors(list: List<String>) {
        this.colors.clear()
        this.colors.addAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ColorSelectViewHolder {
        return ColorSelectViewHolder(BaseViewHolder.createBinding(parent, LayoutIds.item_single_color_choice))
    }

    override fun onBindViewHolder(holder: ColorSelectViewHolder, position: Int) {
        // Color.parseColor throws IllegalArgumentException for an entry it cannot parse.
        holder.binding.colorCircleView.setColor(Color.parseColor(colors[position]))
        if (holder.absoluteAdapterPosition == selectedPosition) {
            holder.binding.selectView.visibility = View.VISIBLE
        } else {
            holder.binding.selectView.visibility = View.GONE
        }
        holder.binding.colorCircleView.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // ClickUtils drops fast repeated taps. Otherwise the old and new rows are both redrawn
            // so the marker moves: tapping 4 while 0 is selected refreshes 0 and then 4.
            notifyItemChanged(selectedPosition)
            selectedPosition = holder.absoluteAdapterPosition
            onItemClickListener.onItemSelected(selectedPosition, false)
            notifyItemChanged(selectedPosition)
        }
    }

    override fun getItemCount(): Int {
        return colors.size
    }


    class ColorSelectViewHolder(dataBinding: ItemSingleColorChoiceBinding) : BaseViewHolder(dataBinding.root) {
        val binding: ItemSingleColorChoiceBinding = dataBinding
    }
}
