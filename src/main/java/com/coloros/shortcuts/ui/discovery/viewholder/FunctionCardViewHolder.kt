/*
 * Shows one function card as an icon, a two-color gradient background and a title, in a card whose
 * size is fixed once at construction from CardSizeEntity. The owner configures the holder through
 * setSecondPage and setClickListener. The second-page flag decides whether the extra text label is
 * shown and which statistics event a tap records. An installed listener takes over taps entirely.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.view.View
import com.coloros.shortcuts.cardedit.databinding.ItemFunctionCardBinding
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import app.content.PressFeedbackHelper
import app.ui.BackgroundUtils
import app.service.OnItemClickListener
import app.card.util.CardStatistics

class FunctionCardViewHolder(
    private val itemFunctionCardBinding: ItemFunctionCardBinding,
    private val cardSizeEntity: CardSizeEntity
) : BaseViewHolder(itemFunctionCardBinding.root) {
    private var clickListener: OnItemClickListener? = null

    private val logger = QuickClickFilter(TAG)

    /**
     * Read in bindFunctionSpec and again when a tap happens, so it must be set before bindCard for
     * the label to follow it.
     */
    private var isSecondPage: Boolean = false

    init {
        PressFeedbackHelper(itemView)
        // The background view's width and height are set here from cardSizeEntity, and later binds
        // keep these dimensions.
        itemFunctionCardBinding.cardBackground.layoutParams.apply {
            width = cardSizeEntity.width
            height = cardSizeEntity.height
        }
    }

    companion object {
        private const val TAG = "FunctionCardItemViewHolder"
    }

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        // The cast throws ClassCastException for any model that is not a SourceCard.
        bindCard(card = (model as SourceCard), position)
    }

    fun bindCard(card: SourceCard, position: Int) {
        // Throws if cardOption is null or is not a DorroRiaOption.
        bindFunctionSpec(card.cardOption as CardOption.FunctionCard)
        itemFunctionCardBinding.root.setOnClickListener {
            // The log line runs before the quick-click filter, so filtered taps are still logged.
            LogUtils.logDebug(TAG, "start card edit activity,cardId:${card.scid}")
            // 点击过快，拦截
            if (logger.needFilter()) {
                return@setOnClickListener
            }
            // 通知外部点击事件在此处拦截，不在继续执行
            clickListener?.let { it.onItemClick(position); return@setOnClickListener }
            // Reached only when no listener is set. The editor opens first, then the event named
            // for the current page is uploaded.
            BaseCardEditActivity.jumpToEditActivity(itemView.context, card)
            if(isSecondPage){
                CardStatistics.uploadCardEvent("event_second_page_card_click", card)
            }else{
                CardStatistics.uploadCardEvent("event_discover_page_card_click", card)
            }
        }
    }

    private fun bindFunctionSpec(model: CardOption.FunctionCard) {
        // A null functionSpec passes a null url here and a null title below. The icon is drawn
        // with no corner rounding.
        ImageUtils.displayImageWithDefaults(
            mContext = itemView.context,
            url = model.functionSpec?.icon,
            imageView = itemFunctionCardBinding.cardIcon,
            cornerRadius = 0
        )
        val colors =
        arrayOf(
            model.background.startColor,
            model.background.endColor
        )
        // The gradient runs from the background's start color to its end color, with the card
        // radius taken from cardSizeEntity.
        val background = BackgroundUtils.createGradientBackground(
            colors,
            cornerRadius = cardSizeEntity.cardRadius
        )
        itemFunctionCardBinding.cardBackground.background = background
        itemFunctionCardBinding.cardNameTv.text = model.functionSpec?.title

        // The label is made visible and filled only on the second page; this branch leaves it
        // untouched otherwise.
        if (isSecondPage){
            itemFunctionCardBinding.cardText.visibility = View.VISIBLE
            itemFunctionCardBinding.cardText.text = model.functionSpec?.title
        }
    }


    fun setClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

    fun setSecondPage(secondPage: Boolean) {
        isSecondPage = secondPage
    }
}
