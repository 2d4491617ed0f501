/*
 * Shows a 24-hour time picker and seven weekday toggles and mirrors them into
 * TimeSettingViewModel. initData wires the picker and toggles to the view model and pushes the
 * starting time. It then observes timeValue, which moves the picker, and the week summary, which
 * fills the title, before calling initWeekSelection. onSave combines the shown week text with the
 * selected-time string and the picker's hour and minute.
 */
package com.coloros.shortcuts.ui.component.type.time

import android.widget.CompoundButton
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.databinding.FragmentSettingTimeBinding
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.picker.COUITimeLimitPicker

class TimeSettingFragment : BaseViewModelFragment<TimeSettingViewModel, FragmentSettingTimeBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_setting_time

    override fun getViewModelClass(): Class<TimeSettingViewModel> = TimeSettingViewModel::class.java

    override fun initData() {
        dataBinding.timePicker.run {
            setIs24HourView(true)
            setTextVisibility(false)
            // The listener's own arguments are ignored; the picker's current hour and minute are
            // read instead.
            setOnTimeChangedListener { _: COUITimeLimitPicker?, _: Int, _: Int ->
                viewModel.setSelectedTime(
                    dataBinding.timePicker.currentHour, dataBinding.timePicker.currentMinute
                )
            }
        }
        COUICardListHelper.setItemCardBackground(dataBinding.actionSelect, 4)
        viewModel.setDayViews(
            dataBinding.monday, dataBinding.tuesday, dataBinding.wednesday,
            dataBinding.thursday, dataBinding.friday, dataBinding.saturday, dataBinding.sunday
        )

        // Each toggle first updates the day state and then rebuilds the week summary, in that
        // order.
        viewModel.bindDayListeners(CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            viewModel.onDayCheckChanged(compoundButton, isChecked)
            viewModel.updateWeekSummary()
        })
        // Seeds the view model with the picker's initial time before any change event arrives.
        viewModel.setSelectedTime(
            dataBinding.timePicker.currentHour, dataBinding.timePicker.currentMinute
        )
        viewModel.timeValue.observe(this, FunctionObserver { timeConfig: ConfigSettingValue.TimeValue ->
            applyTimeValue(timeConfig)
        })
        viewModel.getWeekSummary().observe(this, FunctionObserver(TitleTextBinder(dataBinding)))
        viewModel.initWeekSelection(baseContext)
    }

    override fun onSave() {
        viewModel.saveTimeSetting(
            dataBinding.weekDescription.text.toString() + viewModel.getSelectedTime(),
            dataBinding.timePicker.currentHour, dataBinding.timePicker.currentMinute
        )
    }

    private fun applyTimeValue(timeValue: ConfigSettingValue.TimeValue) {
        // getTime is split as minutes since midnight: 485 gives hour 8 and minute 5.
        val currentHour = timeValue.getTime() / 60
        val currentMinute = timeValue.getTime() % 60
        dataBinding.timePicker.run {
            this.currentHour = currentHour
            this.currentMinute = currentMinute
        }
    }
}
