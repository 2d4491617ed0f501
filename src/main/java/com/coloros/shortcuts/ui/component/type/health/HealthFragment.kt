/*
 * Shows a sport-goal settings screen inside a panel, with a single-choice list of run modes and
 * two pickers. The pickers' labels, ranges and values all come from HealthSettingViewModel
 * LiveData. initData runs first: it binds the view model to the current ComponentViewManager ui
 * model, then calls initView, which sets up the list and every observer. The selected row is the
 * adapter's checkedPosition, changed by clicks and by the view model's run mode. Saving hands that
 * position and both picker values to the view model together.
 */
package com.coloros.shortcuts.ui.component.type.health

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.databinding.ItemSingleChoiceBinding
import app.binding.FragmentHealthBinding
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.helper.HealthAppHelper
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import branotec.HealthSettingViewModel
import resources.DimenRes

/**
 * 运动设置页面
 **/
class HealthFragment : BaseViewModelFragment<HealthSettingViewModel, FragmentHealthBinding>() {
    companion object {
        /**
         * Held in the companion, so a single adapter and its selection are shared by every
         * HealthFragment instance; onDestroyView detaches it from each destroyed view.
         */
        private val adapter = SingleChoiceAdapter()
    }

    override fun getLayoutId(): Int = LayoutResources.fragment_health

    override fun getViewModelClass(): Class<HealthSettingViewModel> = HealthSettingViewModel::class.java

    fun getTitle(): String? = ComponentViewManager.instance.uiModel?.title

    override fun initData() {
        val settingUIModel = ComponentViewManager.instance.uiModel
        // Without a ui model or its configSetting there is nothing to edit, so the enclosing
        // panel, if it is a BasePanelFragment, is dismissed and no views are set up.
        if (settingUIModel == null || settingUIModel.configSetting == null) {
            LogUtils2.log("HealthFragment", "initData settingUIModel is null")
            (parentFragment as? BasePanelFragment)?.dismiss()
            return
        }
        dataBinding.run {
            viewModel = this@HealthFragment.viewModel
            lifecycleOwner = this@HealthFragment
        }
        // Called before initView, so the view model receives the setting before any of its
        // LiveData is observed here.
        viewModel.bindConfigSetting(settingUIModel)
        initView()
        // Only the hour picker reports changes back: its new value goes to updateGoalState with -1
        // as the second argument, while minute picker changes are read only at save time.
        dataBinding.hourPicker.setOnValueChangedListener { _, _, newVal ->
            viewModel.updateGoalState(newVal, -1)
        }
    }

