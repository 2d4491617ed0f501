/*
 * Lists gradient color swatches for a card, optionally preceded by a picture slot that shows the
 * card's image. When showPicItem is nonzero, setItems prepends a sentinel built from PIC_NAME.
 * getItemViewType sends any item whose startColor equals PIC_NAME to the picture layout and every
 * other item to a gradient circle. Taps move selectedPosition and report it with confirm false.
 * The chosen CardColors reaches selectedItem only when the base select() calls applyValue.
 */
package com.coloros.shortcuts.cardedit.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.cardedit.databinding.ItemGradientColorChoiceBinding
import com.coloros.shortcuts.cardedit.databinding.ItemPicChoiceBinding

import com.coloros.shortcuts.carddata.entities.GradientColor as CardColors

import java.util.ArrayList

import com.coloros.shortcuts.cardedit.DrawableIds as DrawableRes
import com.coloros.shortcuts.cardedit.LayoutIds

import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import logging.Logger

class GradientColorSelectAdapter(private val showPicItem: Int) : BaseColorSelectAdapter<BaseViewHolder>(){
    companion object {
        const val TAG = "GradientColorSelectAdapter"

        const val TYPE_PIC = 1
        const val TYPE_COLOR = 2

        const val PIC_NAME = "pic"
    }

    private val items: ArrayList<CardColors> = ArrayList()
    private var cardImageSrc: String? = null


    fun getSelectedItem(): CardColors? {
        return selectedItem
    }

    /**
     * Null until select() passes a CardColors value; applyValue ignores values of any other type.
     */
    private var selectedItem: CardColors? = null


    fun setCardImageSrc(src: String) {
        Logger.d(TAG, "setCardImageSrc")
        this.cardImageSrc = src
        // Refreshes position 0, where setItems puts the picture slot when showPicItem is nonzero;
        // the guard skips the call while the list is empty.
        if (itemCount > 0) {
            notifyItemChanged(0)
        }
    }

    override fun applyValue(value: Any) {
        if (value is CardColors) {
            selectedItem = value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder {
        return when (type) {
            TYPE_PIC -> PicSelectViewHolder(
                BaseViewHolder.createBinding(
                    parent,
                    LayoutIds.item_pic_choice
                )
            )
            else -> ColorSelectViewHolder(
                BaseViewHolder.createBinding(
                    parent,
                    LayoutIds.item_gradient_color_choice
                )
            )
        }
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is PicSelectViewHolder) {
            val imageSrc = cardImageSrc
            Logger.d(
                TAG,
                "onBindViewHolder:"
                        + (imageSrc == null || imageSrc.isEmpty())
            )
            // A null or empty source hides the thumbnail instead of calling loadRoundedImage.
            if (imageSrc == null || imageSrc.isEmpty()) {
                holder.binding.roundImage.visibility = View.GONE
            } else {
                ImageUtils.loadRoundedImage(
                    holder.itemView.context, cardImageSrc, holder.binding.roundImage,
                    0, 2, DrawableRes.textcard_template1
                )
                holder.binding.roundImage.visibility = View.VISIBLE
            }
            holder.binding.roundImage.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // Only the previously selected row is redrawn; the picture slot's holder has no
                // selection marker of its own to update.
                notifyItemChanged(selectedPosition)
                selectedPosition = holder.absoluteAdapterPosition
                onItemClickListener.onItemSelected(selectedPosition, false)
            }
        } else if (holder is ColorSelectViewHolder) {
            // Both start and end colors go through Color.parseColor, so each must be a parsable
            // color string or the bind throws IllegalArgumentException.
            holder.binding.gradientCircle.setColors(
                Color.parseColor(items[position].startColor),
                Color.parseColor(items[position].endColor)
            )
            if (holder.absoluteAdapterPosition == selectedPosition) {
                holder.binding.vSelect.visibility = View.VISIBLE
            } else {
                holder.binding.vSelect.visibility = View.GONE
            }
            holder.binding.gradientCircle.setOnClickListener {
                // The old row is redrawn first to clear its marker, then selectedPosition moves
                // and the new row is redrawn to show it. For example, tapping 3 while 1 is
                // selected refreshes 1 and then 3. Unlike the picture slot, this handler has no
                // fast-click check.
                notifyItemChanged(selectedPosition)
                selectedPosition = holder.absoluteAdapterPosition
                onItemClickListener.onItemSelected(selectedPosition, false)
                notifyItemChanged(selectedPosition)

            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position].startColor == PIC_NAME) {
            TYPE_PIC
        } else {
            TYPE_COLOR
        }
    }


    /**
     * Does not notify the adapter. With showPicItem nonzero and three colors the list holds four
     * items: the picture at 0 and the colors at 1 to 3. Positions reported to the listener are
     * therefore one higher than in the input list.
     */
    fun setItems(list: List<CardColors>) {
        this.items.clear()
        if (showPicItem != 0) {
            this.items.add(0, CardColors(PIC_NAME))
        }
        this.items.addAll(list)
    }


    class PicSelectViewHolder(dataBinding: ItemPicChoiceBinding) :
        BaseViewHolder(dataBinding.root) {
        val binding: ItemPicChoiceBinding = dataBinding
    }

    class ColorSelectViewHolder(dataBinding: ItemGradientColorChoiceBinding) :
        BaseViewHolder(dataBinding.root) {
        val binding: ItemGradientColorChoiceBinding = dataBinding
    }
}
