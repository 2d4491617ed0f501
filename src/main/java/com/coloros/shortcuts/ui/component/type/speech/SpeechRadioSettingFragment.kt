/*
 * Shows a single-choice list of icon-and-label options with one trailing app row, fed by
 * SpeechRadioSettingViewModel. initData pulls the current ui model from ComponentViewManager and
 * closes the parent panel if it has no setting. Otherwise it binds the view model and observes its
 * options and app info into MusicAdapter. The adapter keeps the selected index itself: tapping a
 * row moves it there, and onClickSave passes that index back to the view model.
 */
package com.coloros.shortcuts.ui.component.type.speech

import android.graphics.drawable.Drawable
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.databinding.FragmentSettingSpeechRadioBinding
import com.coloros.shortcuts.databinding.ItemExecutedAppBinding
import com.coloros.shortcuts.databinding.ItemSingleChoiceSmallIconBinding
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.coloros.shortcuts.base.utils.ClickUtils
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils

class SpeechRadioSettingFragment :
    BaseViewModelFragment<SpeechRadioSettingViewModel, FragmentSettingSpeechRadioBinding>() {
    /**
     * Kept across data refreshes; each options emission replaces its list and selection.
     */
    private val musicAdapter = MusicAdapter()

    override fun initData() {
        val uiModel = ComponentViewManager.getInstance().uiModel
        if (uiModel?.configSetting == null) {
            Logger.logI(TAG, "initData settingUIModel is null")
            (parentFragment as? BasePanelFragment)?.dismiss()
            return
        }
        viewModel.bind(uiModel)
        dataBinding.recyclerView.apply {
            // 关闭强制深色模式
            COUIDarkModeUtil.setForceDarkAllow(this, false)
            // 设置musicAdapter
            adapter = musicAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(requireActivity()))
        }

        viewModel.options.observe(
            this,
            Observer {
                // first is the checked position and second the option list; the whole list is
                // rebound because both may change.
                musicAdapter.setItems(it.second, it.first)
                musicAdapter.notifyDataSetChanged()
            }
        )
        viewModel.appInfo.observe(
            this,
            Observer {
                musicAdapter.setBottomButton(it)
                // The app row is always the last position, so only that row is rebound.
                musicAdapter.notifyItemChanged(musicAdapter.itemCount - 1)
            }
        )
    }

    override fun onClickSave() {
        // May be -1 when nothing was preset or tapped.
        viewModel.onOptionSelected(musicAdapter.getSelectedPosition())
    }

    fun getSettingTitle(): String? {
        return ComponentViewManager.getInstance().uiModel?.title
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_speech_radio
    }

    override fun getViewModelClass(): Class<SpeechRadioSettingViewModel> {
        return SpeechRadioSettingViewModel::class.java
    }

    class MusicAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        private val items = ArrayList<Pair<Drawable, String>>()
        private val bottomButtonItems = ArrayList<Pair<Drawable?, String?>>()
        /**
         * -1 means no row is checked; the index counts option rows, which start at adapter
         * position 0.
         */
        private var selectedPosition = -1
        private val itemViewType = 1
        private val bottomViewType = 2

        /**
         * Only replaces data; the caller must notify the adapter afterwards.
         */
        fun setItems(list: List<Pair<Drawable, String>>, checkedPosition: Int) {
            selectedPosition = checkedPosition
            items.clear()
            if (list.isNotEmpty()) {
                items.addAll(list)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return if (viewType == bottomViewType) {
                BottomButtonViewHolder(
                    BaseViewHolder.createBinding(parent, R.layout.item_executed_app) as
                        ItemExecutedAppBinding
                )
            } else {
                MusicViewHolder(
                    BaseViewHolder.createBinding(parent, R.layout.item_single_choice_small_icon) as
                        ItemSingleChoiceSmallIconBinding
                )
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            if (holder is BottomButtonViewHolder) {
                if (bottomButtonItems.isNotEmpty()) {
                    holder.bindButton(bottomButtonItems[0])
                }
            } else if (holder is MusicViewHolder) {
                // absoluteAdapterPosition is read from the holder, and the click handler below
                // reads it again at click time, so both see the row's current index.
                holder.bindItem(items[holder.absoluteAdapterPosition])
                holder.getTextBinding().checkedTextView.isChecked =
                    holder.absoluteAdapterPosition == selectedPosition
                holder.getTextBinding().itemLayout.setOnClickListener {
                    // Repeated taps within the ClickUtils window are ignored.
                    if (ClickUtils.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    // The tapped row is checked directly, and only the previous row is refreshed
                    // with a payload. For example, moving from row 0 to row 2 rebinds just row 0's
                    // check mark without a full rebind.
                    holder.getTextBinding().checkedTextView.isChecked = true
                    val oldSelectedPosition = selectedPosition
                    selectedPosition = holder.absoluteAdapterPosition
                    notifyItemChanged(oldSelectedPosition, REFRESH_CHECK_PAYLOAD)
                }
                // itemCount - 1 is the number of option rows, because the app row is left out of
                // the card group.
                COUICardListHelper.setItemCardBackground(
                    holder.itemView, COUICardListHelper.getPositionInGroup(
                        itemCount - 1, holder.absoluteAdapterPosition
                    )
                )
            }
        }

        override fun onBindViewHolder(
            holder: BaseViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // Only the first payload is inspected. A refresh payload on an option row updates just
            // its check mark, and anything else falls through to a full bind.
            if (payloads.isNotEmpty()) {
                val payload = payloads[0]
                if (payload is String && payload == REFRESH_CHECK_PAYLOAD &&
                    holder is MusicViewHolder
                ) {
                    holder.getTextBinding().checkedTextView.isChecked =
                        position == selectedPosition
                    return
                }
            }
            // super delegates to the two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)
        }

        fun setBottomButton(pair: Pair<Drawable?, String?>) {
            // Holds at most one entry, matching the single trailing row.
            bottomButtonItems.clear()
            bottomButtonItems.add(pair)
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        override fun getItemCount(): Int {
            // Adds one row for the app button, which is present even when there are no options.
            return items.size + 1
        }

        /*
        * 后续如果有多项bottomButtonItems时，这种方式需要更改
        * */
        override fun getItemViewType(position: Int): Int {
            // The app row sits right after the options; with 3 options it is position 3.
            return if (position == items.size) {
                bottomViewType
            } else {
                itemViewType
            }
        }

        class BottomButtonViewHolder(dataBinding: ItemExecutedAppBinding) :
            BaseViewHolder(dataBinding.root) {
            private val binding: ItemExecutedAppBinding = dataBinding
            fun bindButton(buttonContent: Pair<Drawable?, String?>) {
                binding.titleView.text = buttonContent.second
                // With a null drawable, the icon's visibility is left as the layout or an earlier
                // bind set it.
                if (buttonContent.first != null) {
                    binding.iconView.visibility = View.VISIBLE
                    binding.iconView.setImageDrawable(buttonContent.first)
                }
                COUICardListHelper.setItemCardBackground(binding.itemLayout, 4)
            }
        }

        /**
         * Declared inner so it can read the adapter's itemCount when placing dividers.
         */
        inner class MusicViewHolder(itemBinding: ItemSingleChoiceSmallIconBinding) :
            BaseViewHolder(itemBinding.root) {
            private val iconBinding: ItemSingleChoiceSmallIconBinding = itemBinding
            /**
             * The same binding as iconBinding under another name.
             */
            private val textBinding = iconBinding

            override fun getDividerStartAlignView(): View {
                return iconBinding.checkedTextView
            }

            override fun getDividerEndInset(): Int {
                return ResourceUtils
                    .getDimensionPixelSize(R.dimen.coui_card_list_item_right_padding)
            }

            override fun drawDivider(): Boolean {
                // 当前item不是card list significantly时，默认drawDivider为true
                return if (iconBinding.root is COUICardListSelectedItemLayout) {
                    // Uses the same option-row count as onBindViewHolder. A divider is drawn only
                    // for group-position values 1 or 2, and always for other root layouts.
                    val position = COUICardListHelper.getPositionInGroup(
                        itemCount - 1, absoluteAdapterPosition
                    )
                    position == 1 || position == 2
                } else true
            }

            fun getTextBinding(): ItemSingleChoiceSmallIconBinding {
                return textBinding
            }

            fun bindItem(icon: Pair<Drawable, String>) {
                iconBinding.checkedTextView.text = icon.second
                iconBinding.iconView.visibility = View.VISIBLE
                iconBinding.iconView.setImageDrawable(icon.first)
            }
        }

        companion object {
            /**
             * The same constant must be used in the notify call and in the payload check for the
             * partial bind to apply.
             */
            internal const val REFRESH_CHECK_PAYLOAD: String = "refresh_check_state"
        }
    }

    companion object {
        private const val TAG = "SpeechRadioSettingFragment"
    }
}