    private fun initView() {
        dataBinding.recyclerView.run {
            //disable force dark mode for recyclerView
            COUIDarkModeUtil.setForceDarkAllow(this, false)
            setAdapter(HealthFragment.adapter)
            // Vertical scrolling is turned off, so the list itself never scrolls.
            layoutManager = object : COUILinearLayoutManager(this.context, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            addItemDecoration(COUIRecyclerView.b_2(requireActivity()))
        }
        // The option list is filled only when the sport mode is 1; any other value leaves the
        // adapter's items as they were.
        viewModel.getSportMode().observe(this) { sportMode ->
            if (sportMode == 1) {
                adapter.run {
                    setItems(HealthAppHelper.getRunModeOptions().toList())
                    notifyDataSetChanged()
                }
            }
        }
        // appInfo pairs an optional drawable with a label; the icon is made visible only when a
        // drawable is present.
        viewModel.getAppInfo().observe(this) { appInfo ->
            dataBinding.includedLayout.label.text = appInfo.second
            appInfo.first?.let {
                dataBinding.includedLayout.icon.visibility = View.VISIBLE
                dataBinding.includedLayout.icon.setImageDrawable(it)
            }
        }
        // The view model's run mode becomes the adapter's selection, and all rows are rebound so
        // only that row shows as checked.
        viewModel.getRunMode().observe(this) { checkedPosition ->
            adapter.run {
                this.checkedPosition = checkedPosition!!
                notifyDataSetChanged()
            }
        }
        // Each picker takes its labels, minimum, maximum and current value from four separate
        // LiveData, applied as each one emits.
        viewModel.getRunModeNames().observe(this) { dataBinding.hourPicker.displayedValues = it }
        viewModel.getSportModeIndex().observe(this) { dataBinding.hourPicker.minValue = it }
        viewModel.getRunModeMaxIndex().observe(this) { dataBinding.hourPicker.maxValue = it }
        viewModel.getGoalType().observe(this) { dataBinding.hourPicker.value = it }
        viewModel.getGoalTypeNames().observe(this) { dataBinding.minutePicker.displayedValues = it }
        viewModel.getGoalTypeIndex().observe(this) { dataBinding.minutePicker.minValue = it }
        viewModel.getGoalTypeMaxIndex().observe(this) { dataBinding.minutePicker.maxValue = it }
        viewModel.getGoalValue().observe(this) { dataBinding.minutePicker.value = it }
        COUICardListHelper.setItemCardBackground(dataBinding.includedLayout.card, 4)
        COUICardListHelper.setItemCardBackground(dataBinding.pickerLayout, 4)
    }

    /**
     * The shared adapter outlives this view, so it is detached before teardown, which unregisters
     * the destroyed RecyclerView from it.
     */
    override fun onDestroyView() {
        dataBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * checkedPosition is the selected row, -1 until one is chosen or set from the run mode.
     */
    class SingleChoiceAdapter : RecyclerView.Adapter<SingleChoiceAdapter.SingleChoiceViewHolder>() {

        companion object {
            private const val REFRESH_CHECK_STATE = "refresh_check_state"
        }

        private val items = mutableListOf<String>()
        var checkedPosition = -1

        override fun getItemCount(): Int = items.size

        /**
         * Replaces the contents without notifying, so callers must call notifyDataSetChanged
         * afterwards, as the sport-mode observer does.
         */
        fun setItems(list: List<String>) {
            items.clear()
            items.addAll(list)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleChoiceViewHolder {
            return SingleChoiceViewHolder(
                BaseViewHolder.createBinding(parent, LayoutResources.item_single_choice) as ItemSingleChoiceBinding
            )
        }

        override fun onBindViewHolder(holder: SingleChoiceViewHolder, position: Int) {
            holder.bind(items[holder.absoluteAdapterPosition])
            holder.getBinding().checkedText.isChecked = checkedPosition == holder.absoluteAdapterPosition
            // The tapped row is checked on its own view, and the previous row is refreshed with
            // the REFRESH_CHECK_STATE payload, which unchecks it because checkedPosition has
            // moved. Example: with row 0 checked, tapping row 2 checks row 2 in place and rebinds
            // row 0 as unchecked.
            holder.getBinding().itemLayout.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                holder.getBinding().checkedText.isChecked = true
                val pre = checkedPosition
                checkedPosition = holder.absoluteAdapterPosition
                notifyItemChanged(pre, REFRESH_CHECK_STATE)
            }
            // The background shape depends on the row's place among itemCount rows in the card
            // group.
            COUICardListHelper.setItemCardBackground(
                holder.getBinding().itemLayout,
                COUICardListHelper.getPositionInGroup(itemCount, holder.absoluteAdapterPosition)
            )
        }

        override fun onBindViewHolder(
            holder: SingleChoiceViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // A REFRESH_CHECK_STATE payload updates only the check mark; any other payload, or
            // none, falls through to the default, which runs the full bind above.
            if (payloads.isNotEmpty()) {
                val payload = payloads[0]
                if (payload is String && payload == REFRESH_CHECK_STATE) {
                    holder.getBinding().checkedText.isChecked = (position == checkedPosition)
                    return
                }
            }
            super.onBindViewHolder(holder, position, payloads)
        }

        inner class SingleChoiceViewHolder(private val binding: ItemSingleChoiceBinding) :
            BaseViewHolder(binding.root) {

            fun bind(content: String) {
                binding.checkedText.text = content
            }

            override fun getDividerStartAlignView(): View = binding.checkedText

            override fun getDividerEndInset(): Int =
                ResourceUtil.getDimenPixelOffset(DimenRes.coui_card_list_item_right_padding)

            override fun drawDivider(): Boolean {
                if (binding.root is COUICardListSelectedItemLayout) {
                    val position = COUICardListHelper.getPositionInGroup(
                        this@SingleChoiceAdapter.itemCount,
                        this.bindingAdapterPosition
                    )
                    // only positions 1 and 2 in the card group draw a divider
                    return (position == 1
                            || position == 2)
                }
                // Any other root view always draws a divider.
                return true
            }

            fun getBinding(): ItemSingleChoiceBinding = binding
        }
    }

    /**
     * 保存设置
     */
    override fun onClickSave() = viewModel.saveHealthValue(
        adapter.checkedPosition,
        dataBinding.hourPicker.value,
        dataBinding.minutePicker.value
    )
}
