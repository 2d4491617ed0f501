/*
 * Shows the options of a single-choice speech setting as a checkable list followed by one row for
 * the app that will run, and saves the checked row through RadioSpeechViewModel. initData takes
 * the model held by ComponentViewManager, binds the view model, then observes its options and app
 * info, which feed SpeechOptionAdapter. The adapter keeps the checked position itself: taps update
 * it at once, and onClickSave reads it back for selectIndex.
 */
package app.speech

import android.graphics.drawable.Drawable
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coloros.shortcuts.databinding.ItemExecutedAppBinding
import com.coloros.shortcuts.databinding.ItemSingleChoiceSmallIconBinding
import app.binding.RecyclerViewBinding

import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.ui.component.ComponentViewManager

import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.darkmode.COUIDarkModeUtil

import resources.DimenRes

class SpeechRadioFragment : BaseViewModelFragment<RadioSpeechViewModel, RecyclerViewBinding>() {
    companion object {
        private fun onOptionsChanged(
            speechRadioFragment: SpeechRadioFragment,
            pair: Pair<Int, List<Pair<Drawable, String>>>
        ) {
            // The pair holds the checked index first and the options second; a full refresh is
            // used because both the list and the check can change.
            speechRadioFragment.optionAdapter.setOptions(pair.second, pair.first)
            speechRadioFragment.optionAdapter.notifyDataSetChanged()
        }

        private fun onChoiceAdded(
            speechRadioFragment: SpeechRadioFragment,
            pair: Pair<Drawable?, String?>
        ) {
            speechRadioFragment.optionAdapter.setExecutedApp(pair)
            // The app row is always the last position, itemCount - 1, because the adapter appends
            // it after the option rows.
            speechRadioFragment.optionAdapter.notifyItemChanged(speechRadioFragment.optionAdapter.itemCount - 1)
        }
    }

    private val optionAdapter: SpeechOptionAdapter = SpeechOptionAdapter()

    val currentTitle: String?
        get() {
            return ComponentViewManager.instance.uiModel?.title
        }

