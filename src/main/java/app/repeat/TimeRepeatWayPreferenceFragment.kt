/*
 * Shows a preference screen for choosing how an item repeats, and writes the choice into a
 * WeekRepeatController shared with the enclosing fragments. Each choice ends up as an integer
 * repeatType plus a list of string repeatValues. Single-tap mark preferences set the type
 * directly, while the week, month and year jump preferences first open a bottom dialog and commit
 * only on confirm. Every commit sets timePointLiveData to true so observers react, then steps the
 * bottom sheet back to its first panel. The initViewModel, initPreferences and initDayPicker steps
 * must run in that order, because the preference state is read from the controller.
 */
package app.repeat

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import app.ShortcutPreferenceFragment
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.widget.DailyView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.picker.COUIDatePicker
import com.garberex.appcompat.picker.COUINumberPicker
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIMarkPreference
import java.util.Calendar
import com.coloros.shortcuts.R.style as StyleResources

/**
 * 自定义重复规则设置 Fragment
 */
class TimeRepeatWayPreferenceFragment : ShortcutPreferenceFragment() {

    /**
     * Obtained in initViewModel and read by nearly every method, so it must be set before
     * initPreferences runs or the lateinit access throws.
     */
    private lateinit var viewModel: WeekRepeatController
    /**
     * Holds at most one open dialog: each show method dismisses a still-showing dialog before
     * replacing it, and onDestroyView dismisses it so no dialog outlives the view.
     */
    private var currentDialog: AlertDialog? = null
    /**
     * Nullable because findPreference returns null when the key is missing from the XML, so every
     * use goes through a safe call.
     */
    private var markPreference1: COUIMarkPreference? = null
    private var weekPreference: COUIJumpPreference? = null
    private var monthPreference: COUIJumpPreference? = null
    private var yearPreference: COUIJumpPreference? = null
    private var markPreference2: COUIMarkPreference? = null
    private var markPreference3: COUIMarkPreference? = null
    private var markPreference4: COUIMarkPreference? = null
    private var markPreference5: COUIMarkPreference? = null
    private var markPreference6: COUIMarkPreference? = null
    private var weekView: View? = null
    private var dayPicker: COUINumberPicker? = null
    /**
     * Checked at the top of onPreferenceTreeClick to drop taps that needFilter reports, before any
     * state changes.
     */
    private val clickFilter = QuickClickFilter(TAG)

    companion object {
        const val TAG = "TimeRepeatWayPreferenceFragment"
    }

    /**
     * Runs initViewModel before initPreferences because updateCheckedState, called from
     * initPreferences, reads viewModel.repeatType.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(XmlResources.fragment_repeat_way_preference)

        // 初始化 ViewModel
        initViewModel()

        // 初始化 Preference
        initPreferences()

        // 初始化日期选择器
        initDayPicker()
    }

    /**
     * 初始化 Preference
     */
    private fun initPreferences() {
        markPreference1 = findPreference("coui_mark_preference1")
        weekPreference = findPreference("WEEK")
        monthPreference = findPreference("MONTH")
        yearPreference = findPreference("YEAR")
        markPreference2 = findPreference("coui_mark_preference2")
        markPreference3 = findPreference("coui_mark_preference3")
        markPreference4 = findPreference("coui_mark_preference4")
        markPreference5 = findPreference("coui_mark_preference5")
        markPreference6 = findPreference("coui_mark_preference6")

        // 更新选中状态
        updateCheckedState()
    }

    /**
     * 更新 Preference 选中状态
     */
    private fun updateCheckedState() {
        // Type 1 and types 5, 7, 6, 8 and 0 light exactly one mark preference; types 2, 3 and 4
        // instead show a summary on their jump preference and clear every mark.
        val repeatType = viewModel.repeatType
        when (repeatType) {
            1 -> {
                markPreference1?.isChecked = true
                markPreference2?.isChecked = false
                markPreference3?.isChecked = false
                markPreference4?.isChecked = false
                markPreference5?.isChecked = false
                markPreference6?.isChecked = false
            }
            2 -> {
                // Week values are day numbers: ["2","4"] produces the WEEK_NAME[1] and
                // WEEK_NAME[3] strings, each followed by a space.
                if (viewModel.repeatValues.isNotEmpty()) {
                    val stringBuilder = StringBuilder()
                    for (value in viewModel.repeatValues) {
                        // Week values are stored as "1".."7", so "3" reads WEEK_NAME[2]. A
                        // value that is not numeric throws NumberFormatException.
                        val name = context?.resources?.getString(
                            WeekRepeatController.WEEK_NAME[value.toInt() - 1]
                        )
                        stringBuilder.append(name).append(" ")
                    }
                    weekPreference?.setAssignment(stringBuilder.toString())
                }
                clearCheckedState()
            }
            3 -> {
                if (viewModel.repeatValues.isNotEmpty()) {
                    // Type 3 stores a single day, so ["15"] gives the assignment "15" followed by
                    // the week_simple_7 string.
                    monthPreference?.setAssignment(
                        viewModel.repeatValues[0] + ResourceUtil.getStringFromAny(StringResources.week_simple_7)
                    )
                }
                clearCheckedState()
            }
            4 -> {
                if (viewModel.repeatValues.isNotEmpty()) {
                    // Type 4 stores month then day, so ["3","15"] becomes the assignment "3-15".
                    yearPreference?.let {
                        it.assignment = "${viewModel.repeatValues[0]}-${viewModel.repeatValues[1]}"
                    }
                }
                clearCheckedState()
            }
            else -> updateCheckedByType(viewModel.repeatType)
        }
    }

