/*
 * Drives the editable grid of aggregated function cards: each FunctionSpec becomes a small cell,
 * or a full-width middle cell at the one position that cardType picks. getItemViewType and the
 * GridLayoutManager span lookup installed by attachLayoutManager both call isFullSpanPosition, so
 * a position's view type and span width agree. Long-pressing a cell hands its holder to the
 * ItemTouchHelper to start a drag. Tapping a cell's delete icon reports the FunctionSpec and its
 * current position through OnCardClickListener. The setters store state without notifying, so
 * changes show on the next bind.
 */
package com.coloros.shortcuts.cardedit.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.coloros.shortcuts.basecard.BaseCardResources as BaseCardDimenRes
import com.coloros.shortcuts.baseui.BaseUiDimenResources as BaseUiDimenRes
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.cardedit.databinding.ItemAggregationFunctionEmptyLayoutBinding
import com.coloros.shortcuts.cardedit.databinding.ItemAggregationFunctionMiddlelEditBinding
import com.coloros.shortcuts.cardedit.databinding.ItemAggregationFunctionSmallEditBinding

import com.coloros.shortcuts.base.helper.QuickClickFilter as TagLogger

import com.coloros.shortcuts.cardedit.DrawableIds as DrawableRes
import com.coloros.shortcuts.cardedit.LayoutIds

import com.coloros.shortcuts.utils.ImageLoader
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ScreenUtils
import util.ViewMarginUtils

import app.ui.BackgroundUtils

/**
 * 编辑聚合功能列表适配器
 */
class FunctionEditAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    companion object {
        private const val TAG = "FunctionEditAdapter"
        private const val TYPE_SMALL_CARD = 1001
        private const val TYPE_MIDDLE_CARD = 1002

