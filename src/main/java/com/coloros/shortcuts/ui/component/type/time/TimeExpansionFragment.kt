/*
 * Edits a time trigger inside a bottom-sheet panel, either as a list of up to ten time points or
 * as a start/end range, together with a repeat-way summary. All state lives in the shared
 * WeekRepeatController: time points go to viewModel.timePoints, and range bounds go to
 * viewModel.multiTimeDefaults, where slot 0 is the start and slot 1 is the end. Every time is kept
 * as a string of minutes since midnight and shown as "HH:mm". initData wires the clicks and
 * observers. timeValueLiveData then restores a saved config. The picker dialog checks each choice
 * before writing it, and each change toggles the save icon on the parent TimePanelFragment.
 * onClickSave formats the selection, stores it and dismisses the bottom sheet.
 */
package com.coloros.shortcuts.ui.component.type.time

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import app.binding.TimePickerBaseBinding
import app.repeat.WeekRepeatController
import com.coloros.shortcuts.R.string as PickerStringResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources as AppStringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.TextScaleUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import java.util.Locale
import com.coloros.shortcuts.R.style as DialogStyleResources

/**
 * Runs as a child of a panel fragment that itself sits inside a COUIBottomSheetDialogFragment, and
 * several methods cast along that parentFragment chain.
 */
class TimeExpansionFragment : BaseViewModelFragment<WeekRepeatController, TimePickerBaseBinding>() {
    /**
     * Null until initTimeRecyclerView runs. Its rows hold "HH:mm" strings in the same order as the
     * sorted viewModel.timePoints, so an index in one matches the other.
     */
    private var adapter: TimePointAdapter? = null
    /**
     * Keeps the picker dialog that is showing, so showTimePicker can dismiss it before opening a
     * new one.
     */
    private var dialog: AlertDialog? = null
    /**
     * Second click guard, used only in showTimePicker: the picker opens only while needFilter()
     * returns false, on top of the per-view ClickUtils check.
     */
    private val logger = QuickClickFilter(TAG)

    override fun getLayoutId(): Int = LayoutResources.fragment_expansion_time

    override fun getViewModelClass(): Class<WeekRepeatController> =
        WeekRepeatController::class.java

    /**
     * Uses the grandparent's ViewModelStore when there is one, so other fragments under the same
     * owner get the same controller. Without a grandparent, this fragment is the owner.
     */
    override fun getViewModelStoreOwner() = parentFragment?.parentFragment ?: this

    /**
     * Click listeners and LiveData observers are registered before viewModel.init. The list and
     * mode switches are set up afterwards, and initModeSwitches starts with the save icon
     * disabled.
     */
    override fun initData() {
        dataBinding.pickTimeLayout.setOnClickListener { onPickTimeClick(it) }
        dataBinding.pickStartTimeLayout.setOnClickListener { onStartTimeClick(it) }
        dataBinding.pickEndTimeLayout.setOnClickListener { onEndTimeClick(it) }
        dataBinding.repeatCard.setOnClickListener { onRepeatWayClick(it) }

        viewModel.timeValueLiveData.observe(this) { applyTimeValue(it) }
        viewModel.timePointLiveData.observe(this) { onRefreshRequested(it) }
        viewModel.repeatSummaryLiveData.observe(this) { showTitle(it) }

        viewModel.init(baseContext)
        initTimeRecyclerView()
        initModeSwitches()
        viewModel.updateRepeatSummary()
    }

