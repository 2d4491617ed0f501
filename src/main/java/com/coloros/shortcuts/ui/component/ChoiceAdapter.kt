/*
 * Shows app items as a selectable list where each row has an icon, a name and one of two toggle
 * controls, and reports taps to an ItemClickListener. setData swaps the whole list, and
 * getItemViewType turns each item's flags into one of three row kinds: a blank placeholder, a
 * title row or a bindable choice row. A choice row reads its checked state from the
 * SearchAppViewModel scoped to the fragment rather than from the item. It loads the icon on the IO
 * dispatcher and uses the root view's tag to drop results that arrive after the row is rebound.
 * Each choice row picks its card background by comparing the item count when it was created with
 * the adapter's live count.
 */
package com.coloros.shortcuts.ui.component

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import app.AppContext
import com.coloros.shortcuts.databinding.ItemChoiceTitleBinding
import com.coloros.shortcuts.databinding.ItemChoiceBinding
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.BitmapUtils
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.DimenUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.component.type.appcontrol.SearchAppFragment
import com.coloros.shortcuts.ui.component.type.search.SearchAppViewModel
import com.coloros.shortcuts.ui.component.type.search.SearchAppViewModel.AppItem
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.checkbox.COUICheckBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.DimenRes

/**
 * 组件选择适配器
 */
