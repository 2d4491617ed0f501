package com.coloros.shortcuts.ui

import android.graphics.drawable.Drawable
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemSingleChoiceBinding
import com.coloros.shortcuts.databinding.LayoutSelectExecutedAppBinding
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.utils.ResourceUtils

/**
 * Row 0 is a header. Data item i is shown at adapter position i + 1, so 3 items give an item count
 * of 4.
 */
class SingleChoiceItemAdapter() : RecyclerView.Adapter<BaseViewHolder>() {
    private val normalViewType = 1
    private val headerViewType = 2
    private val items: MutableList<Pair<Drawable, String>> = mutableListOf()
    /**
     * Holds an adapter position, not a data index. The default of 1 selects the first data item.
     */
    private var checkedPosition = 1
    /**
     * Does not notify the adapter, so the caller must refresh the list after updating it.
     */
    fun updateItems(data: List<Pair<Drawable, String>>, checkedIndex: Int) {
        // For example, index 0 maps to position 1, and index -1 maps to position 0, the header, so
        // no row shows as checked.
        checkedPosition = checkedIndex + 1
        items.clear()
        if (data.isNotEmpty()) {
            items.addAll(data)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerViewType
        } else {
            normalViewType
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is MapViewHolder) {
            holder.bindIcon(items[toDataIndex(holder.absoluteAdapterPosition)])
            holder.getTextBinding().text1.isChecked =
                checkedPosition == holder.absoluteAdapterPosition
            holder.getTextBinding().itemLayout.setOnClickListener {
                if (ClickUtils.isFastDoubleClick(it)) return@setOnClickListener
                // The tapped row is checked in place. Only the previously checked row is rebound,
                // with a payload that refreshes just its check state.
                holder.getTextBinding().text1.isChecked = true
                //更新已选中位置
                val preCheckedPosition = checkedPosition
                checkedPosition = holder.absoluteAdapterPosition
                notifyItemChanged(preCheckedPosition, REFRESH_CHECK_STATE)
            }
            // itemCount - 1 is the number of data items, paired with the row's data index.
            COUICardListHelper.setItemCardBackground(
                holder.itemView,
                COUICardListHelper.getPositionInGroup(
                    itemCount - 1, toDataIndex(holder.absoluteAdapterPosition)
                )
            )
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // A matching payload updates only the check mark and skips the full rebind. Any other
        // payload falls back to a full bind.
        if (payloads.isNotEmpty() && payloads[0] is String && payloads[0] == REFRESH_CHECK_STATE
            && holder is MapViewHolder
        ) {
            holder.getTextBinding().text1.isChecked = position == checkedPosition
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == headerViewType) {
            val headerBinding = BaseViewHolder.createBinding(parent, R.layout.layout_select_executed_app)
                    as LayoutSelectExecutedAppBinding
            HeaderViewHolder(headerBinding)
        } else {
            val binding: ItemSingleChoiceBinding = BaseViewHolder.createBinding(parent, R.layout.item_single_choice)
                    as ItemSingleChoiceBinding
            MapViewHolder(
                binding
            )
        }
    }

    private fun toDataIndex(adapterIndex: Int): Int {
        return adapterIndex - 1
    }

    /**
     * Returns the data index of the checked row. This is -1 if position 0 was stored.
     */
    fun getCheckedDataIndex() = toDataIndex(checkedPosition)
    override fun getItemCount(): Int {
        return items.size.plus(1)
    }

    inner class MapViewHolder(private val dataBinding: ItemSingleChoiceBinding) :
        BaseViewHolder(dataBinding.root) {
        private val rootBinding: ItemSingleChoiceBinding = dataBinding

        fun getTextBinding(): ItemSingleChoiceBinding = dataBinding

        fun bindIcon(icon: Pair<Drawable, String>) {
            rootBinding.text1.text = icon.second
            rootBinding.icon.visibility = View.VISIBLE
            rootBinding.icon.setImageDrawable(icon.first)
        }

        override fun drawDivider(): Boolean {
            // Card-list rows draw a divider only when getPositionInGroup returns 1 or 2. Other
            // root layouts always draw one.
            return if (rootBinding.root is COUICardListSelectedItemLayout) {
                with(
                    COUICardListHelper.getPositionInGroup(
                        this@SingleChoiceItemAdapter.itemCount - 1,
                        toDataIndex(absoluteAdapterPosition)
                    )
                ) {
                    this == 1 || this == 2
                }
            } else {
                true
            }
        }

        override fun getDividerStartAlignView(): View {
            return rootBinding.text1
        }

        override fun getDividerEndInset(): Int {
            return ResourceUtils.getDimensionPixelSize(R.dimen.coui_card_list_item_right_padding)
        }
    }

    class HeaderViewHolder(binding: LayoutSelectExecutedAppBinding) :
        BaseViewHolder(binding.root) {

    }

    companion object {
        const val REFRESH_CHECK_STATE = "refresh_check_state"
    }
}
