/*
 * Shows a fixed list of SourceCard items as FunctionCardViewHolder rows inflated from
 * item_function_card, all sized by the same CardSizeEntity. There is one view type. The listener
 * from setOnItemClickListener is handed to each holder only at bind time, so it must be set before
 * rows bind in order to reach them.
 */
package com.coloros.shortcuts.ui.sort.quickcard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.service.OnItemClickListener
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.cardedit.LayoutIds
import com.coloros.shortcuts.ui.discovery.viewholder.FunctionCardViewHolder
import com.coloros.shortcuts.ui.entity.CardSizeEntity

class FunctionCardAdapter(
    private val data: List<SourceCard>,
    private val cardSizeEntity: CardSizeEntity
) : RecyclerView.Adapter<FunctionCardViewHolder>() {

    private var clickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: FunctionCardViewHolder, position: Int) {
        holder.bindCard(data[holder.absoluteAdapterPosition], holder.absoluteAdapterPosition)
        // When no listener is set, holders are bound without one.
        this.clickListener?.let {
            holder.setClickListener(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionCardViewHolder {
        return FunctionCardViewHolder(
            BaseViewHolder.createBinding(parent, LayoutIds.item_function_card), cardSizeEntity
        )
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

}