class ChoiceAdapter(
    private val fragment: SearchAppFragment,
    private val multiChoice: Boolean,
    private val onItemClickListener: ItemClickListener
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * These ids come from getItemViewType and are matched in onCreateViewHolder, so all three must
     * stay distinct or two kinds of holder would share one id.
     */
    private val itemViewType = 1
    private val titleViewType = 2
    private var dividerViewType = 0
    /**
     * Null entries are allowed: neither flag is true, so a null item gets a choice row, and bind
     * then only sets its card background.
     */
    private var data: List<AppItem?> = ArrayList()

    /**
     * Each placeholder holder gets its own invisible view; INVISIBLE keeps its layout space without
     * drawing anything.
     */
    private val placeholderView: View get() = View(fragment.context).apply {
        visibility = View.INVISIBLE
    }

    /**
     * 设置数据并通知刷新
     */
    fun setData(data: List<AppItem?>) {
        // The caller's list is stored by reference, so later changes to it show up only after
        // another notify.
        this.data = data
        // Every row rebinds with no diffing, so visible rows also start their icon loads again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // expanded is checked before checked, so an item with both flags true gets the placeholder
        // (dividerViewType, 0), not the title row.
        return if (data[position]?.expanded == true) {
            dividerViewType
        } else if (data[position]?.checked == true) {
            titleViewType
        } else {
            itemViewType
        }
    }

    /**
     * Only choice rows are bound; title and placeholder rows keep their inflated content
     * unchanged.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is ChoiceViewHolder) {
            holder.bind(data[position], multiChoice)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            itemViewType -> {
                val binding: ItemChoiceBinding = BaseViewHolder.createBinding(parent, LayoutResources.item_choice)
                // The holder keeps the item count from the moment it was created; drawDivider
                // reads the adapter's live count.
                ChoiceViewHolder(fragment, binding, itemCount, this)
            }
            dividerViewType -> {
                DividerViewHolder()
            }
            else -> {
                val binding: ItemChoiceTitleBinding = BaseViewHolder.createBinding(parent, LayoutResources.item_choice_title)
                ChoiceTitleViewHolder(binding)
            }
        }
    }

    /**
     * This is an inner class because it reads placeholderView, which needs the adapter's fragment
     * for its context.
     */
    inner class DividerViewHolder : BaseViewHolder(placeholderView)

    /**
     * This class is nested rather than inner because it needs nothing from the adapter.
     */
    class ChoiceTitleViewHolder(binding: ItemChoiceTitleBinding) : BaseViewHolder(binding.root)

    inner class ChoiceViewHolder(
        private val fragment: Fragment,
        private val dataBinding: ItemChoiceBinding,
        private val itemCount: Int,
        private val adapter: ChoiceAdapter
    ) : BaseViewHolder(dataBinding.root),
        COUIRecyclerView.c_2 {

        override fun drawDivider(): Boolean {
            // Skips the divider under the last row, judged by the adapter's current count.
            return bindingAdapterPosition != adapter.itemCount - 1
        }

        /**
         * The divider's end is inset by the card list item's right padding.
         */
        override fun getDividerEndInset(): Int {
            return DimenUtils.getDimenPixelOffset(DimenRes.coui_card_list_item_right_padding)
        }

        /**
         * The divider's start is aligned with the name label.
         */
        override fun getDividerStartAlignView(): View {
            return dataBinding.name
        }

        fun bind(choiceData: AppItem?, isMultiChoice: Boolean) {
            if (choiceData != null) {
                updateTitle(choiceData, isMultiChoice)
                setIcon(choiceData)
                // ViewModelProvider returns the same instance for the same fragment, so every row
                // reads one shared selection store.
                val viewModel = ViewModelProvider(
                    fragment
                ).get(SearchAppViewModel::class.java)
                // Because the state is looked up by value and name on each bind, a recycled row
                // never keeps the toggle state left by its previous item.
                val checked = viewModel.containsChoice(choiceData.value, choiceData.name)
                updateCheckBox(choiceData, checked)
                updateSwitch(choiceData, checked)
                // The listener is set again on each bind to capture the current item; a null item
                // leaves the previous listener in place.
                dataBinding.root.setOnClickListener { v: View -> onItemClick(choiceData, this, this@ChoiceAdapter, v) }
            }
            // This runs for null items too, so every choice row gets a card background.
            updateCardBackground()
        }

        private fun updateTitle(choiceData: AppItem, isMultiChoice: Boolean) {
            // Single-choice lists show the plain name, and multi-choice lists show
            // highlightedName.
            if (!isMultiChoice) {
                dataBinding.name.text = choiceData.name
            } else {
                dataBinding.name.text = choiceData.highlightedName
            }
        }

        private fun setIcon(choiceData: AppItem) {
            val value = choiceData.value
            if (value != null) {
                // The tag records which package this bind asked for, so the main-thread check
                // below can discard a stale icon.
                dataBinding.root.tag = value
                // Reading the icon and resizing it to a bitmap run on IO, and only setting the
                // image runs on Main.
                ShortcutsScope.launch(Dispatchers.IO) {
                    val drawable: Drawable = AppContext.instance.context.packageManager.getApplicationIcon(value)
                    var iconWidth = AppContext.instance.context.resources
                        .getDimensionPixelSize(Dimens.dp_36)
                    var iconHeight = iconWidth

                    val bitmap = BitmapUtils.drawableToBitmap(drawable, iconWidth, iconHeight)
                    withContext(Dispatchers.Main) {
                        // The holder may have been rebound to another item meanwhile
                        if (dataBinding.root.tag == choiceData.value) {
                            val context = dataBinding.root.context
                            val iconImg =
                                if (choiceData.enabled) dataBinding.bigIcon
                                else dataBinding.smallIcon
                            ImageUtils.loadImage(context, bitmap, iconImg)
                        }
                    }
                }
            }
            // Visibility is set at once, before the icon arrives, so the right image view is
            // already showing when it loads.
            if (choiceData.enabled) {
                dataBinding.smallIcon.visibility = View.GONE
                dataBinding.bigIcon.visibility = View.VISIBLE
            } else {
                dataBinding.smallIcon.visibility = View.VISIBLE
                dataBinding.bigIcon.visibility = View.GONE
            }
        }

        private fun updateCheckBox(choiceData: AppItem, checked: Boolean) {
            // visible chooses the control: true shows radioButton and hides checkBox, false does
            // the reverse, so only one control is shown and both hold the same state.
            dataBinding.radioButton.visibility = if (choiceData.visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            dataBinding.radioButton.isChecked = checked
        }

        private fun updateSwitch(choiceData: AppItem, checked: Boolean) {
            dataBinding.checkBox.visibility = if (choiceData.visible) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // A checked item maps to SELECT_ALL and an unchecked one to SELECT_NONE.
            dataBinding.checkBox.state = if (checked) COUICheckBox.SELECT_ALL
            else COUICheckBox.SELECT_NONE
        }

        private fun onItemClick(
            choiceData: AppItem,
            holder: ChoiceViewHolder,
            adapter: ChoiceAdapter,
            view: View
        ) {
            if (ClickUtils.isFastClick(view)) { // 防止连续点击
                return
            }
            // The handler flips whichever control bind made visible and reports the new state. For
            // example, a radioButton that was unchecked becomes checked and the listener gets
            // status true.
            var preChecked: Boolean
            if (choiceData.visible) {
                preChecked = holder.dataBinding.radioButton.isChecked
                holder.dataBinding.radioButton.isChecked = !preChecked
            } else {
                preChecked = holder.dataBinding.checkBox.state == COUICheckBox.SELECT_ALL
                holder.dataBinding.checkBox.state =
                    if (preChecked) COUICheckBox.SELECT_NONE else COUICheckBox.SELECT_ALL
            }
            // The view model is not changed here; on the next bind the controls are set again from
            // containsChoice.
            adapter.onItemClickListener.onChoiceSelected(
                choiceData.name,
                choiceData.value,
                !preChecked
            )
        }

        /**
         * Checks run in order. A live count of 1 gives style 4. A count of 1 when the holder was
         * created gives 1. The last row of a list that has grown since creation gives 2. Otherwise
         * COUICardListHelper derives the style from the live count and the position.
         */
        private fun updateCardBackground() {
            if (adapter.itemCount == 1) {
                COUICardListHelper.setItemCardBackground(
                    dataBinding.rootLayout,
                    4
                )
                return
            }
            if (itemCount == 1) {
                COUICardListHelper.setItemCardBackground(
                    dataBinding.rootLayout,
                    1
                )
                return
            }
            // For example, a holder created when there were 3 items, with 5 items now, bound at
            // position 4, gets style 2; with 5 items at both times, position 2 goes to
            // getPositionInGroup(5, 2).
            if (itemCount < adapter.itemCount &&
                position == adapter.itemCount - 1) {
                COUICardListHelper.setItemCardBackground(
                    dataBinding.rootLayout,
                    2
                )
                return
            }
            val positionInGroup = COUICardListHelper.getPositionInGroup(
                adapter.itemCount, position
            )
            COUICardListHelper.setItemCardBackground(dataBinding.rootLayout, positionInGroup)
        }
    }

    /**
     * 数据变更监听，点击条目
     */
    interface ItemClickListener {
        /**
         * 选中时的回调
         *
         * @param name   组件名称
         * @param value  组件标识
         * @param status 启用和没有启用状态
         */
        fun onChoiceSelected(name: String?, value: String?, status: Boolean)
    }
}