    override fun initData() {
        val uiModel = ComponentViewManager.instance.uiModel
        // Without a model there is nothing to show, so the enclosing panel is closed if it is a
        // BasePanelFragment.
        if (uiModel == null || uiModel.configSetting == null) {
            LogUtils2.logError("SpeechRadioSettingFragment", "initData settingUIModel is null")
            (parentFragment as? BasePanelFragment)?.dismiss()
            return
        }
        // Binding comes before observing; LiveData hands each new observer its latest value, so
        // the first options and app info still reach the adapter.
        viewModel.bindUiModel(uiModel)
        dataBinding.recyclerView.apply {
            COUIDarkModeUtil.setForceDarkAllow(this, false)
            adapter = optionAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(requireActivity()))
        }
        viewModel.options.observe(this) {
            onOptionsChanged(this, it)
        }
        viewModel.appInfo.observe(this) {
            onChoiceAdded(this, it)
        }
    }

    override fun getLayoutId(): Int {
        return LayoutResources.fragment_setting_speech_radio
    }

    override fun onClickSave() {
        // Sends whatever position the adapter holds, including one set from the saved index
        // without any tap.
        viewModel.selectIndex(optionAdapter.getCheckedPosition())
    }

    override fun getViewModelClass(): Class<RadioSpeechViewModel> =
        RadioSpeechViewModel::class.java

    /**
     * Lays out items.size option rows followed by one app row; selectedItems holds at most one app
     * entry, and checkedPosition starts at -1 so no row is checked until setOptions or a tap sets
     * it.
     */
    class SpeechOptionAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        private val selectedItems: MutableList<Pair<Drawable?, String?>> = mutableListOf()
        private val items: MutableList<Pair<Drawable, String>> = mutableListOf()
        private var checkedPosition: Int = -1
        private val singleItemType: Int = 1
        private val executedAppType: Int = 2

        companion object{}

        inner class SingleChoiceViewHolder(val binding: ItemSingleChoiceSmallIconBinding) :
            BaseViewHolder(binding.root) {

            override fun getDividerStartAlignView(): View {
                return binding.checkedTextView
            }

            override fun getDividerEndInset(): Int {
                return ResourceUtil.getDimenPixelOffset(DimenRes.coui_card_list_item_right_padding)
            }

            /**
             * Inside a card-list item layout, the divider is drawn only for group positions 1 and
             * 2 from getPositionInGroup, counted over the option rows (itemCount - 1) so the app
             * row is left out; other layouts always draw it.
             */
            override fun drawDivider(): Boolean {
                if (binding.root is COUICardListSelectedItemLayout) {
                    val positionInGroup = COUICardListHelper.getPositionInGroup(
                        itemCount - 1, absoluteAdapterPosition
                    )
                    return positionInGroup == 1 || positionInGroup == 2
                }
                return true
            }

            fun bind(icon: Pair<Drawable, String>) {
                binding.checkedTextView.text = icon.second
                binding.iconView.visibility = View.VISIBLE
                binding.iconView.setImageDrawable(icon.first)
            }
        }

        class ExecutedAppViewHolder(private val binding: ItemExecutedAppBinding) : BaseViewHolder(binding.root) {
            fun bind(buttonContent: Pair<Drawable?, String?>) {
                binding.titleView.text = buttonContent.second
                val drawable = buttonContent.first
                // With no icon, the icon view keeps the visibility its layout gives it.
                if (drawable != null) {
                    binding.iconView.visibility = View.VISIBLE
                    binding.iconView.setImageDrawable(drawable)
                }
                // The app row is styled as a full card of its own, apart from the option group.
                COUICardListHelper.setItemCardBackground(binding.itemLayout, COUICardListHelper.FULL)
            }
        }

        override fun getItemCount(): Int {
            return items.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            // Example: with three options, positions 0 to 2 are option rows and position 3 is the
            // app row.
            if (position == items.size) {
                return executedAppType
            }
            return singleItemType
        }

        fun setExecutedApp(pair: Pair<Drawable?, String?>) {
            selectedItems.clear()
            selectedItems.add(pair)
        }

        /**
         * Replaces the rows and the checked index without notifying; the caller issues the
         * refresh.
         */
        fun setOptions(pairs: List<Pair<Drawable, String>>, index: Int) {
            checkedPosition = index
            items.clear()
            if (pairs.isNotEmpty()) {
                items.addAll(pairs)
            }
        }

        fun getCheckedPosition(): Int {
            return checkedPosition
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return if (viewType == executedAppType) {
                ExecutedAppViewHolder(
                    BaseViewHolder.createBinding<ItemExecutedAppBinding>(
                        parent,
                        LayoutResources.item_executed_app
                    )
                )
            } else {
                SingleChoiceViewHolder(
                    BaseViewHolder.createBinding<ItemSingleChoiceSmallIconBinding>(parent, LayoutResources.item_single_choice_small_icon)
                )
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            if (holder is ExecutedAppViewHolder) {
                // Until app info arrives, nothing is bound and the row keeps its layout defaults.
                if (selectedItems.isNotEmpty()) {
                    holder.bind(selectedItems[0])
                }
            } else if (holder is SingleChoiceViewHolder) {
                holder.bind(items[holder.absoluteAdapterPosition])
                // The check mark is recomputed on each bind, so a recycled row does not keep
                // another row's state.
                holder.binding.checkedTextView.isChecked = holder.absoluteAdapterPosition == checkedPosition
                holder.binding.itemLayout.setOnClickListener { v: View? -> onItemClick(holder, this, v!!) }
                // The card background is placed within the group of option rows only, using the
                // same itemCount - 1 count as the divider.
                COUICardListHelper.setItemCardBackground(
                    holder.itemView,
                    COUICardListHelper.getPositionInGroup(
                        itemCount - 1, holder.absoluteAdapterPosition
                    )
                )
            }
        }

        // A "refresh_check_state" payload only updates the check mark instead of rebinding the row.
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any?>) {
            // Only the first payload is inspected; when the previously checked row is refreshed
            // this way, it unchecks because its position no longer equals checkedPosition.
            if (payloads.isNotEmpty() && (payloads[0] as? String == "refresh_check_state" && holder is SingleChoiceViewHolder)) {
                holder.binding.checkedTextView.isChecked = position == checkedPosition
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        private fun onItemClick(holder: BaseViewHolder, adapter: SpeechOptionAdapter, view: View) {
            // Taps that ClickUtils judges too fast are dropped.
            if (ClickUtils.isFastClick(view)) {
                return
            }
            val singleChoiceViewHolder = holder as SingleChoiceViewHolder
            // The tapped row is checked directly and only the old row is refreshed. Example: row 2
            // checked, tap row 0: row 0 shows checked, checkedPosition becomes 0, and row 2
            // rebinds with 2 == 0 false, so it unchecks; tapping the checked row leaves it
            // checked.
            singleChoiceViewHolder.binding.checkedTextView.isChecked = true
            val oldPosition = adapter.checkedPosition
            adapter.checkedPosition = singleChoiceViewHolder.absoluteAdapterPosition
            adapter.notifyItemChanged(oldPosition, "refresh_check_state")
        }
    }
}
