package com.coloros.shortcuts.ui

import android.graphics.drawable.Drawable
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.coloros.shortcuts.databinding.LayoutSelectExecutedAppBinding
import com.coloros.shortcuts.databinding.ItemSingleChoiceBinding

import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout

import resources.DimenRes

class AppIconChoiceAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    class ExecutedAppViewHolder(dataBinding: LayoutSelectExecutedAppBinding) :
        BaseViewHolder(dataBinding.root)

    companion object

    private val items = ArrayList<Pair<Drawable, String>>()
    /**
     * Stored as an adapter position, header included. The default 1 is the first data item.
     */
    private var checkedPosition = 1
    private val itemViewType = 1
    private val headerViewType = 2

    // Position 0 is the header, so data items are shifted by one.
    private fun toDataPosition(position: Int) = position - 1

    /**
     * The extra slot is the header, so an empty list still shows one row.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) headerViewType else itemViewType
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            val what = payloads[0]
            // A payload-only rebind updates just the check mark and skips rebinding the icon and
            // listener.
            if (what is String && what == "refresh_check_state" && holder is SingleChoiceViewHolder) {
                holder.itemBinding.text1.isChecked = position == checkedPosition
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is SingleChoiceViewHolder) {
            holder.bindIcon(items[toDataPosition(holder.absoluteAdapterPosition)])
            holder.itemBinding.text1.isChecked =
                holder.absoluteAdapterPosition == checkedPosition
            holder.itemBinding.itemLayout.setOnClickListener {
                onItemClicked(holder, it)
            }
            // itemCount - 1 is the number of data items, and the index passed is zero-based within
            // them.
            COUICardListHelper.setItemCardBackground(
                holder.itemView,
                COUICardListHelper.getPositionInGroup(
                    itemCount - 1,
                    toDataPosition(holder.absoluteAdapterPosition)
                )
            )
        }
    }

    /**
     * The clicked row is checked directly. Only the previous row is rebound, with the payload, to
     * clear its mark.
     */
    private fun onItemClicked(holder: SingleChoiceViewHolder, view: View) {
        if (ClickUtils.isFastClick(view)) return
        holder.itemBinding.text1.isChecked = true
        val previousChecked = checkedPosition
        checkedPosition = holder.absoluteAdapterPosition
        notifyItemChanged(previousChecked, "refresh_check_state")
    }

    fun setItems(icons: List<Pair<Drawable, String>>, checkedItemPosition: Int) {
        // Converts a data index to an adapter position, e.g. 0 becomes 1. No change notification
        // is sent here.
        checkedPosition = checkedItemPosition + 1
        items.clear()
        if (icons.isNotEmpty()) {
            items.addAll(icons)
        }
    }

    /**
     * Converts back to a data index, e.g. an adapter position of 3 gives 2.
     */
    fun getCheckedDataPosition(): Int {
        return toDataPosition(checkedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == headerViewType) {
            return ExecutedAppViewHolder(BaseViewHolder.createBinding(parent, LayoutResources.layout_select_executed_app))
        } else {
            return SingleChoiceViewHolder(BaseViewHolder.createBinding(parent, LayoutResources.item_single_choice))
        }
    }

    inner class SingleChoiceViewHolder(dataBinding: ItemSingleChoiceBinding) : BaseViewHolder(dataBinding.root) {
        private val binding: ItemSingleChoiceBinding = dataBinding
        val itemBinding: ItemSingleChoiceBinding = dataBinding

        override fun getDividerStartAlignView(): View {
            return binding.text1
        }

        override fun drawDivider(): Boolean {
            if (binding.root is COUICardListSelectedItemLayout) {
                val position = COUICardListHelper.getPositionInGroup(
                    itemCount - 1,
                    toDataPosition(absoluteAdapterPosition)
                )
                // Within a card list layout, a divider is drawn only for group positions 1 and 2.
                if (position != 1 && position != 2) {
                    return false
                }
            }
            return true
        }

        override fun getDividerEndInset(): Int {
            return ResourceUtil.getDimenPixelOffset(DimenRes.coui_card_list_item_right_padding)
        }

        fun bindIcon(icon: Pair<Drawable, String>) {
            binding.text1.text = icon.second
            binding.icon.visibility = View.VISIBLE
            binding.icon.setImageDrawable(icon.first)
        }
    }
}
