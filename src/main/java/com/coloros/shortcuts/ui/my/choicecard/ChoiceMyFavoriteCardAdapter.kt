/*
 * Shows a single-choice list of favorite cards under one header row, reporting the chosen card to
 * the owning fragment. updateCards rebuilds the backing list, putting a synthetic header card at
 * index 0 and restoring a selection from a widget code. Binding then reads lastCheckedPosition to
 * set each row's radio button, and a click moves that position, rebinds the old and new rows and
 * calls fragment.notifyParentChoice. setOnItemClickListener must run before any card is clicked,
 * because the listener is lateinit and reading it unset throws.
 */
package com.coloros.shortcuts.ui.my.choicecard

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.AppContext as AppContextProvider
import cardmodel.FavoriteCard
import cardtype.CardTypeNames
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.databinding.ItemChoiceMyFavoriteCardBinding
import com.coloros.shortcuts.databinding.ItemChoiceMyFavoriteCardTitleBinding
import com.coloros.shortcuts.ui.my.BaseEditAdapter
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.coloros.shortcuts.base.utils.ClickUtils
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils

class ChoiceMyFavoriteCardAdapter(
    private val fragment: ChoiceMyFavoriteCardFragment
) : BaseEditAdapter<ChoiceMyFavoriteCardAdapter.ChoiceMyFavoriteViewHolder>() {

    /**
     * Holds the header card followed by the real cards; it is empty only when the last update
     * passed an empty list.
     */
    private val cards: MutableList<FavoriteCard> = ArrayList()
    /**
     * Adapter position of the selected row, counting the header, or NO_POSITION when nothing is
     * selected.
     */
    private var lastCheckedPosition = RecyclerView.NO_POSITION
    private lateinit var onItemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun updateCards(cardList: List<FavoriteCard>, widgetCode: String) {
        Logger.d(TAG, "add cardList ${cardList.size}")
        cards.clear()
        if (cardList.isNotEmpty()) {
            val titleCard = FavoriteCard()
            // The header copies the first card's option type, or 0 when that card has no option,
            // so its title matches the list's card type.
            val cardOption = CardOption(cardList.getOrNull(0)?.getOption()?.type ?: 0)
            titleCard.setOption(cardOption)
            cards.add(0, titleCard)
        }
        cards.addAll(cardList)
        // Cleared before the widget-code lookup so a selection from an earlier list never carries
        // over.
        lastCheckedPosition = RecyclerView.NO_POSITION
        if (widgetCode.isNotEmpty()) {
            // The selected index counts the header, so the first card listed is position 1. If no
            // card carries widgetCode, nothing is selected.
            val card = cards.firstOrNull { it.widgetCodes.contains(widgetCode) }
            // The fragment is notified only when a matching card is found.
            card?.let {
                lastCheckedPosition = cards.indexOf(it)
                fragment.notifyParentChoice()
            }
            Logger.d(TAG, "add cardList lastChecked:$lastCheckedPosition")
        }
    }

    /**
     * Re-sends an existing selection to the fragment and does nothing when none is set.
     */
    fun checkSelect() {
        Logger.d(TAG, "checkSelect lastChecked:$lastCheckedPosition")
        if (lastCheckedPosition != RecyclerView.NO_POSITION) {
            fragment.notifyParentChoice()
        }
    }

    /**
     * Unknown view types fall back to the card row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceMyFavoriteViewHolder {
        return when (viewType) {
            View_Type_Small -> {
                val dataBinding = BaseViewHolder.create(parent, R.layout.item_choice_my_favorite_card) as ItemChoiceMyFavoriteCardBinding
                ChoiceMyFavoriteCardViewHolder(dataBinding)
            }

            View_Type_Title -> {
                val dataBinding = BaseViewHolder.create(parent, R.layout.item_choice_my_favorite_card_title) as ItemChoiceMyFavoriteCardTitleBinding
                ChoiceMyFavoriteCardTitleViewHolder(dataBinding)
            }

            else -> {
                val dataBinding = BaseViewHolder.create(parent, R.layout.item_choice_my_favorite_card) as ItemChoiceMyFavoriteCardBinding
                ChoiceMyFavoriteCardViewHolder(dataBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: ChoiceMyFavoriteViewHolder, position : Int) {
        if (holder is ChoiceMyFavoriteCardViewHolder) {
            // Reads absoluteAdapterPosition rather than the position argument, so the card,
            // checked state and click all use the same index.
            val card = cards[holder.absoluteAdapterPosition]
            holder.bindCard(card, lastCheckedPosition == holder.absoluteAdapterPosition)
            // The header is left out of the group: with three cards itemCount is 4, so the first
            // card at position 1 passes group size 3 and index 0.
            COUICardListHelper.setItemCardBackground(
                holder.itemView,
                COUICardListHelper.getPositionInGroup(
                    itemCount - 1,
                    holder.absoluteAdapterPosition - 1
                )
            )

            holder.itemView.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener

                onItemClickListener.onItemClick(holder.absoluteAdapterPosition)
                val cardSize = cards.size
                var previousChecked = RecyclerView.NO_POSITION
                // A previous position is kept only if it still lies inside the current list.
                if (lastCheckedPosition >= 0 && lastCheckedPosition < cardSize) {
                    previousChecked = lastCheckedPosition
                }
                lastCheckedPosition = holder.absoluteAdapterPosition
                // For example, moving from position 2 to 3 rebinds row 2 to clear its radio and
                // row 3 to check it.
                if (previousChecked != RecyclerView.NO_POSITION) {
                    notifyItemChanged(previousChecked)
                }
                notifyItemChanged(lastCheckedPosition)
                fragment.notifyParentChoice()
            }
        } else if (holder is ChoiceMyFavoriteCardTitleViewHolder) {
            // The header row has no click listener and ignores the checked flag, so it is never
            // selected by a tap.
            val card = cards[holder.absoluteAdapterPosition]
            holder.bindCard(card, lastCheckedPosition == holder.absoluteAdapterPosition)
        }
    }

    /**
     * Position 0 always binds as the header.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            View_Type_Title
        } else {
            View_Type_Small
        }
    }

    override fun getItemCount(): Int = cards.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    abstract class ChoiceMyFavoriteViewHolder(root: View) : BaseViewHolder(root) {
        abstract fun bindCard(card: FavoriteCard, isChecked: Boolean)
    }

    class ChoiceMyFavoriteCardTitleViewHolder(private val binding: ItemChoiceMyFavoriteCardTitleBinding) :
        ChoiceMyFavoriteViewHolder(binding.root) {
        override fun bindCard(card: FavoriteCard, isChecked: Boolean) {
            // Header text comes from the option type, which may be null.
            val titleName = CardTypeNames.getTitleName(card.getOption()?.type)
            binding.cardTitle.text = titleName
        }
    }

    class ChoiceMyFavoriteCardViewHolder(private val binding: ItemChoiceMyFavoriteCardBinding) :
        ChoiceMyFavoriteViewHolder(binding.root) {
        override fun bindCard(card: FavoriteCard, isChecked: Boolean) {
            val context = AppContextProvider.context
            card.loadIcons(context, binding.cardBackground, binding.rightIcon)
            binding.title.text = card.title
            val option = card.getOption()
            // 加载卡片类型
            if (option?.type == 2) {
                binding.description.text = ResourceUtils.getString(R.string.middle_card)
            } else {
                binding.description.text = ResourceUtils.getString(R.string.small_card)
            }
            binding.radioButton.isChecked = isChecked
        }
    }

    companion object {
        private const val TAG = "ChoiceMyFavoriteCardAdapter"
        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val View_Type_Title = 1
        private const val View_Type_Small = 2
    }
}
