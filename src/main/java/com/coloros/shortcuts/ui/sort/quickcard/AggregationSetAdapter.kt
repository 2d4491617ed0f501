/*
 * Binds a fixed list of BaseCard items into AggregationCardItemViewHolder rows, all inflated from
 * item_aggregation_set with the shared CardSizeEntity. The selectable flag and the click listener
 * are only stored here and are pushed to each holder when it is bound. Setting them after binding
 * therefore does not change visible rows until those rows bind again.
 */
package com.coloros.shortcuts.ui.sort.quickcard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.service.OnItemClickListener
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.ui.discovery.viewholder.AggregationCardItemViewHolder
import com.coloros.shortcuts.ui.entity.CardSizeEntity

class AggregationSetAdapter(
    private val data: List<BaseCard>,
    private val cardSizeEntity: CardSizeEntity
) :
    RecyclerView.Adapter<AggregationCardItemViewHolder>() {

    private var selectable = false
    private var clickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // A missing cardOption or template type, and any id other than the three listed, falls
        // back to 22. onCreateViewHolder ignores the view type, so the type only keeps rows in
        // separate recycling pools.
        val templateType = data[position].cardOption?.templateType
        // Map the card template id to the adapter view type
        return when(templateType) {
            20001 ->
                22
            20002 ->
                23
            20003 ->
                24
            else ->
                22
        }
    }

    fun setSelectable(selectable: Boolean){
        this.selectable = selectable
    }

    override fun onBindViewHolder(holder: AggregationCardItemViewHolder, position: Int) {
        holder.setSecondPage(selectable)
        // Reads the item at absoluteAdapterPosition and passes that same index to the holder.
        holder.bind(data[holder.absoluteAdapterPosition], holder.absoluteAdapterPosition)
        this.clickListener?.let {
            holder.setClickListener(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AggregationCardItemViewHolder {
        return AggregationCardItemViewHolder(
            BaseViewHolder.createBinding(
                parent,
                LayoutResources.item_aggregation_set
            ), cardSizeEntity
        )
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

}