    /**
     * 初始化 ViewModel
     */
    private fun initViewModel() {
        // Scoping to the grandparent lets sibling panels under the same grandparent get the same
        // controller instance from ViewModelProvider; with no grandparent, this fragment becomes
        // the owner and the state is private to it.
        val parent = parentFragment?.parentFragment ?: this
        viewModel = ViewModelProvider(parent)[WeekRepeatController::class.java]
    }

    /**
     * 绑定周选择视图
     */
    private fun bindWeekViews() {
        context?.let {
            // Inflates a fresh week layout on each call, so showWeekDialog always gets a view with
            // no parent to hand to setView.
            weekView = View.inflate(it, LayoutResources.dialog_choice_week, null)
            val week1 = weekView?.findViewById<DailyView>(ViewIds.week1)
            val week2 = weekView?.findViewById<DailyView>(ViewIds.week2)
            val week3 = weekView?.findViewById<DailyView>(ViewIds.week3)
            val week4 = weekView?.findViewById<DailyView>(ViewIds.week4)
            val week5 = weekView?.findViewById<DailyView>(ViewIds.week5)
            val week6 = weekView?.findViewById<DailyView>(ViewIds.week6)
            val week7 = weekView?.findViewById<DailyView>(ViewIds.week7)

            // The seven views are passed in order, and onWeekConfirmed relies on that order to
            // turn position into day numbers 1 to 7.
            viewModel.setDayViews(week1, week2, week3, week4, week5, week6, week7)
            // Pre-checks the days from the current week summary text before the listener is
            // attached.
            viewModel.checkDaysFromValue(weekPreference?.assignment.toString())
            viewModel.bindCheckListener { buttonView, isChecked ->
                onWeekCheckedChanged(buttonView, isChecked)
            }
        }
    }

