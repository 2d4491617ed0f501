/*
 * Shows a personalised card as a preview image, with an optional template-name label that
 * setShowText controls. The image's size is set once at construction from CardSizeEntity.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.view.View
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.databinding.ItemContentPersonaliseCardBinding
import app.content.PressFeedbackHelper

class PersonaliseCardViewHolder(
    private val itemContentPersonaliseCardBinding: ItemContentPersonaliseCardBinding,
    private val cardSizeEntity: CardSizeEntity
) : BaseViewHolder(itemContentPersonaliseCardBinding.root) {
    /**
     * Read only inside bindCard, so setShowText must be called before bindCard to affect the
     * label.
     */
    private var showText: Boolean = false

    init {
        PressFeedbackHelper(itemView)
        itemContentPersonaliseCardBinding.icon.layoutParams.apply {
            width = cardSizeEntity.width
            height = cardSizeEntity.height
        }
    }

    fun bindCard(card: SourceCard) {
        ImageUtils.displayImageWithDefaults(
            mContext = itemView.context,
            url = card.previewBgSrc,
            imageView = itemContentPersonaliseCardBinding.icon,
            cornerRadius = cardSizeEntity.cardRadius.toInt()
        )

        // When cardOption is null, the label's visibility and text stay as they were.
        card.cardOption?.let {
            if (showText) {
                itemContentPersonaliseCardBinding.label.visibility = View.VISIBLE
                itemContentPersonaliseCardBinding.label.text = it.templateName
            } else {
                itemContentPersonaliseCardBinding.label.visibility = View.GONE
            }
        }
    }

    fun setShowText(showText: Boolean) {
        this.showText = showText
    }
}
