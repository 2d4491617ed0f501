/*
 * Shows one function card in the discovery list. At construction the holder resizes its root
 * layout from the shared CardSizeEntity, and each bind draws the spec's icon and title over a
 * two-colour gradient. A tap first passes the logger's busy check. It then either goes to an
 * external ItemClickListener, or opens the card editor and reports an analytics event.
 * isSecondPage controls both the extra name label at bind time and which event name is reported on
 * click.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.content.Context
import android.view.View
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.cardedit.databinding.ItemFunctionCardBinding
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.widget.ViewFeedbackHelper
import model.ListItem
import cards.Card
import com.coloros.shortcuts.base.helper.QuickClickFilter as TagLogger
import statistics.Analytics
import com.coloros.shortcuts.utils.ImageLoader
import logging.Logger
import listener.ItemClickListener
import drawable.GradientUtils

class FunctionCardItemViewHolder(
    private val itemFunctionCardBinding: ItemFunctionCardBinding,
    private val cardSizeEntity: CardSizeEntity
) : BaseViewHolder(itemFunctionCardBinding.root) {

    companion object {
        private const val TAG = "FunctionCardItemViewHolder"

        private fun onCardClick(
            sourceCard: Card,
            holder: FunctionCardItemViewHolder,
            position: Int,
            card: Card,
            v: View
        ) {
            Logger.d(TAG, "start card edit activity,cardId:${sourceCard.cardId}")
            // When isBusy() reports true the tap is ignored, with no listener call, navigation or
            // analytics.
            if (!holder.logger.isBusy()) {
                if (holder.clickListener != null) {
                    holder.clickListener!!.onItemClick(position)
                    // Returning here means a set listener replaces both the editor launch and the
                    // analytics report.
                    return
                }
                //跳转到卡片编辑页面
                BaseCardEditActivity.start(holder.itemView.context, card)

                // Read at click time, so the flag in effect when the card is tapped picks the
                // event name.
                if (holder.isSecondPage) {
                    Analytics.reportCardEvent("event_second_page_card_click", sourceCard)
                } else {
                    Analytics.reportCardEvent("event_discover_page_card_click", sourceCard)
                }
            }
        }
    }

    private var isSecondPage: Boolean = false
    private val logger: TagLogger = TagLogger("FunctionCardItemViewHolder")

    init {
        ViewFeedbackHelper(itemView)

        // The root layout's existing params are changed in place to the shared width and height,
        // so every function card gets one fixed size.
        val params = itemFunctionCardBinding.rootLayout.layoutParams
        cardSizeEntity.run {
            params.width = width
            params.height = height
        }
    }

    private var clickListener: ItemClickListener? = null

    override fun bindView(model: ListItem, position: Int) {
        bindCard(model as Card, position)
    }

    fun bindCard(card: Card, position: Int) {
        // Any other option type throws ClassCastException here.
        val cardOption = card.option as CardOption.FunctionOption
        bindDorroRia(cardOption)

        // The lambda captures this bind's card and position, replacing the one set by an earlier
        // bind of a recycled holder.
        itemFunctionCardBinding.root.setOnClickListener {
            onCardClick(card, this, position, card, it)
        }
    }

    private fun bindDorroRia(option: CardOption.FunctionOption) {
        val context: Context = itemView.context
        val spec: FunctionSpec? = option.getSpec()
        val icon: String? = spec?.icon
        ImageLoader.load(context, icon, itemFunctionCardBinding.cardIcon, corner = 0)
        val colors = option.getColors()
        val gradientDrawable = GradientUtils.createGradient(
            arrayOf(
                colors.startColor,
                colors.endColor
            ),
            radius = cardSizeEntity.cardRadius
        )
        itemFunctionCardBinding.rootLayout.background = gradientDrawable
        val fnSpec = option.getSpec()
        itemFunctionCardBinding.cardTextView.text = fnSpec?.title

        // Only the second page touches the name label; otherwise its visibility stays as the
        // layout or an earlier bind left it.
        if (isSecondPage) {
            itemFunctionCardBinding.cardNameView.visibility = View.VISIBLE
            itemFunctionCardBinding.cardNameView.text = option.getSpec()?.title
        }
    }

    /**
     * Call before bindCard so the name label is shown for that bind.
     */
    fun setSecondPage(secondPage: Boolean) {
        isSecondPage = secondPage
    }

    fun setClickListener(itemClickListener: ItemClickListener) {
        clickListener = itemClickListener
    }
}
