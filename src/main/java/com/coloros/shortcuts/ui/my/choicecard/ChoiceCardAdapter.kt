/*
 * Builds a single-choice list of cards with a series title row in front, tracking one selected row
 * by adapter position. setCards replaces the list, puts a title Card first when the input is
 * non-empty, and preselects the card whose widgetCodeSet contains the given widget code. A tap on
 * a card row sends its position to the listener from setOnItemClickListener, moves the selection,
 * rebinds the old and new rows, and asks the owning FavoriteCardFragment to enable saving.
 * setOnItemClickListener must be called before any card row is tapped, because the listener is
 * lateinit.
 */
package com.coloros.shortcuts.ui.my.choicecard

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.AppContext
import com.coloros.shortcuts.databinding.ItemChoiceMyFavoriteCardBinding
import com.coloros.shortcuts.databinding.ItemChoiceMyFavoriteCardTitleBinding
import app.card.util.CardTypeMapper
import app.shortcut.ui.AnimatedListAdapter
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.garberex.appcompat.cardlist.COUICardListHelper

class ChoiceCardAdapter(
    private val fragment: FavoriteCardFragment
) : AnimatedListAdapter<ChoiceCardAdapter.BaseViewHolder>() {

    /**
     * Backing list. Whenever it is non-empty, index 0 holds the title Card, so real cards start at
     * index 1.
     */
    private val cards = ArrayList<Card>()

    /**
     * Adapter position of the selected row, or NO_POSITION when nothing is selected.
     * onBindViewHolder compares it with each holder position to set the radio state.
     */
    private var lastCheckedPosition = RecyclerView.NO_POSITION

    override fun getItemCount(): Int {
        return cards.size
    }

    // 首项为标题
    override fun getItemViewType(position: Int): Int {
        // Type 1 maps to TitleViewHolder and 2 to CardViewHolder in onCreateViewHolder. The choice
        // looks only at the position, so it relies on setCards keeping the title at index 0.
        return if (position == 0) {
            1
        } else {
            2
        }
    }

    /**
     * Observers are not notified here; the caller must call notifyDataSetChanged afterwards.
     * lastCheckedPosition is only overwritten when a matching card is found, and is left as it was
     * otherwise.
     */
    fun setCards(cardList: List<Card>, widgetCode: String) {
        LogUtils2.logDebug(TAG, "add cardList ${cardList.size}")
        cards.apply {
            clear()
            // An empty input leaves the list empty, with no title row.
            if (cardList.isNotEmpty()) {
                // The title Card carries only a CardOption. When the first card has no option,
                // type 0 is used.
                val titleCard = Card()
                // 标题项沿用第一张卡片的类型
                titleCard.cardOption =
                    CardOption(cardList.getOrNull(0)?.cardOption?.cardType ?: 0)
                add(0, titleCard)
            }
            addAll(cardList)

            if (widgetCode.isNotEmpty()) {
                // indexOf runs on the list that already holds the title. A match on the first
                // input card therefore gives position 1. Only the first matching card is selected.
                firstOrNull { it.widgetCodeSet.contains(widgetCode) }?.let {
                    lastCheckedPosition = indexOf(it)
                    fragment.notifyParentSaveEnabled()
                }
                LogUtils2.logDebug(TAG, "add cardList lastChecked:$lastCheckedPosition")
            }
        }
    }

    fun restoreCheckedState() {
        LogUtils2.logDebug(TAG, "checkSelect lastChecked:$lastCheckedPosition")
        // This only ever enables saving; disabling is done by ChoiceCardFragment on tab 0.
        if (lastCheckedPosition != RecyclerView.NO_POSITION) {
            fragment.notifyParentSaveEnabled()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        cards[holder.absoluteAdapterPosition]
            .let {
                holder.bind(
                    it,
                    lastCheckedPosition == holder.absoluteAdapterPosition
                )
                if (holder is CardViewHolder) {
                    // Backgrounds are grouped over card rows only, so both count and index leave
                    // out the title. With 3 cards, itemCount is 4 and the row at position 1 is
                    // index 0 of a group of 3.
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView, COUICardListHelper.getPositionInGroup(itemCount - 1, holder.absoluteAdapterPosition - 1)
                    )
                    // The listener is set again on every bind and replaces the one from the
                    // holder's previous binding.
                    holder.itemView.setOnClickListener { view ->
                        if (ClickUtils.isFastClick(view)) {
                            return@setOnClickListener
                        }
                        itemClickListener.onItemClick(holder.absoluteAdapterPosition)
                        val cardCount = cards.size
                        // Only a previous index inside the current list is refreshed. NO_POSITION
                        // or an out-of-range value skips that extra notify.
                        val previousPosition = if (lastCheckedPosition in 0 until cardCount) {
                            lastCheckedPosition
                        } else {
                            RecyclerView.NO_POSITION
                        }
                        lastCheckedPosition = holder.absoluteAdapterPosition
                        if (previousPosition != RecyclerView.NO_POSITION) {
                            // Rebinding both the old and the new row moves the radio check.
                            // Tapping the same row again notifies it twice.
                            notifyItemChanged(previousPosition)
                        }
                        notifyItemChanged(lastCheckedPosition)
                        fragment.notifyParentSaveEnabled()
                    }
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // View type 1 inflates the title layout; any other type inflates the card layout.
        return if (viewType == 1) {
            TitleViewHolder(
                com.coloros.shortcuts.baseui.BaseViewHolder.createBinding(
                    parent,
                    com.coloros.shortcuts.LayoutResources.item_choice_my_favorite_card_title
                )
            )
        } else {
            CardViewHolder(
                com.coloros.shortcuts.baseui.BaseViewHolder.createBinding(
                    parent,
                    com.coloros.shortcuts.LayoutResources.item_choice_my_favorite_card
                )
            )
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Must be set before the first card tap, or the click handler fails on the uninitialised
     * property.
     */
    private lateinit var itemClickListener: ChoiceCardAdapter.OnItemClickListener

    fun setOnItemClickListener(onItemClickListener: ChoiceCardAdapter.OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    companion object {
        private const val TAG = "ChoiceMyFavoriteCardAdapter"
    }

    class TitleViewHolder(private val binding: ItemChoiceMyFavoriteCardTitleBinding) :
        ChoiceCardAdapter.BaseViewHolder(binding.root) {
        override fun bind(card: Card, isChecked: Boolean) {
            // The title row shows only the series title for its type; the isChecked flag is
            // ignored.
            binding.textView.text =
                CardTypeMapper.getSeriesTitle(card.cardOption?.cardType)
        }
    }

    abstract class BaseViewHolder(root: View) : com.coloros.shortcuts.baseui.BaseViewHolder(root) {
        abstract fun bind(card: Card, isChecked: Boolean)
    }

    class CardViewHolder(private val binding: ItemChoiceMyFavoriteCardBinding) :
        ChoiceCardAdapter.BaseViewHolder(binding.root) {

        override fun bind(card: Card, isChecked: Boolean) {
            val context = AppContext.getContext()
            card.setCardSnapshot(context, binding.cardBackground, binding.cardIcon)
            binding.cardName.text = card.title
            // Card type 2 is labelled with middle_card. Every other type, including a missing
            // option, gets small_card.
            binding.cardSize.text = if (card.cardOption?.cardType == 2) {
                ResourceUtil.getStringFromAny(StringResources.middle_card)
            } else {
                ResourceUtil.getStringFromAny(StringResources.small_card)
            }
            // The radio shows only the flag computed by the adapter; the holder keeps no selection
            // state of its own.
            binding.selectRadio.isChecked = isChecked
        }
    }
}
