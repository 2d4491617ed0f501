/*
 * Binds a fixed list of Card items into PersonalCardItemViewHolder rows sized by one shared
 * CardSizeEntity. Each tap passes the row position to an optional ItemClickListener, unless the
 * isFastClick check drops it first. setEditMode takes effect only when rows are next bound.
 */
package com.coloros.shortcuts.ui.discovery.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemContentPersonaliseCardBinding
import com.coloros.shortcuts.ui.discovery.viewholder.PersonalCardItemViewHolder
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import i2.Card
import com.coloros.shortcuts.base.helper.QuickClickFilter as TagLogger
import s1.ItemClickListener

class ContentPersonaliseCardAdapter(
    private val items: List<Card>,
    private val cardSize: CardSizeEntity
) : RecyclerView.Adapter<PersonalCardItemViewHolder>() {
    /**
     * Checked on each tap through isFastClick; a true result drops the tap before the listener is
     * reached.
     */
    private val logger: TagLogger = TagLogger("ContentPersonaliseCardAdapter")
    /**
     * Stays null until setClickListener is called, so taps before that reach no one.
     */
    private var clickListener: ItemClickListener? = null
    /**
     * Read at bind time and passed to setShowTitle, so holders already bound keep the old value.
     */
    private var editMode: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonalCardItemViewHolder {
        // The cast narrows the generic inflate result to this layout's binding type, which the
        // holder takes together with cardSize.
        val binding = BaseViewHolder.inflateBinding<ItemContentPersonaliseCardBinding>(
            parent,
            R.layout.item_content_personalise_card
        ) as ItemContentPersonaliseCardBinding
        return PersonalCardItemViewHolder(binding, cardSize)
    }

    override fun onBindViewHolder(holder: PersonalCardItemViewHolder, position: Int) {
        holder.setShowTitle(editMode)
        holder.bindCard(items[position])
        // The position is captured when the row is bound, and the listener receives that index
        // into items.
        holder.itemView.setOnClickListener { view ->
            onItemClicked(
                position,
                view
            )
        }
    }

    private fun onItemClicked(position: Int, view: View?) {
        if (logger.isFastClick()) {
            return
        }
        if (clickListener != null) {
            clickListener!!.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun setClickListener(clickListener: ItemClickListener) {
        this.clickListener = clickListener

    }


    companion object {
    }
}