    /**
     * Each click handler first drops fast repeat taps on its view. It then opens the picker with
     * its own type constant, which picks both the preset time and the confirm branch.
     */
    private fun onPickTimeClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        showTimePicker(TIME_POINT, PickerStringResources.material_timepicker_select_time)
    }

    private fun onStartTimeClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        showTimePicker(TIME_START, AppStringResources.add_start_time)
    }

    private fun onEndTimeClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        showTimePicker(TIME_END, AppStringResources.add_end_time)
    }

    private fun onRepeatWayClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        // Swaps the bottom sheet's current panel for the repeat-way panel. The precondition on the
        // parent chain is the one described at replacePanelFragment.
        replacePanelFragment(TimeRepeatWayPanelFragment())
    }

    /**
     * Repeat settings and checkbox state are restored first, and then the time rows or range
     * values are rebuilt from the same config.
     */
    private fun applyTimeValue(timeConfig: ConfigSettingValue.TimeValue) {
        restoreRepeatConfig(timeConfig)
        bindMultiTimes(timeConfig)
    }

    /**
     * Every emission of timePointLiveData recomputes the repeat summary, whatever the flag's
     * value.
     */
    private fun onRefreshRequested(needExpand: Boolean) {
        viewModel.updateRepeatSummary()
    }

    /**
     * The text set here is reused by onClickSave as the prefix of the saved display value.
     */
    private fun showTitle(title: String) {
        dataBinding.repeatWayDesc.text = title
    }

    /**
     * Compares as integers because values are minutes since midnight. For example, "90" must come
     * before "600", while plain string order would put "600" first. A value that isn't numeric
     * throws NumberFormatException.
     */
    private class TimeListComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int = o1.toInt().compareTo(o2.toInt())
    }

    /**
     * Numeric order, as above. bindMultiTimes uses it to sort saved points before the rows are
     * built.
     */
    private class TimeSortComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int = o1.toInt().compareTo(o2.toInt())
    }

    /**
     * Replaces the end placeholder text and icon with the chosen time and a close button. When
     * sameDay is false, the next_day string is appended in parentheses, marking an end that falls
     * after midnight.
     */
    private fun showTimeGapEnd(time: String, sameDay: Boolean) {
        with(dataBinding) {
            timeGapEndDesc.text =
                if (!sameDay) {
                    "$time(${getString(StringResources.next_day)})"
                } else {
                    time
                }
            TextScaleUtils.setScaledTextSize(timeGapEndDesc, 14f, 1.5f)
            endTimeTv.visibility = View.GONE
            endTimeClose.visibility = View.VISIBLE
            timeGapEndDescLayout.visibility = View.VISIBLE
            endTimeIv.visibility = View.GONE
            // The close listener is set only here, so endTimeClose.performClick in
            // onTimePointModeSelected does nothing until an end time has been shown once.
            endTimeClose.setOnClickListener { resetEndTime(it) }
        }
    }

    /**
     * Start-time counterpart of showTimeGapEnd, with no next-day marker because the start is
     * always on the first day.
     */
    private fun showStartTime(time: String) {
        with(dataBinding) {
            timeGapDesc.text = time
            TextScaleUtils.setScaledTextSize(timeGapDesc, 14f, 1.5f)
            startTimeText.visibility = View.GONE
            startTimeIcon.visibility = View.GONE
            timeGapDescLayout.visibility = View.VISIBLE
            startTimeClose.visibility = View.VISIBLE
            startTimeClose.setOnClickListener { resetStartTime(it) }
        }
    }

    /**
     * An empty string marks an unset bound everywhere. The pickers check length > 0 before
     * comparing, and the save icon requires that no slot is "".
     */
    private fun resetEndTime(v: View) {
        with(dataBinding) {
            endTimeTv.visibility = View.VISIBLE
            endTimeIv.visibility = View.VISIBLE
            endTimeClose.visibility = View.GONE
            timeGapEndDescLayout.visibility = View.GONE
            viewModel.multiTimeDefaults[1] = ""
            setSaveIconEnabled(false)
        }
    }

    /**
     * Clears the start bound in the same way and disables save until a new start is picked.
     */
    private fun resetStartTime(v: View) {
        with(dataBinding) {
            startTimeIcon.visibility = View.VISIBLE
            startTimeText.visibility = View.VISIBLE
            startTimeClose.visibility = View.GONE
            timeGapDescLayout.visibility = View.GONE
            viewModel.multiTimeDefaults[0] = ""
            setSaveIconEnabled(false)
        }
    }

    /**
     * addToEnd suits rows rebuilt from an already sorted list. A new pick is inserted at its index
     * in the sorted timePoints so the rows stay aligned. The add row is hidden once the count
     * reaches MAX_TIME_COUNT (10).
     */
    private fun addTimeItem(time: String, addToEnd: Boolean, position: Int = 0) {
        if (addToEnd) {
            adapter?.addItem(time)
        } else {
            adapter?.addItemAt(time, position)
        }
        with(dataBinding) {
            timePointBottomDivider.visibility = View.VISIBLE
            pickTimeLayout.visibility =
                if (adapter?.itemCount == MAX_TIME_COUNT) View.GONE else View.VISIBLE
            adjustListHeight()
        }
    }

    /**
     * Resets the card height to WRAP_CONTENT so it grows with the non-scrolling list. If the card
     * has no layout params, LinearLayout params are created for it.
     */
    private fun adjustListHeight() {
        val params = dataBinding.timePointCard.layoutParams ?: LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        dataBinding.timePointCard.layoutParams = params
    }

    private fun initTimeRecyclerView() {
        COUIDarkModeUtil.setForceDarkAllow(dataBinding.timePointList, false)
        dataBinding.timePointList.layoutManager = object :
            COUILinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
            // The list never scrolls by itself, so every row (at most 10) is laid out and the card
            // height comes from adjustListHeight.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // On a row click, the add row is shown again, and every matching time is removed from the
        // controller. The bottom divider is hidden once no rows remain, and save stays enabled
        // while any point is left.
        adapter = TimePointAdapter(object : TimePointAdapter.ItemClickListener {
            override fun onItemClick(item: String) {
                dataBinding.pickTimeLayout.isEnabled = true
                dataBinding.pickTimeLayout.visibility = View.VISIBLE
                viewModel.removeMatchingTimes(item)
                if (adapter != null && adapter!!.itemCount == 0) {
                    dataBinding.timePointBottomDivider.visibility = View.GONE
                }
                setSaveIconEnabled(!viewModel.timePoints.isEmpty())
            }
        })
        dataBinding.timePointList.adapter = adapter
        // The divider colour of this decoration is copied onto the four standalone dividers so
        // they match the list's own dividers.
        val dividerItemDecoration =
            COUIRecyclerView.a_2(activity)
        dataBinding.timePointList.addItemDecoration(dividerItemDecoration)
        dataBinding.timePointDivider.setDividerColor(dividerItemDecoration.dividerColor)
        dataBinding.timePointBottomDivider.setDividerColor(dividerItemDecoration.dividerColor)
        dataBinding.timeGapDivider.setDividerColor(dividerItemDecoration.dividerColor)
        dataBinding.timeGapBottomDivider.setDividerColor(dividerItemDecoration.dividerColor)
    }

    /**
     * Save starts disabled and is enabled only after a valid point or a complete range exists.
     */
    private fun initModeSwitches() {
        setSaveIconEnabled(false)
        with(dataBinding) {
            timePointCheckBox.setOnClickListener { onTimePointModeSelected(it) }
            timeGapCheckBox.setOnClickListener { onRepeatModeSelected(it) }
        }
    }

    /**
     * Switching to point mode throws away all points. It also runs the close buttons' listeners,
     * which blank both range slots, but only where showStartTime or showTimeGapEnd registered
     * those listeners earlier.
     */
    private fun onTimePointModeSelected(v: View) = with(dataBinding) {
        timePointCheckBox.isChecked = true
        timeGapCheckBox.isChecked = false
        viewModel.timePoints.clear()
        adapter?.clear()
        startTimeClose.performClick()
        endTimeClose.performClick()
        updateTimeAnimation(timePointCard)
        if (viewModel.collapsedPosition == 4) {
            viewModel.expandView(timeGapLayout, 5)
        }
        // After the clear the row count is 0, so the add row is visible whenever the adapter
        // exists.
        pickTimeLayout.visibility =
            if (adapter?.itemCount == MAX_TIME_COUNT) View.GONE else View.VISIBLE
        setSaveIconEnabled(false)
    }

    private fun onRepeatModeSelected(v: View) {
        selectRepeatMode(dataBinding)
    }

    /**
     * Passes 5 when the controller's expandedPosition is already 4, and 4 otherwise, together with
     * the row count. The count is null when there is no adapter.
     */
    private fun updateTimeAnimation(group: ViewGroup) {
        if (viewModel.expandedPosition != 4) {
            viewModel.expandGroup(group, 4, adapter?.itemCount)
        } else {
            viewModel.expandGroup(group, 5, adapter?.itemCount)
        }
    }

    /**
     * The save icon belongs to the parent TimePanelFragment. For any other parent type, this call
     * does nothing.
     */
    private fun setSaveIconEnabled(enabled: Boolean) {
        var parent = parentFragment
        if (parent !is COUIPanelFragment) {
            parent = null
        }
        (parent as? TimePanelFragment)?.saveIcon?.isEnabled = enabled
    }

    /**
     * Requires the parent panel's own parent to be a COUIBottomSheetDialogFragment. Otherwise the
     * non-null cast throws.
     */
    private fun replacePanelFragment(fragment: COUIPanelFragment) {
        ((parentFragment as? COUIPanelFragment)?.parentFragment as COUIBottomSheetDialogFragment)
            .replacePanelFragment(fragment)
    }

    /**
     * Point mode sorts the saved minutes and formats each one, for example "545" gives 545/60=9
     * and 545%60=5, so "09:05". Range mode runs only when both entries are non-empty, and it
     * restores the two bounds, the sameDay flag and their display.
     */
    private fun bindMultiTimes(value: ConfigSettingValue.TimeValue) {
        // Removes only the list's child views. viewModel.timePoints is added to below and is not
        // cleared here.
        dataBinding.timePointList.removeAllViews()
        if (value.isTimePoint == true) {
            value.multiTime?.let {
                for (time in it.sortedWith(TimeSortComparator())) {
                    viewModel.timePoints.add(time)
                    val hour = time.toInt() / 60
                    val minute = time.toInt() % 60
                    val timeStr = String.format(Locale.getDefault(), TIME_FORMAT, hour, minute)
                    addTimeItem(timeStr, addToEnd = true, 0)
                }
            }
            setSaveIconEnabled(!viewModel.timePoints.isEmpty())
        } else if (value.multiTime?.get(0).isNullOrEmpty().not() &&
            value.multiTime?.get(1).isNullOrEmpty().not()
        ) {
            val multiTime = value.multiTime
            val beginTime =
                String.format(
                    Locale.getDefault(),
                    TIME_FORMAT,
                    multiTime!![0].toInt() / 60,
                    multiTime[0].toInt() % 60
                )
            val endTime =
                String.format(
                    Locale.getDefault(),
                    TIME_FORMAT,
                    multiTime[1].toInt() / 60,
                    multiTime[1].toInt() % 60
                )
            // Stores the raw minute strings, not the formatted text, because the pickers and
            // validators parse these slots with toInt.
            viewModel.multiTimeDefaults[0] = multiTime.getOrNull(0).toString()
            viewModel.multiTimeDefaults[1] = multiTime.getOrNull(1).toString()
            viewModel.sameDay = value.isCurrentDay()
            showStartTime(beginTime)
            showTimeGapEnd(endTime, viewModel.sameDay)
            viewModel.expandView(dataBinding.timeGapLayout, 4)
            // Only here does the save-icon state depend on multiTimeDefaults being non-empty, not
            // on whether its slots are filled.
            setSaveIconEnabled(viewModel.multiTimeDefaults.isNotEmpty())
            viewModel.expandGroup(dataBinding.timePointCard, 5, adapter?.itemCount)
        }
    }

    /**
     * Checkbox state follows isTimePoint, and a null value counts as range mode. repeatType
     * defaults to 1 when null. repeatValue is split on "-" when the saved type is 4 and on ","
     * otherwise, with empty pieces dropped, so "1,,3" gives ["1","3"]. An empty repeatValue keeps
     * the existing repeatValues.
     */
    private fun restoreRepeatConfig(value: ConfigSettingValue.TimeValue) {
        if (value.isTimePoint == true) {
            dataBinding.timeGapCheckBox.isChecked = false
            dataBinding.timePointCheckBox.isChecked = true
        } else {
            dataBinding.timeGapCheckBox.isChecked = true
            dataBinding.timePointCheckBox.isChecked = false
        }
        viewModel.repeatType = value.repeatType ?: 1
        value.repeatValue?.let {
            if (it.isNotEmpty()) {
                viewModel.repeatValues.clear()
                if (value.repeatType != 4) {
                    viewModel.repeatValues.addAll(it.split(",").filter { s -> s.isNotEmpty() })
                } else {
                    viewModel.repeatValues.addAll(it.split("-").filter { s -> s.isNotEmpty() })
                }
            }
        }
        viewModel.updateRepeatSummary()
    }

    /**
     * A new 24-hour picker is built on every open. The start and end types preload their saved
     * minutes, and the end type also shows day mode, seeded from sameDay.
     */
    private fun showTimePicker(timeType: Int, title: Int) {
        if (logger.needFilter().not()) {
            val timePicker = CustomTimeLimitPicker(baseContext)
            timePicker.is24HourView = true
            timePicker.setTextVisibility(false)
            timePicker.setUnitVisible(true)
            when (timeType) {
                TIME_START -> {
                    if (viewModel.multiTimeDefaults[0].length > 0) {
                        val begin = viewModel.multiTimeDefaults[0].toInt()
                        timePicker.setCurrentTime(begin / 60, begin % 60)
                    }
                }

                // Day mode lets the user say whether the end falls on the same day as the start or
                // on the next one.
                TIME_END -> {
                    timePicker.showDayMode = true
                    timePicker.currentDay = viewModel.sameDay
                    if (viewModel.multiTimeDefaults[1].length > 0) {
                        val endTime = viewModel.multiTimeDefaults[1].toInt()
                        timePicker.setCurrentTime(endTime / 60, endTime % 60)
                    }
                }

                else -> {
                }
            }
            val builder: AlertDialog.Builder =
                COUIAlertDialogBuilder(baseContext, DialogStyleResources.COUIAlertDialog_Bottom)
                    .setView(timePicker)
                    .setTitle(title)
                    .setPositiveButton(AppStringResources.confirm) { dialog: DialogInterface?, _: Int ->
                        when (timeType) {
                            TIME_POINT -> onTimePointPicked(timePicker)
                            TIME_START -> onStartTimePicked(timePicker)
                            else -> {
                                // The end branch covers TIME_END and any other type. sameDay and
                                // the selected time are updated before validation, so a rejected
                                // end still changes both.
                                LogUtils2.logDebug(
                                    TAG,
                                    "showTimePicker,isCurrentDay: ${timePicker.currentDay}"
                                )
                                viewModel.sameDay = timePicker.currentDay
                                viewModel.setSelectedTime(
                                    timePicker.currentHour,
                                    timePicker.currentMinute
                                )
                                val endTimeValue =
                                    timePicker.currentHour * 60 + timePicker.currentMinute
                                // Same day: the end must be later than the start, for example
                                // start 600 (10:00) with end 540 (09:00) is rejected. Next day:
                                // the end must be earlier than the start, for example start 1320
                                // (22:00) with end 360 (06:00) is accepted and end 1400 is
                                // rejected.
                                if (timePicker.currentDay) {
                                    if (viewModel.multiTimeDefaults[0].length > 0
                                        && endTimeValue < viewModel.multiTimeDefaults[0].toInt()
                                    ) {
                                        ToastUtils.showToastResource(AppStringResources.end_time_is_early_start_time)
                                        // Returning leaves slot 1 and its display unchanged. The
                                        // button click still closes the dialog as usual for
                                        // AlertDialog.
                                        return@setPositiveButton
                                    } else if (viewModel.multiTimeDefaults[0].length > 0
                                        && endTimeValue == viewModel.multiTimeDefaults[0].toInt()
                                    ) {
                                        ToastUtils.showToastMessage(ResourceUtil.getStringFromAny(AppStringResources.spec_time_same))
                                        return@setPositiveButton
                                    }
                                } else {
                                    if (viewModel.multiTimeDefaults[0].length > 0
                                        && endTimeValue >= viewModel.multiTimeDefaults[0].toInt()
                                    ) {
                                        ToastUtils.showToastMessage(ResourceUtil.getStringFromAny(AppStringResources.time_error_three))
                                        return@setPositiveButton
                                    }
                                }
                                // The end is written only after all checks pass, and it is shown
                                // using the controller's selectedTime.
                                viewModel.multiTimeDefaults[1] = endTimeValue.toString()

                                showTimeGapEnd(viewModel.selectedTime, viewModel.sameDay)
                                // Save is enabled only when both bounds are set.
                                setSaveIconEnabled(!viewModel.multiTimeDefaults.contains(""))
                            }

                        }
                    }.setNegativeButton(
                        BaseUiStringResources.cancel,
                        null
                    )
            // Only one picker dialog is kept open at a time.
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
            dialog = builder.create()
            dialog?.show()
        }
    }

    /**
     * Mirrors the end checks. On the same day, a start later than the end is rejected and an equal
     * start is rejected separately. Across midnight, the start must be strictly later than the
     * end, for example end 360 with start 1320 is accepted.
     */
    private fun onStartTimePicked(timePicker: CustomTimeLimitPicker) {
        viewModel.setSelectedTime(timePicker.currentHour, timePicker.currentMinute)
        val beginTimeValue = timePicker.currentHour * 60 + timePicker.currentMinute
        // 同一天时开始时间不得晚于结束时间
        if (viewModel.sameDay && viewModel.multiTimeDefaults[1].length > 0
            && beginTimeValue > viewModel.multiTimeDefaults[1].toInt()
        ) {
            ToastUtils.showToastResource(AppStringResources.start_time_is_over_end_time)
            return
        } else if (viewModel.sameDay && viewModel.multiTimeDefaults[1].length > 0
            && beginTimeValue == viewModel.multiTimeDefaults[1].toInt()
        ) {
            ToastUtils.showToastMessage(ResourceUtil.getStringFromAny(AppStringResources.spec_time_same))
            return
        } else if (!viewModel.sameDay && viewModel.multiTimeDefaults[1].length > 0 && beginTimeValue <= viewModel.multiTimeDefaults[1].toInt()) {
            ToastUtils.showToastMessage(ResourceUtil.getStringFromAny(AppStringResources.time_error_four))
            return
        }
        // The start is stored only when no check failed, so a rejected pick keeps the previous
        // value.
        viewModel.multiTimeDefaults[0] = beginTimeValue.toString()
        showStartTime(viewModel.selectedTime)
        setSaveIconEnabled(!viewModel.multiTimeDefaults.contains(""))
    }

    /**
     * A duplicate minute value is rejected with a toast. Otherwise the list is sorted and the row
     * is inserted at the value's new index. For example, points ["480","720"] plus 600 become
     * ["480","600","720"], and the row goes in at index 1.
     */
    private fun onTimePointPicked(timePicker: CustomTimeLimitPicker) {
        viewModel.setSelectedTime(timePicker.currentHour, timePicker.currentMinute)
        val tempTime = timePicker.currentHour * 60 + timePicker.currentMinute
        if (!viewModel.timePoints.contains(tempTime.toString())) {
            viewModel.timePoints.add(tempTime.toString())
            if (viewModel.timePoints.size > 1) {
                // 按闹钟时间大小升序排序
                viewModel.timePoints.sortWith(TimeListComparator())
            }
            addTimeItem(
                viewModel.selectedTime,
                addToEnd = false,
                viewModel.timePoints.indexOf(tempTime.toString())
            )
        } else {
            ToastUtils.showToastResource(AppStringResources.had_add_time_point)
        }
        setSaveIconEnabled(!viewModel.timePoints.isEmpty())
    }

    /**
     * Switching to range mode clears all time points and rows but keeps any range slots already
     * filled. Save stays disabled until a valid pick re-enables it.
     */
    private fun selectRepeatMode(binding: TimePickerBaseBinding) = with(binding) {
        timePointCheckBox.isChecked = false
        timeGapCheckBox.isChecked = true
        viewModel.timePoints.clear()
        adapter?.clear()
        if (viewModel.collapsedPosition != 4) {
            viewModel.expandView(timeGapLayout, 4)
        } else {
            viewModel.expandView(timeGapLayout, 5)
        }
        if (viewModel.expandedPosition == 4) {
            viewModel.expandGroup(timePointCard, 5, adapter?.itemCount)
        }
        setSaveIconEnabled(false)
    }

    /**
     * Point mode formats timePoints and range mode formats both slots. The repeat summary is
     * prefixed whenever repeatType is above -1. After saving, the grandparent bottom sheet is
     * dismissed.
     */
    override fun onClickSave() {
        val timeValue = if (dataBinding.timePointCheckBox.isChecked) {
            viewModel.formatTimeData(viewModel.timePoints)
        } else {
            viewModel.formatTimeRange(viewModel.multiTimeDefaults)
        }
        val displayValue = if (viewModel.repeatType > -1) {
            "${dataBinding.repeatWayDesc.text} $timeValue"
        } else {
            timeValue
        }
        viewModel.saveRepeatConfig(displayValue, dataBinding.timePointCheckBox.isChecked)
        var parent = parentFragment
        if (parent !is COUIPanelFragment) {
            parent = null
        }
        (parent?.parentFragment as COUIBottomSheetDialogFragment).dismiss()
    }

    /**
     * TIME_POINT, TIME_START and TIME_END select the picker's preset and confirm branch.
     * TIME_FORMAT zero-pads hours and minutes, and MAX_TIME_COUNT caps the rows at which the add
     * row is hidden.
     */
    companion object {
        private const val TAG = "TimeExpansionFragment"
        private const val TIME_POINT = 1
        private const val TIME_START = 2
        private const val TIME_END = 3
        private const val TIME_FORMAT = "%02d:%02d"
        private const val MAX_TIME_COUNT = 10

    }

}
