/*
 * Shows a personalised card as a picture loaded from the card's imageUrl, sized from
 * CardSizeEntity, with an optional template name under it that setShowTitle turns on.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.view.View
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemContentPersonaliseCardBinding
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.widget.ViewFeedbackHelper
import cards.Card
import com.coloros.shortcuts.utils.ImageLoader

class PersonalCardItemViewHolder(
    private val itemContentPersonaliseCardBinding: ItemContentPersonaliseCardBinding,
    private val cardSizeEntity: CardSizeEntity
) : BaseViewHolder(itemContentPersonaliseCardBinding.root) {

    init {
        ViewFeedbackHelper(itemView)

        // Only the image is resized here, not the root view, so any surrounding text keeps its own
        // size.
        val params = itemContentPersonaliseCardBinding.cardImage.layoutParams
        cardSizeEntity.run {
            params.width = width
            params.height = height
        }
    }

    /**
     * Defaults to false, so the name stays hidden unless setShowTitle(true) runs before bindCard.
     */
    private var showTitle: Boolean = false

    fun bindCard(card: Card) {
        val context = itemView.context
        val imgUrl = card.imageUrl
        // toInt() truncates the radius, so a cardRadius of 12.7 gives a corner of 12.
        ImageLoader.load(
            context, imgUrl, itemContentPersonaliseCardBinding.cardImage,
            corner = cardSizeEntity.cardRadius.toInt()
        )
        val cardOption = card.option
        // With a null option the name view keeps whatever visibility it had before.
        cardOption?.let {
            if (showTitle) {
                itemContentPersonaliseCardBinding.templateName.visibility = View.VISIBLE
                itemContentPersonaliseCardBinding.templateName.text = cardOption.name
            } else {
                itemContentPersonaliseCardBinding.templateName.visibility = View.GONE
            }
        }
    }

    fun setShowTitle(show: Boolean) {
        showTitle = show
    }
}
