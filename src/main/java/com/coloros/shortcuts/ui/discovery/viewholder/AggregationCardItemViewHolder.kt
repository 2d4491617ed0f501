/*
 * Renders an aggregation card as two child cards side by side inside contentLl, and the item view
 * type picks the pair: 22 gives two double-function cards, 23 an internal-function card then a
 * double-function card, and 24 the reverse. The children are inflated once per holder in
 * createCards and reattached on every bind. The matching bind method then fills icons and titles
 * from the card's FunctionListCard specs, in list order. A tap passes two fast-click checks, then
 * either notifies an injected OnItemClickListener or opens the card edit screen and reports a
 * statistics event. The secondPage flag is set from outside and controls both the template-name
 * label and which event is reported.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import app.card.util.CardStatistics
import app.content.PressFeedbackHelper
import app.service.OnItemClickListener
import app.ui.BackgroundUtils
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import app.binding.AbstractConstraintImageTextBinding
import com.coloros.shortcuts.databinding.ItemAggregationSetBinding
import app.binding.TwoCardsBinding

/**
 * cardSize supplies the content width, height and corner radius, and every child size below is
 * derived from it.
 */
class AggregationCardItemViewHolder(private val binding: ItemAggregationSetBinding, private val cardSize: CardSizeEntity) :
    BaseViewHolder(binding.root) {

    companion object {
        private const val TAG = "AggregationCardItemViewHolder"
    }

    /**
     * Second click filter, checked in openCardEdit after onCardClick has already passed
     * ClickUtils.isFastClick.
     */
    private val logger = QuickClickFilter(TAG)
    /**
     * Left child binding. It is null until createCards runs, and its concrete type depends on the
     * view type, so the bind methods cast it with as?.
     */
    private var firstCard: ViewDataBinding? = null
    /**
     * Right child binding, with the same lifecycle and type rules as firstCard.
     */
    private var secondCard: ViewDataBinding? = null
    /**
     * Kept across binds. If a card has no background option, the drawable from the previous bind
     * is applied again.
     */
    private var background: GradientDrawable? = null
    /**
     * When set, a click only reports the position here and skips the edit screen and the
     * statistics upload.
     */
    private var clickListener: OnItemClickListener? = null
    /**
     * Read at bind time for the label and at click time for the event name, so set it before
     * binding.
     */
    private var secondPage: Boolean = false
    /**
     * Computed once in init. It is the width of each double-card cell and of the internal card
     * root.
     */
    private var cardWidth: Int = 0

    init {
        PressFeedbackHelper(itemView)
        // The content row gets exactly the entity's width and height. cardWidth comes from that
        // width, the dp_24 offset, 0 and 2.0f through DisplayUtil.getItemWidth.
        val layoutParams = binding.contentLl.layoutParams
        layoutParams.width = cardSize.width
        layoutParams.height = cardSize.height
        cardWidth = DisplayUtil.getItemWidth(cardSize.width,
            ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_24),
            0,
            2.0f)
    }

    /**
     * Items that are not SourceCard throw ClassCastException here.
     */
    override fun onBindView(itemModel: BaseAdapterViewType, position: Int) {
        bind(itemModel as SourceCard, position)
    }

    /**
     * Order matters: children must exist before they are attached, and they must be attached and
     * typed before the bind methods cast them. Cards are created only on the first bind because a
     * holder's view type does not change.
     */
    fun bind(card: BaseCard, position: Int) {
        if (firstCard == null || secondCard == null) {
            createCards()
        }
        refreshLayout()

        card.cardOption?.background?.let {
            background = BackgroundUtils.createGradientBackground(
                arrayOf(it.startColor, it.endColor), "", cardSize.cardRadius)
        }
        binding.contentLl.background = background

        // The handler is replaced on every bind, so the lambda captures the card currently shown
        // and not a recycled one.
        binding.root.setOnClickListener { View ->
            run {
                onCardClick(card, this, View)
            }
        }

        // Uses the same type codes as createCards, so each bind method finds the binding types it
        // casts to. Any other type fills no content.
        when (itemViewType) {
            22 -> bindQuadFunctions(card)
            23 -> bindTrailingInternalFunctions(card)
            24 -> bindLeadingInternalFunctions(card)
        }

        // The template-name label appears only on the second page, and is hidden otherwise.
        if (secondPage) {
            binding.label.visibility = View.VISIBLE
            binding.label.text = card.cardOption?.templateName
        } else {
            binding.label.visibility = View.GONE
        }
    }

    /**
     * The holder parameter is always this holder, passed from the click lambda in bind.
     */
    private fun onCardClick(card: BaseCard, holder: AggregationCardItemViewHolder, view: View) {
        if (ClickUtils.isFastClick(view)) { //防快速点击
            return
        }
        LogUtils2.logDebug(TAG, "start card edit activity," + "cardId:" + card.cardId)
        holder.openCardEdit(card)
    }

    private fun refreshLayout() {
        addCardViews()
    }

    /**
     * removeAllViews is needed because the same child views are added again on every bind. Adding
     * a view that already has a parent throws IllegalStateException.
     */
    private fun addCardViews() {
        (binding.contentLl).apply {
            removeAllViews()
            orientation = LinearLayout.HORIZONTAL
            addView(firstCard?.root)
            addView(secondCard?.root)
        }
    }

    private fun createCards() {
        when (itemViewType) {
            22 -> {
                // Two double function cards
                firstCard = inflateDoubleFunctionCard()
                secondCard = inflateDoubleFunctionCard()
            }
            23 -> {
                // Internal function card, then double function card
                firstCard = inflateInternalFunctionCard()
                secondCard = inflateDoubleFunctionCard()
            }
            24 -> {
                // Double function card, then internal function card
                firstCard = inflateDoubleFunctionCard()
                secondCard = inflateInternalFunctionCard()
            }
        }
    }

    /**
     * Both cells are cardWidth wide and cardHeight tall. cardHeight comes from the entity height
     * with the same dp_24, 0 and 2.0f arguments that produced the width.
     */
    private fun inflateDoubleFunctionCard(): TwoCardsBinding {
        val viewBinding: TwoCardsBinding =
            createBinding(binding.contentLl, LayoutResources.item_double_function_card) as TwoCardsBinding
        val cardHeight: Int = DisplayUtil.getItemWidth(cardSize.height,
                ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_24),
                0,
                2.0f)
        viewBinding.card1Layout.let { it.layoutParams.width = cardWidth }
        viewBinding.card1Layout.let { it.layoutParams.height = cardHeight }
        viewBinding.card2Layout.let { it.layoutParams.width = cardWidth }
        viewBinding.card2Layout.let { it.layoutParams.height = cardHeight }
        return viewBinding
    }

    /**
     * The root is cardWidth wide. Its height comes from the entity height with dp_16, 0 and 1.0f,
     * unlike the double card's cells.
     */
    private fun inflateInternalFunctionCard(): AbstractConstraintImageTextBinding {
        val viewBinding: AbstractConstraintImageTextBinding =
            createBinding(binding.contentLl, LayoutResources.item_aggregation_internal_function_card) as AbstractConstraintImageTextBinding
        viewBinding.root.let { it.layoutParams.width = cardWidth }
        viewBinding.root.let {
            it.layoutParams.height = DisplayUtil.getItemWidth(cardSize.height,
                ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16),
                0,
                1.0f)
        }
        return viewBinding
    }

    /**
     * The early return inside let ends the whole method, so a set listener stops both the
     * edit-screen launch and the event upload.
     */
    private fun openCardEdit(card: BaseCard) {
        if (logger.needFilter()) {
            return
        }
        clickListener?.let {
            it.onItemClick(position)
            return
        }
        BaseCardEditActivity.jumpToEditActivity(binding.root.context, card)
        if (secondPage) {
            // 二级页卡片点击上报
            CardStatistics.uploadCardEvent("event_second_page_card_click", card)
        } else {
            // 发现页卡片点击上报
            CardStatistics.uploadCardEvent("event_discover_page_card_click", card)
        }
    }

    /**
     * Used for type 22. The option must be a FunctionListCard or the cast throws. With exactly 4
     * specs, specs 0 and 1 go into the left double card and 2 and 3 into the right one. Any other
     * count leaves the previous content in place.
     */
    private fun bindQuadFunctions(card: BaseCard) {
        val cardOption = card.cardOption as CardOption.FunctionListCard
        cardOption.functionSpecs.let { functions ->
            if (functions.size == 4) {
                val first: FunctionSpec = functions[0]
                val second: FunctionSpec = functions[1]
                val third: FunctionSpec = functions[2]
                val last: FunctionSpec = functions[3]

                val binding1: TwoCardsBinding? = firstCard as? TwoCardsBinding
                val binding2: TwoCardsBinding? = secondCard as? TwoCardsBinding
                binding1?.let {
                    ImageUtils.displayImage(this@AggregationCardItemViewHolder.itemView.context,
                            first.icon,
                            it.card1Icon)
                    with(it.card1Text) {
                        text = first.title
                    }
                    ImageUtils.displayImage(this@AggregationCardItemViewHolder.itemView.context,
                            second.icon,
                            it.card2Icon)
                    with(it.card2Text) {
                        text = second.title
                    }
                }
                binding2?.let {
                    ImageUtils.displayImage(this@AggregationCardItemViewHolder.itemView.context,
                            third.icon,
                            it.card1Icon)
                    with(it.card1Text) {
                        text = third.title
                    }
                    ImageUtils.displayImage(this@AggregationCardItemViewHolder.itemView.context,
                            last.icon,
                            it.card2Icon)
                    with(it.card2Text) {
                        text = last.title
                    }
                }
            }
        }
    }

    /**
     * Used for type 24. With exactly 3 specs, specs 0 and 1 fill the left double card and spec 2
     * fills the right internal card. Other counts change nothing.
     */
    private fun bindLeadingInternalFunctions(card: BaseCard) {
        val cardOption = card.cardOption as CardOption.FunctionListCard
        cardOption.functionSpecs.let { functions ->
            LogUtils2.logDebug(TAG, "setAggregation121,functionList.size:" + functions.size)
            if (functions.size == 3) {
                val first: FunctionSpec = functions[0]
                val second: FunctionSpec = functions[1]
                val third: FunctionSpec = functions[2]

                val binding1: TwoCardsBinding? = firstCard as? TwoCardsBinding
                val binding2: AbstractConstraintImageTextBinding? =
                    secondCard as? AbstractConstraintImageTextBinding
                binding1?.let {
                    ImageUtils.displayImage(this@AggregationCardItemViewHolder.itemView.context,
                            first.icon,
                            it.card1Icon)
                    with(it.card1Text) {
                        text = first.title
                    }
                    ImageUtils.displayImage(this@AggregationCardItemViewHolder.itemView.context,
                            second.icon,
                            it.card2Icon)
                    with(it.card2Text) {
                        text = second.title
                    }
                }
                binding2?.let {
                    ImageUtils.displayImage(this@AggregationCardItemViewHolder.itemView.context,
                            third.icon,
                            it.imageView)
                    with(it.textView) {
                        text = third.title
                    }
                }
            }
        }
    }

    /**
     * Used for type 23. With exactly 3 specs, spec 0 fills the left internal card and specs 1 and
     * 2 fill the right double card. Other counts change nothing.
     */
    private fun bindTrailingInternalFunctions(card: BaseCard) {
        val cardOption = card.cardOption as CardOption.FunctionListCard
        cardOption.functionSpecs.let { functions ->
            if (functions.size == 3) {
                val first: FunctionSpec = functions[0]
                val second: FunctionSpec = functions[1]
                val third: FunctionSpec = functions[2]

                val binding1: AbstractConstraintImageTextBinding? =
                    firstCard as? AbstractConstraintImageTextBinding
                val binding2: TwoCardsBinding? = secondCard as? TwoCardsBinding
                binding1?.let {
                    ImageUtils.displayImage(this@AggregationCardItemViewHolder.itemView.context,
                            first.icon,
                            it.imageView)
                    with(it.textView) {
                        text = first.title
                    }
                }
                binding2?.let {
                    ImageUtils.displayImage(this@AggregationCardItemViewHolder.itemView.context,
                            second.icon,
                            it.card1Icon)
                    with(it.card1Text) {
                        text = second.title
                    }
                    ImageUtils.displayImage(this@AggregationCardItemViewHolder.itemView.context,
                            third.icon,
                            it.card2Icon)
                    with(it.card2Text) {
                        text = third.title
                    }
                }
            }
        }
    }

    /**
     * Call before bind so the label matches, since bind reads the flag only at that time.
     */
    fun setSecondPage(secondPage: Boolean) {
        this.secondPage = secondPage
    }

    /**
     * Once set, clicks no longer open the edit screen.
     */
    fun setClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

}