    /**
     * 周选择变更回调
     */
    private fun onWeekCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // preventNoneChecked runs before updateWeekDescription, so the description is computed
        // after any change it makes to the checked state.
        viewModel.preventNoneChecked(buttonView, isChecked)
        viewModel.updateWeekDescription()
    }

    /**
     * Repeats the preference and picker setup and rebuilds the week view, so marks and summaries
     * match the controller after the view state is restored.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        initPreferences()
        initDayPicker()
        bindWeekViews()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        if (clickFilter.needFilter()) {
            // A filtered tap still reaches the superclass, but no repeat type changes and no
            // dialog opens.
            return super.onPreferenceTreeClick(preference)
        }
        when (preference) {
            // Kotlin compares the clicked preference with each field by equality, so a field that
            // stayed null never matches.
            markPreference1 -> setRepeatType(1)
            markPreference2 -> setRepeatType(5)
            markPreference3 -> {
                // The timestamp must be added after setRepeatType, because setRepeatType clears
                // repeatValues.
                setRepeatType(7)
                viewModel.repeatValues.add(System.currentTimeMillis().toString())
            }
            markPreference4 -> {
                setRepeatType(6)
                viewModel.repeatValues.add(System.currentTimeMillis().toString())
            }
            markPreference5 -> setRepeatType(8)
            markPreference6 -> setRepeatType(0)
            // The three jump preferences only open dialogs; the type is written later, in the
            // matching confirm callback.
            weekPreference -> showWeekDialog()
            monthPreference -> showMonthPicker()
            yearPreference -> showYearPicker()
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * 根据类型更新选中状态
     */
    private fun updateCheckedByType(repeatType: Int?) {
        // Any type outside 5, 7, 6, 8 and 0, including null, falls to clearCheckedState, leaving
        // no mark checked.
        when (repeatType) {
            5 -> {
                markPreference2?.isChecked = true
                markPreference1?.isChecked = false
                markPreference3?.isChecked = false
                markPreference4?.isChecked = false
                markPreference5?.isChecked = false
                markPreference6?.isChecked = false
            }
            7 -> {
                markPreference3?.isChecked = true
                markPreference1?.isChecked = false
                markPreference2?.isChecked = false
                markPreference4?.isChecked = false
                markPreference5?.isChecked = false
                markPreference6?.isChecked = false
            }
            6 -> {
                markPreference4?.isChecked = true
                markPreference1?.isChecked = false
                markPreference2?.isChecked = false
                markPreference3?.isChecked = false
                markPreference5?.isChecked = false
                markPreference6?.isChecked = false
            }
            8 -> {
                markPreference5?.isChecked = true
                markPreference1?.isChecked = false
                markPreference2?.isChecked = false
                markPreference3?.isChecked = false
                markPreference4?.isChecked = false
                markPreference6?.isChecked = false
            }
            0 -> {
                markPreference6?.isChecked = true
                markPreference1?.isChecked = false
                markPreference2?.isChecked = false
                markPreference3?.isChecked = false
                markPreference4?.isChecked = false
                markPreference5?.isChecked = false
            }
            else -> clearCheckedState()
        }
    }

    /**
     * 清除选中状态
     */
    private fun clearCheckedState() {
        markPreference1?.isChecked = false
        markPreference2?.isChecked = false
        markPreference3?.isChecked = false
        markPreference4?.isChecked = false
        markPreference5?.isChecked = false
        markPreference6?.isChecked = false
    }

    /**
     * 初始化日期选择器
     */
    private fun initDayPicker() {
        context?.let {
            val dayValueArray = mutableListOf<String>()
            val c = Calendar.getInstance()
            // The option count follows the length of the current month: in a 30-day month, indices
            // 0 to 29 display "1" to "30", each followed by the week_simple_7 string.
            val dayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH)
            for (i in 0 until dayOfMonth) {
                dayValueArray.add("${i + 1}${ResourceUtil.getStringFromAny(StringResources.week_simple_7)}")
            }
            dayPicker = COUINumberPicker(it).apply {
                displayedValues = dayValueArray.toTypedArray()
                minValue = 0
                maxValue = dayValueArray.size - 1
            }
        }
    }

    /**
     * 设置重复类型
     */
    private fun setRepeatType(repeatType: Int) {
        // Clears old values so a type switch never keeps values from the previous type, then
        // signals observers and returns to the first panel.
        viewModel.repeatType = repeatType
        viewModel.repeatValues.clear()
        viewModel.timePointLiveData.value = true
        dismiss()
    }

    /**
     * 显示月选择器
     */
    private fun showMonthPicker() {
        context?.let {
            val monthPicker = COUIDatePicker(it)
            // Hiding the year and month spinners leaves only the day spinner visible.
            monthPicker.yearSpinner.visibility = View.GONE
            monthPicker.monthSpinner.visibility = View.GONE
            monthPicker.daySpinner.gravity = Gravity.CENTER_HORIZONTAL
            monthPicker.setPadding(ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_48), 0, 0, 0)
            if (viewModel.repeatValues.isNotEmpty()) {
                // The stored day is preselected only when the current type is 3, since other types
                // store different kinds of values.
                if (viewModel.repeatType == 3) {
                    monthPicker.daySpinner.value = viewModel.repeatValues[0].toInt()
                }
            }
            (dayPicker?.parent as? ViewGroup)?.removeAllViews()
            // The picker is created per call, so the confirm lambda reads the same instance the
            // user just adjusted.
            val builder = COUIAlertDialogBuilder(it, StyleResources.COUIAlertDialog_Bottom)
                .setView(monthPicker)
                .setTitle(StringResources.every_month)
                .setPositiveButton(StringResources.confirm) { _, _ ->
                    onMonthConfirmed(monthPicker)
                }
                .setNegativeButton(BaseUiStringResources.cancel, null)
            if (currentDialog?.isShowing == true) {
                currentDialog?.dismiss()
            }
            currentDialog = builder.create()
            currentDialog?.show()
        }
    }

    /**
     * 月选择确认回调
     */
    private fun onMonthConfirmed(monthPicker: COUIDatePicker) {
        // Clearing first leaves exactly one value: picking day 15 stores ["15"] with type 3.
        viewModel.repeatValues.clear()
        viewModel.repeatType = 3
        viewModel.repeatValues.add(monthPicker.daySpinner.value.toString())
        monthPreference?.setAssignment(
            monthPicker.daySpinner.value.toString() + ResourceUtil.getStringFromAny(StringResources.week_simple_7)
        )
        viewModel.timePointLiveData.value = true
        dismiss()
    }

    /**
     * 显示周选择对话框
     */
    private fun showWeekDialog() {
        context?.let {
            // Must run before the builder is made, since setView takes the weekView that this call
            // replaces.
            bindWeekViews()
            val builder = COUIAlertDialogBuilder(it, StyleResources.COUIAlertDialog_Bottom)
                .setView(weekView)
                .setTitle(StringResources.every_week)
                .setPositiveButton(StringResources.confirm) { _, _ ->
                    onWeekConfirmed()
                }
                .setNegativeButton(BaseUiStringResources.cancel, null)
            if (currentDialog?.isShowing == true) {
                currentDialog?.dismiss()
            }
            currentDialog = builder.create()
            currentDialog?.show()
        }
    }

    /**
     * 周选择确认回调
     */
    private fun onWeekConfirmed() {
        // Clears values before rebuilding them from the checked day views.
        viewModel.repeatValues.clear()
        // The summary comes from weekDescriptionLiveData, which onWeekCheckedChanged keeps current
        // as days are toggled.
        weekPreference?.setAssignment(viewModel.weekDescriptionLiveData.value)
        viewModel.repeatType = 2
        // The counter starts at 1 so positions map to stored days: if the second and fourth views
        // are checked, repeatValues becomes ["2","4"], matching the value minus 1 lookup in
        // updateCheckedState.
        var i = 1
        for (dailyView in viewModel.dayViews) {
            if (dailyView?.isChecked == true) {
                viewModel.repeatValues.add(i.toString())
            }
            i++
        }
        viewModel.timePointLiveData.value = true
        dismiss()
    }

    /**
     * 显示年选择器
     */
    private fun showYearPicker() {
        context?.let {
            val yearPicker = COUIDatePicker(it)
            // Only the year spinner is hidden, so month and day stay selectable.
            yearPicker.yearSpinner.visibility = View.GONE
            yearPicker.setPadding(ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_40), 0, 0, 0)
            if (viewModel.repeatValues.isNotEmpty()) {
                if (viewModel.repeatValues.size > 1) {
                    if (viewModel.repeatType == 4) {
                        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                        // Stored months run from 1 to 12 but the picker's month is zero-based, so
                        // ["3","15"] calls init with the current year, 2 and 15.
                        yearPicker.init(
                            currentYear,
                            viewModel.repeatValues[0].toInt() - 1,
                            viewModel.repeatValues[1].toInt(),
                            null
                        )
                    }
                }
            }
            val builder = COUIAlertDialogBuilder(it, StyleResources.COUIAlertDialog_Bottom)
                .setView(yearPicker)
                .setTitle(StringResources.every_year)
                .setPositiveButton(StringResources.confirm) { _, _ ->
                    onYearConfirmed(yearPicker)
                }
                .setNegativeButton(BaseUiStringResources.cancel, null)
            if (currentDialog?.isShowing == true) {
                currentDialog?.dismiss()
            }
            currentDialog = builder.create()
            currentDialog?.show()
        }
    }

    /**
     * 年选择确认回调
     */
    private fun onYearConfirmed(yearPicker: COUIDatePicker) {
        // Adds 1 to the zero-based picker month before storing: month 2 with day 15 stores
        // ["3","15"] with type 4 and shows "3-15".
        viewModel.repeatValues.clear()
        viewModel.repeatType = 4
        viewModel.repeatValues.add("${yearPicker.month + 1}")
        viewModel.repeatValues.add(yearPicker.dayOfMonth.toString())
        yearPreference?.let {
            it.assignment = "${yearPicker.month + 1}-${yearPicker.dayOfMonth}"
        }
        viewModel.timePointLiveData.value = true
        dismiss()
    }

    /**
     * Dismisses the open dialog before super, so it is not left attached to a window that is going
     * away.
     */
    override fun onDestroyView() {
        currentDialog?.dismiss()
        currentDialog = null
        super.onDestroyView()
    }

    /**
     * 返回底部面板的第一个面板
     */
    private fun dismiss() {
        (parentFragment as? COUIPanelFragment)
            ?.parentFragment
            ?.let { (it as? COUIBottomSheetDialogFragment)?.backToFirstPanel() }
    }
}
