/*
 * Shows a vertical list of card categories on the sort page, where each row holds a titled header
 * and a horizontal strip of cards. setItems replaces the whole list, and each item's type picks
 * one of three row holders. Each holder builds a new inner adapter from the category's filtered
 * cards on every bind. The DorroRia and aggregation rows share one click filter for their "all
 * cards" header, which opens SecondSortCardActivity. A tap on any card opens the card editor and
 * uploads a click statistic.
 */
package com.coloros.shortcuts.ui.sort.quickcard

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.SlideListBinding
import app.card.util.CardStatistics
import app.service.OnItemClickListener
import app.ui.ContextUtils
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.ui.sort.second.SecondSortCardActivity
import content.personalise.ContentPersonaliseCardAdapter

class SortQuickCardAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    companion object {
        private const val TAG = "SortQuickCardAdapter"
    }

    private val items = ArrayList<Content>()
    /**
     * Passed to both holder types that have a header link, so rapid taps on any of those rows go
     * through one filter.
     */
    private val clickFilter = QuickClickFilter(TAG)

    override fun getItemCount() = items.size

    /**
     * The view type comes straight from the item, so onCreateViewHolder's cases must match the
     * type values that Content carries.
     */
    override fun getItemViewType(position: Int) = items[position].type

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders are created per view type, so each branch only ever binds items of its own type.
        // A holder whose class matches no branch is left unbound.
        when (holder) {
            is DorroRiaViewHolder -> {
                holder.bind(items[holder.getAbsoluteAdapterPosition()])
            }
            is AggregationViewHolder -> {
                holder.bind(items[holder.getAbsoluteAdapterPosition()])
            }
            is PersonalCardViewHolder -> {
                holder.bind(items[holder.getAbsoluteAdapterPosition()])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        LogUtils.d(TAG, "onCreateViewHolder:$viewType")
        // Type 1 maps to the DorroRia row, 2 to the aggregation row and 3, 4 or 5 to the personal
        // row. Any other type gets a plain BaseViewHolder with no binding, which onBindViewHolder
        // skips.
        return when (viewType) {
            1 -> {
                DorroRiaViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.item_sort_card_content) as SlideListBinding,
                    clickFilter
                )
            }
            2 -> {
                AggregationViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.item_sort_card_content) as SlideListBinding,
                    clickFilter
                )
            }
            3, 4, 5 -> {
                PersonalCardViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.item_sort_card_content) as SlideListBinding
                )
            }
            else -> BaseViewHolder(parent)
        }
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not show up here. Every row then redraws.
     */
    fun setItems(list: List<Content>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun isEmpty(): Boolean = items.isEmpty()

    /**
     * Row with an "all cards" header link and cards shown through FunctionCardAdapter.
     */
    class DorroRiaViewHolder(
        private val binding: SlideListBinding,
        private val clickFilter: QuickClickFilter,
    ) : BaseViewHolder(binding.root) {
        companion object {
            /**
             * The click filter drops this tap when it judges it too soon after an earlier one. The
             * card type comes from the first card of the unfiltered list, and getOrNull(0) makes
             * it null for an empty list.
             */
            private fun onMoreClick(holder: DorroRiaViewHolder, content: Content, view: View) {
                LogUtils.d(TAG, "DorroRiaViewHolder more click")
                if (holder.clickFilter.needFilter()) return
                val intent = Intent(holder.itemView.context, SecondSortCardActivity::class.java)
                intent.putExtra(
                    "cardType", content.cardList.getOrNull(0)?.cardOption?.cardType
                )
                ContextUtils.startActivityWithModal(holder.itemView.context, intent, false)
            }
        }

        fun bind(content: Content) {
            binding.slideHeaderBinding.nextPage.text = ResourceUtil.getStringFromAny(StringResources.all_card)
            binding.slideHeaderBinding.nextPage.isVisible = true
            binding.slideHeaderBinding.pageTitle.text = content.title
            // A new horizontal layout manager is set on every bind, including when the holder is
            // recycled for another item.
            binding.slideRecyclerView.layoutManager =
                COUILinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            // The inner adapter and the click handler below both use this filtered list, so a
            // tapped position indexes the same cards that are shown. getOrNull ignores a position
            // past its end.
            val source = content.filterCardsByType(content.cardList)
            val adapter = FunctionCardAdapter(
                source,
                CardSizeEntity.createMainPageDorroRiaCardSize(binding.root.context)
            )
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    LogUtils.d(TAG, "DorroRiaViewHolder itemClick:$position")
                    source.getOrNull(position)?.let {
                        // Only the tapped card is passed here. The aggregation and personal rows
                        // also pass the category's full card list.
                        BaseCardEditActivity.jumpToEditActivity(itemView.context, it)
                        CardStatistics.uploadCardEvent("event_sort_page_card_click", it)
                    }
                }
            })
            // Holders are rebound on recycling, so this check keeps the strip to one end-space
            // decoration instead of adding another each time.
            if (binding.slideRecyclerView.itemDecorationCount == 0) {
                binding.slideRecyclerView.addItemDecoration(LastItemEndSpaceDecoration(16))
            }
            binding.slideRecyclerView.adapter = adapter
            // The listener captures this bind's content, so rebinding replaces it and the link
            // follows the row's current item.
            binding.slideHeaderBinding.pageLayout.setOnClickListener { v -> onMoreClick(this, content, v) }
        }
    }

    /**
     * Same layout and header link as the DorroRia row, but cards are shown through
     * AggregationSetAdapter with the aggregation card size.
     */
    class AggregationViewHolder(
        private val binding: SlideListBinding,
        private val clickFilter: QuickClickFilter,
    ) : BaseViewHolder(binding.root) {
        companion object {
            private fun onMoreClick(holder: AggregationViewHolder, content: Content, view: View) {
                LogUtils.d(TAG, "AggregationViewHolder more click")
                if (holder.clickFilter.needFilter()) return
                val intent = Intent(holder.itemView.context, SecondSortCardActivity::class.java)
                intent.putExtra(
                    "cardType", content.cardList.getOrNull(0)?.cardOption?.cardType
                )
                ContextUtils.startActivityWithModal(holder.itemView.context, intent, false)
            }
        }

        fun bind(content: Content) {
            binding.slideHeaderBinding.nextPage.text = ResourceUtil.getStringFromAny(StringResources.all_card)
            binding.slideHeaderBinding.nextPage.isVisible = true
            binding.slideHeaderBinding.pageTitle.text = content.title
            binding.slideRecyclerView.layoutManager =
                COUILinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            val source = content.filterCardsByType(content.cardList)
            val adapter = AggregationSetAdapter(
                source,
                CardSizeEntity.createMainPageAggregationCardSize(binding.root.context)
            )
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    LogUtils.d(TAG, "AggregationViewHolder itemClick:$position")
                    source.getOrNull(position)?.let {
                        // Passes the tapped card, null, and the unfiltered card list of the whole
                        // category, so the editor gets more than the cards shown.
                        BaseCardEditActivity.jumpToEditActivity(
                            itemView.context,
                            it,
                            null,
                            content.cardList
                        )
                        CardStatistics.uploadCardEvent("event_sort_page_card_click", it)
                    }
                }
            })
            if (binding.slideRecyclerView.itemDecorationCount == 0) {
                binding.slideRecyclerView.addItemDecoration(LastItemEndSpaceDecoration(16))
            }
            binding.slideRecyclerView.adapter = adapter
            binding.slideHeaderBinding.pageLayout.setOnClickListener { v -> onMoreClick(this, content, v) }
        }
    }

    /**
     * Row for item types 3 to 5. It has no click filter and no header link.
     */
    class PersonalCardViewHolder(
        private val binding: SlideListBinding,
    ) : BaseViewHolder(binding.root) {

        fun bind(content: Content) {
            // Both the "all cards" text and the header image are hidden. Only this holder type
            // touches them, and holders are never shared across view types, so the other rows keep
            // their own header state.
            binding.slideHeaderBinding.nextPage.isVisible = false
            binding.slideHeaderBinding.pageImage.isVisible = false
            binding.slideHeaderBinding.pageTitle.text = content.title
            binding.slideRecyclerView.layoutManager =
                COUILinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            val source = content.filterCardsByType(content.cardList)
            val adapter = ContentPersonaliseCardAdapter(
                source,
                CardSizeEntity.createMainPagePersonalCardSize(binding.root.context)
            )
            // This adapter takes its listener through setClickListener, unlike the other two inner
            // adapters.
            adapter.setClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    LogUtils.d(TAG, "PersonalCardViewHolder itemClick:$position")
                    source.getOrNull(position)?.let {
                        // Uses the binding root's context where the other rows use
                        // itemView.context. Both refer to the same root view of this holder.
                        BaseCardEditActivity.jumpToEditActivity(
                            binding.root.context,
                            it,
                            null,
                            content.cardList
                        )
                        CardStatistics.uploadCardEvent("event_sort_page_card_click", it)
                    }
                }
            })
            if (binding.slideRecyclerView.itemDecorationCount == 0) {
                binding.slideRecyclerView.addItemDecoration(LastItemEndSpaceDecoration(16))
            }
            binding.slideRecyclerView.adapter = adapter
        }
    }
}