        private const val SMALL_CARD_NUM = 1
        private const val MIDDLE_CARD_NUM = 2
    }

    /**
     * setFunctions replaces this list wholesale; the item count and every bind read from it.
     */
    private val functions = ArrayList<FunctionSpec>()
    private var colors: Array<String>? = null
    private var listener: OnCardClickListener? = null
    private var context: Context? = null
    /**
     * Rewritten on each onCreateViewHolder and applied to every bound item, full-span cells
     * included.
     */
    private var itemWidth = 0
    /**
     * Null until setItemTouchHelper is called; until then long presses are still consumed but no
     * drag starts.
     */
    private var touchHelper: ItemTouchHelper? = null
    /**
     * -1 matches no case in isFullSpanPosition, so every cell stays small until setCardType is
     * called.
     */
    private var cardType = -1
    private var selectedColor: String? = null
    /**
     * A single filter instance serves the delete icon of every cell in the adapter.
     */
    private val lForClick = TagLogger(TAG)

    interface OnCardClickListener {
        /**
         * 点击事件
         */
        fun onCardClick(data: FunctionSpec, position: Int)
    }

    /**
     * Does not notify the adapter, so the caller must refresh after replacing the list.
     */
    fun setFunctions(list: List<FunctionSpec>) {
        this.functions.clear()
        this.functions.addAll(list)
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            isFullSpanPosition(position) -> TYPE_MIDDLE_CARD
            else -> TYPE_SMALL_CARD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        Logger.d(TAG, "onCreateViewHolder:$viewType parentWidth:${parent.width}")
        // Before the parent is measured its width is 0, so a fixed 144dp width is used. Otherwise
        // ScreenUtils computes the width from the parent width, an 8dp dimension and 2F.
        itemWidth = if (parent.width != 0) {
            ScreenUtils.calculateItemWidth(
                parent.width, 0,
                ResourceUtils.getDimensionPixelSize(BaseCardDimenRes.dp_8), 2F
            )
        } else {
            ResourceUtils.getDimensionPixelSize(BaseUiDimenRes.dp_144)
        }
        context = parent.context
        val holder: BaseViewHolder = when (viewType) {
            TYPE_SMALL_CARD -> AggregationSmallCardEditHolder(
                BaseViewHolder.createBinding(
                    parent,
                    LayoutIds.item_aggregation_function_small_edit
                )
            ).apply {
                itemView.setOnLongClickListener {
                    // Returning true consumes the long press, so no click follows it.
                    touchHelper?.startDrag(this)
                    true
                }
            }

            TYPE_MIDDLE_CARD -> AggregationMiddleCardEditHolder(
                BaseViewHolder.createBinding(
                    parent,
                    LayoutIds.item_aggregation_function_middlel_edit
                )
            ).apply {
                itemView.setOnLongClickListener {
                    touchHelper?.startDrag(this)
                    true
                }
            }

            else -> AggregationEmptyEditHolder(
                BaseViewHolder.createBinding(
                    parent,
                    LayoutIds.item_aggregation_function_empty_layout
                )
            )
        }
        return holder
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Every cell gets itemWidth, overriding the width set in its layout file.
        val param: ViewGroup.LayoutParams = holder.itemView.layoutParams
        param.width = itemWidth
        if (holder is AggregationSmallCardEditHolder) {
            // absoluteAdapterPosition is read again inside the click listener, so a cell moved by
            // dragging reports its position at tap time rather than at bind time.
            holder.bind(functions[holder.absoluteAdapterPosition], colors, selectedColor)
            holder.rootBinding.functionDeleteIv.setOnClickListener {
                if (lForClick.isFastClick()) return@setOnClickListener
                listener?.onCardClick(
                    functions[holder.absoluteAdapterPosition],
                    holder.absoluteAdapterPosition
                )
            }
        } else if (holder is AggregationMiddleCardEditHolder) {
            // Same binding and delete handling as the small cell, using the middle layout's views.
            holder.bind(functions[holder.absoluteAdapterPosition], colors, selectedColor)
            holder.rootBinding.functionDeleteIv.setOnClickListener {
                if (lForClick.isFastClick()) return@setOnClickListener
                listener?.onCardClick(
                    functions[holder.absoluteAdapterPosition],
                    holder.absoluteAdapterPosition
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return functions.size
    }

    fun isListEmpty(): Boolean {
        return functions.isEmpty()
    }

    fun setOnCardClickListener(listener: OnCardClickListener) {
        this.listener = listener
    }

    fun setItemTouchHelper(touchHelper: ItemTouchHelper) {
        this.touchHelper = touchHelper
    }

    fun setColors(color: Array<String>) {
        this.colors = color
    }

    fun setCardType(cardType: Int) {
        this.cardType = cardType
    }

    fun setSelectedColor(selectedColor: String?) {
        this.selectedColor = selectedColor
    }

    fun attachLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        // No span lookup is installed for any other kind of layout manager.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // cardType is read each time the lookup runs, not when it is installed.
                    // setCardType may therefore come before or after this method, but a change
                    // needs a new layout pass to take effect.
                    Logger.d(TAG, "getSpanSize:$cardType $position")
                    return when {
                        // Span 2 for the full-span position and 1 for the rest. For example, with
                        // cardType 20002 position 0 gets 2 and positions 1 and 2 get 1 each.
                        isFullSpanPosition(position) -> MIDDLE_CARD_NUM
                        else -> SMALL_CARD_NUM
                    }
                }
            }
        }
    }

    // 特定卡片类型下，该位置的条目占满整行
    fun isFullSpanPosition(position: Int): Boolean {
        // With cardType 20003 and a grid of span count 2, positions 0 and 1 share the first row
        // and position 2 fills the second. Any other cardType, including the initial -1, has no
        // full-span position.
        return when (cardType) {
            20002 -> position == 0
            20003 -> position == 2
            else -> false
        }
    }

    /**
     * Binds one small cell. A function that is already added shows its title, icon and delete
     * button over a gradient built from colors. An unfilled slot hides all three and shows the
     * bg_empty_function drawable.
     */
    class AggregationSmallCardEditHolder(itemBinding: ItemAggregationFunctionSmallEditBinding) :
        BaseViewHolder(itemBinding.root) {
        val rootBinding = itemBinding
        private val binding: ItemAggregationFunctionSmallEditBinding = itemBinding
        fun bind(data: FunctionSpec, colors: Array<String>?, selectedColor: String?) {
            // Reapplied on every bind, so recycled views always end up with the same delete-icon
            // margins.
            ViewMarginUtils.setMargins(
                binding.functionDeleteIv,
                0f,
                20f,
                20f,
                0f
            )
            if (data.alreadyAdded) {
                binding.nameText.visibility = View.VISIBLE
                binding.functionIconIv.visibility = View.VISIBLE
                binding.functionDeleteIv.visibility = View.VISIBLE
                binding.nameText.text = data.title
                // When colors is null no background is set here, and the view keeps whatever
                // background it had before this bind.
                colors?.let {
                    val gradientDrawable = BackgroundUtils.createGradientBackground(
                        it,
                        "A6",
                        ResourceUtils.getDimensionPixelSize(BaseCardDimenRes.dp_16).toFloat()
                    )
                    binding.parentLayout.background = gradientDrawable
                }
                // A null or empty value keeps the current text color; Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                if (selectedColor != null && selectedColor.isNotEmpty()) {
                    binding.nameText.setTextColor(Color.parseColor(selectedColor))
                }
                ImageLoader.loadIcon(binding.functionIconIv, data.icon, placeholder = 0)
            } else {
                binding.nameText.visibility = View.GONE
                binding.functionIconIv.visibility = View.GONE
                binding.functionDeleteIv.visibility = View.GONE
                binding.parentLayout.setBackgroundResource(DrawableRes.bg_empty_function)
            }
        }
    }

    /**
     * Same flow as the small cell, except that the gradient and the empty-slot drawable go on
     * firstIcon instead of the whole parent layout.
     */
    class AggregationMiddleCardEditHolder(itemBinding: ItemAggregationFunctionMiddlelEditBinding) :
        BaseViewHolder(itemBinding.root) {
        val rootBinding = itemBinding
        private val binding: ItemAggregationFunctionMiddlelEditBinding = itemBinding

        fun bind(data: FunctionSpec, colors: Array<String>?, selectedColor: String?) {
            ViewMarginUtils.setMargins(
                binding.functionDeleteIv,
                0f,
                20f,
                20f,
                0f
            )
            if (data.alreadyAdded) {
                binding.functionNameText.visibility = View.VISIBLE
                binding.functionIconIv.visibility = View.VISIBLE
                binding.functionDeleteIv.visibility = View.VISIBLE
                binding.functionNameText.text = data.title
                colors?.let {
                    val gradientDrawable = BackgroundUtils.createGradientBackground(
                        it,
                        "A6",
                        ResourceUtils.getDimensionPixelSize(BaseCardDimenRes.dp_16).toFloat()
                    )
                    binding.firstIcon.background = gradientDrawable
                }
                if (selectedColor != null && selectedColor.isNotEmpty()) {
                    binding.functionNameText.setTextColor(Color.parseColor(selectedColor))
                }
                ImageLoader.loadIcon(binding.functionIconIv, data.icon, placeholder = 0)
            } else {
                binding.functionNameText.visibility = View.GONE
                binding.functionIconIv.visibility = View.GONE
                binding.functionDeleteIv.visibility = View.GONE
                binding.firstIcon.setBackgroundResource(DrawableRes.bg_empty_function)
            }
        }
    }

    class AggregationEmptyEditHolder(itemBinding: ItemAggregationFunctionEmptyLayoutBinding) :
        BaseViewHolder(itemBinding.root)
}
