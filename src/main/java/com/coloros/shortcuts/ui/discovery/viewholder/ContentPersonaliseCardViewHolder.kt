/*
 * Binds a content section whose title sits above one horizontal list of personalised cards taken
 * from the Content model's cardList. Each bind creates a fresh layout manager and a
 * ContentPersonaliseCardAdapter sized for the main page. Tapping a card opens the card editor for
 * that card and records a discover-page click event, unless the tap is filtered as a quick repeat.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.ui.sort.quickcard.LastItemEndSpaceDecoration
import app.binding.SlideRecyclerBaseBinding
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import app.service.OnItemClickListener
import content.personalise.ContentPersonaliseCardAdapter
import app.card.util.CardStatistics

class ContentPersonaliseCardViewHolder(
    private val adapter: MultiTypeAdapter,
    private val dataBinding: SlideRecyclerBaseBinding
) : BaseViewHolder(dataBinding.root) {

    /**
     * One filter instance is shared by every item click bound through this holder.
     */
    private val logger = QuickClickFilter(TAG)

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        LogUtils.logDebug(TAG, "onBindView")
        val cardModel = model as Content
        dataBinding.let {
            it.titleView.text = cardModel.title
            val slideRecycler = it.slideRecycler
            slideRecycler.layoutManager = COUILinearLayoutManager(adapter.context, RecyclerView.HORIZONTAL, false)
            val list = cardModel.cardList
            val cardSize = CardSizeEntity.createMainPagePersonalCardSize(it.root.context)
            // The click handler looks the tapped card up in cardModel.cardList, the same list
            // passed to this adapter.
            val cardAdapter = ContentPersonaliseCardAdapter(list, cardSize)
                .apply {
                    setClickListener(object : OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            if (logger.needFilter()) {
                                return
                            }
                            LogUtils.logDebug(TAG, "ContentPersonaliseCardViewHolder itemClick")
                            // getOrNull turns a position outside the list into a no-op instead of
                            // an exception. The editor opens before the statistics event is
                            // uploaded.
                            cardModel.cardList.getOrNull(position)?.let { card ->
                                BaseCardEditActivity.jumpToEditActivity(adapter.context, card)
                                CardStatistics.uploadCardEvent("event_discover_page_card_click", card)
                            }
                        }
                    })
                }
            // Added only on the first bind, so recycled holders do not stack end-space
            // decorations.
            if (slideRecycler.itemDecorationCount == 0) {
                slideRecycler.addItemDecoration(LastItemEndSpaceDecoration(16))
            }
            slideRecycler.adapter = cardAdapter
        }
        dataBinding.root.tag = cardModel
    }

    companion object {
        private const val TAG = "ContentFunctionCardViewHolder"
    }
}
