/*
 * Lets the user choose a time of day and a set of weekdays, then saves them through
 * WeekRepeatController. Picker changes are pushed into the view model, and its LiveData pushes
 * stored values back to the picker and the week description text. Each day toggle change runs
 * preventNoneChecked and then updateWeekDescription, in that order. On save, the visible
 * description text and the view model's selected time are joined into one string and sent with the
 * picker's hour and minute.
 */
package app.repeat

import android.widget.CompoundButton

import androidx.lifecycle.Observer

import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.garberex.appcompat.cardlist.COUICardListHelper

import app.binding.WeekRepeatPickerBinding

class TimeSettingFragment : BaseViewModelFragment<WeekRepeatController, WeekRepeatPickerBinding>() {

    override fun getLayoutId(): Int {
        return LayoutResources.fragment_setting_time
    }

    override fun getViewModelClass(): Class<WeekRepeatController> {
        return WeekRepeatController::class.java
    }

    /**
     * The first argument is the displayed description text followed directly by selectedTime, with
     * no separator between them.
     */
    override fun onClickSave() {
        with(dataBinding) {
            viewModel.saveTimePoint(
                weekDescription.text.toString() +
                        viewModel.selectedTime,
                timePicker.currentHour,
                timePicker.currentMinute
            )
        }
    }

    override fun initData() {
        with(dataBinding.timePicker) {
            setIs24HourView(true)
            setTextVisibility(false)
            // Keeps the view model's selected time in step with every move of the picker.
            setOnTimeChangedListener { _, _, _ ->
                with(dataBinding) {
                    viewModel.setSelectedTime(
                        timePicker.currentHour,
                        timePicker.currentMinute
                    )
                }
            }
        }

        with(dataBinding) {
            COUICardListHelper.setItemCardBackground(weekLayout, COUICardListHelper.FULL)
            viewModel.setDayViews(day1, day2, day3, day4, day5, day6, day7)
            // preventNoneChecked runs before the description is rebuilt, so the text reflects the
            // state after that check.
            viewModel.bindCheckListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                viewModel.preventNoneChecked(buttonView, isChecked)
                viewModel.updateWeekDescription()
            })
            // Seeds the selected time from the picker's starting position, because the change
            // listener only reacts to later moves.
            viewModel.setSelectedTime(timePicker.currentHour, timePicker.currentMinute)
            viewModel.timeValueLiveData.observe(this@TimeSettingFragment, Observer {
                applyTimeValue(it)
            })
            viewModel.weekDescriptionLiveData.observe(this@TimeSettingFragment, Observer {
                weekDescription.text = it
            })
        }

        // Runs after the listeners and observers are set up, so values it publishes reach the
        // picker and the description.
        viewModel.init(baseContext)
    }

    private fun applyTimeValue(timeValue: ConfigSettingValue.TimeValue) {
        with(dataBinding) {
            // time is treated as minutes since midnight. For example, 605 gives hour 10 and minute
            // 5.
            val hour: Int = timeValue.time / 60
            val minute: Int = timeValue.time % 60
            timePicker.currentHour = hour
            timePicker.currentMinute = minute
        }
    }
}
