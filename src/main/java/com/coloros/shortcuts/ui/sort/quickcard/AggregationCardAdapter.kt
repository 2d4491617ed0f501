/*
 * Adapts a fixed list of cards to a RecyclerView and creates every row as the same aggregation
 * card holder, sized by the shared size entity. Each bind passes the holder the edit flag, its
 * card and any click listener, so setEditable and setClickListener reach only rows bound
 * afterwards.
 */
package com.coloros.shortcuts.ui.sort.quickcard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.service.OnItemClickListener
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.databinding.ItemAggregationSetBinding
import com.coloros.shortcuts.ui.discovery.viewholder.AggregationCardItemViewHolder
import com.coloros.shortcuts.ui.entity.CardSizeEntity

class AggregationCardAdapter(
    private val data: List<BaseCard>,
    private val cardSizeEntity: CardSizeEntity
) :
    RecyclerView.Adapter<AggregationCardItemViewHolder>() {
    private var clickListener: OnItemClickListener? = null

    private var editable = false

    override fun onBindViewHolder(holder: AggregationCardItemViewHolder, position: Int) {
        holder.apply {
            setSecondPage(editable)
            bind(data[absoluteAdapterPosition], absoluteAdapterPosition)
            clickListener?.let { setClickListener(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AggregationCardItemViewHolder {
        return AggregationCardItemViewHolder(BaseViewHolder.createBinding<ItemAggregationSetBinding>(parent, R.layout.item_aggregation_set), cardSizeEntity)
    }

    override fun getItemViewType(position: Int): Int {
        // Map the card's aggregation type to its view type
        return when (data[position].cardOption?.templateType) {
            20001 -> 22
            20002 -> 23
            20003 -> 24
            else -> 22
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setEditable(d: Boolean) {
        editable = d
    }

    fun setClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }
}
