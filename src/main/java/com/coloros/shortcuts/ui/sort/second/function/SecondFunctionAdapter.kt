/*
 * Shows a flat list of cards in a RecyclerView, where title rows become category headers and every
 * other row becomes a function card. getItemViewType picks one of three view types per position,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder binds by the holder's
 * class. Taps on a function card are passed to the listener given to setOnItemClickListener. That
 * listener is read when the click happens, so setting it after binding still takes effect.
 */
package com.coloros.shortcuts.ui.sort.second.function

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.options.CardOption.FunctionOption
import com.coloros.shortcuts.cardedit.databinding.ItemFunctionCardBinding
import com.coloros.shortcuts.databinding.ItemFunctionFirstPostionTitleBinding
import com.coloros.shortcuts.databinding.ItemFunctionTitleBinding
import com.coloros.shortcuts.ui.discovery.viewholder.FunctionCardItemViewHolder
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import cards.Card
import logging.Logger
import listener.ItemClickListener

class SecondFunctionAdapter constructor(
    private val sourceCardList: List<Card>,
    private val cardSizeEntity: CardSizeEntity,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "SecondFunctionAdapter"

        /**
         * Only a title row at position 0 gets FIRST_ITEM_TITLE_TYPE, which gives the first header
         * its own layout.
         */
        private const val FIRST_ITEM_TITLE_TYPE = 0
        private const val ITEM_TITLE_TYPE = 1
        private const val NORMAL_TYPE = 2
    }

    /**
     * Stays null until the first holder is created.
     */
    private var context: Context? = null
    var title: String? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    private var onItemClickListener: OnItemClickListener? = null

    // A card id of -1 marks a category title row.
    override fun getItemViewType(position: Int): Int {
        // For example, cards with ids [-1, 5, -1] give FIRST_ITEM_TITLE_TYPE, NORMAL_TYPE,
        // ITEM_TITLE_TYPE. A card at position 0 whose id is not -1 is still NORMAL_TYPE.
        return if (sourceCardList[position].cardId == -1 && position == 0) {
            FIRST_ITEM_TITLE_TYPE
        } else if (sourceCardList[position].cardId == -1) {
            ITEM_TITLE_TYPE
        } else {
            NORMAL_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A FirstItemTitleViewHolder bound at any position other than 0 is not bound by this
        // branch.
        if (holder is FirstItemTitleViewHolder && position == 0) {
            // The list lookup uses the holder's absolute adapter position, not the position
            // argument.
            holder.bindCard(sourceCardList[holder.getAbsoluteAdapterPosition()])
        } else if (holder is ItemTitleViewHolder) {
            holder.bindCard(sourceCardList[holder.getAbsoluteAdapterPosition()])
        } else if (holder is FunctionCardItemViewHolder) {
            holder.setSecondPage(true)
            val card = sourceCardList[holder.getAbsoluteAdapterPosition()]
            // Forwards whatever position the card holder reports. Nothing happens if no listener
            // has been set.
            holder.setClickListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    onItemClickListener?.onItemClick(position)
                }
            })
            holder.bindCard(card, holder.getAbsoluteAdapterPosition())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Overwritten each time a holder is created, so it holds the context of the latest parent.
        context = parent.context

        return when (viewType) {
            FIRST_ITEM_TITLE_TYPE -> FirstItemTitleViewHolder(
                BaseViewHolder.createBinding<ItemFunctionFirstPostionTitleBinding>(
                    parent, R.layout.item_function_first_postion_title
                )
            )

            ITEM_TITLE_TYPE -> ItemTitleViewHolder(
                BaseViewHolder.createBinding<ItemFunctionTitleBinding>(
                    parent, R.layout.item_function_title
                )
            )

            NORMAL_TYPE -> FunctionCardItemViewHolder(
                BaseViewHolder.createBinding<ItemFunctionCardBinding>(parent, R.layout.item_function_card), cardSizeEntity
            )

            else -> FunctionCardItemViewHolder(
                BaseViewHolder.createBinding<ItemFunctionCardBinding>(parent, R.layout.item_function_card), cardSizeEntity
            )
        }
    }

    /**
     * Headers are entries in the same list, so each card, title or not, is one row.
     */
    override fun getItemCount(): Int {
        return sourceCardList.size
    }

    class FirstItemTitleViewHolder(private val functionTitleBinding: ItemFunctionFirstPostionTitleBinding) :
        BaseViewHolder(functionTitleBinding.root) {
        /**
         * Sets the header text only when the option is a FunctionOption and the whole chain down
         * to the category title is non-null. Otherwise the view keeps its previous text.
         */
        fun bindCard(sourceCard: Card) {
            val option = sourceCard.option
            val functionCategory = if (option is FunctionOption) {
                option.functionSpec?.functionCategory
            } else {
                null
            }
            // Logs the title, which prints as null when any link in the chain is missing.
            Logger.d(TAG, "FirstItemTitleViewHolder,functionCategory?.title:${functionCategory?.title}")
            if (option is FunctionOption) {
                option.functionSpec?.functionCategory?.title?.let {
                    functionTitleBinding.titleText.text = it
                }
            }
        }
    }

    class ItemTitleViewHolder(private val functionTitleBinding: ItemFunctionTitleBinding) :
        BaseViewHolder(functionTitleBinding.root) {
        /**
         * Same steps as FirstItemTitleViewHolder, applied to the regular title layout.
         */
        fun bindCard(sourceCard: Card) {
            val option = sourceCard.option
            val functionCategory = if (option is FunctionOption) {
                option.functionSpec?.functionCategory
            } else {
                null
            }
            Logger.d(TAG, "ItemTitleViewHolder,functionCategory?.title:${functionCategory?.title}")
            if (option is FunctionOption) {
                option.functionSpec?.functionCategory?.title?.let {
                    functionTitleBinding.titleText.text = it
                }
            }
        }
    }

    /**
     * Receives the position passed on from a function card click.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
