/*
 * Lets the user pick how a timed task repeats, and shows the current choice from a
 * TimeSettingViewModel that this screen shares with its host. Plain modes are chosen by one tap.
 * Weekly, monthly and yearly modes each open a bottom dialog, and their confirm button writes the
 * mode and its values. A chosen mode is written to the view model in one order: first the repeat
 * type, then the cleared and refilled selectedValues, then repeatFlag posted true, and last a
 * return to the first panel of the bottom sheet. On setup and on view restore, the mark checks and
 * jump summaries are rebuilt from the view model's current repeatType and selectedValues.
 */
package com.coloros.shortcuts.ui.component.type.time

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.PercentCouiPrefenceFragment
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.picker.COUIDatePicker
import com.garberex.appcompat.picker.COUINumberPicker
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIMarkPreference
import java.util.Calendar
import com.coloros.shortcuts.base.helper.QuickClickFilter as TagLogger
import com.coloros.shortcuts.utils.ResourceUtils

class TimeRepeatWayPreferenceFragment : PercentCouiPrefenceFragment() {

    /**
     * Assigned in initViewModel, which must run before initPreferences, because refreshModeChecks
     * reads repeatType and selectedValues.
     */
    private lateinit var viewModel: TimeSettingViewModel

    /**
     * Filled by findPreference in initPreferences. A key with no match leaves the field null, and
     * every use goes through a safe call, so that preference is simply skipped.
     */
    private var everyDayPreference: COUIMarkPreference? = null
    private var weekPreference: COUIJumpPreference? = null
    private var monthPreference: COUIJumpPreference? = null
    private var yearPreference: COUIJumpPreference? = null
    private var workdayPreference: COUIMarkPreference? = null
    private var intervalPreference: COUIMarkPreference? = null
    private var alternatePreference: COUIMarkPreference? = null
    private var option8Preference: COUIMarkPreference? = null
    private var neverPreference: COUIMarkPreference? = null

    private var weekView: View? = null
    /**
     * Holds at most one open picker dialog. Each picker dismisses the previous one before
     * replacing it, and onDestroyView dismisses it so no dialog outlives the view.
     */
    private var dialog: AlertDialog? = null
    private var dayPicker: COUINumberPicker? = null
    private val logger = TagLogger(TAG)

    private fun initPreferences() {
        everyDayPreference = preferenceManager?.findPreference(SELECT_ONE)
        weekPreference = preferenceManager?.findPreference(WEEK)
        monthPreference = preferenceManager?.findPreference(MONTH)
        yearPreference = preferenceManager?.findPreference(YEAR)
        workdayPreference = preferenceManager?.findPreference(SELECT_TWO)
        intervalPreference = preferenceManager?.findPreference(SELECT_THREE)
        alternatePreference = preferenceManager?.findPreference(SELECT_FOUR)
        option8Preference = preferenceManager?.findPreference(SELECT_FIVE)
        neverPreference = preferenceManager?.findPreference(SELECT_SIX)
        // Runs after all lookups, so the checks and summaries reflect the view model as soon as
        // the preferences exist.
        refreshModeChecks()
    }

    // Repeat types 2, 3 and 4 are the weekly, monthly and yearly modes
    private fun refreshModeChecks() {
        // Types 0 and 5 to 8 are handled by restoreModeCheck through the else branch. Any other
        // value unchecks every mark.
        when (viewModel.repeatType) {
            1 -> {
                everyDayPreference?.isChecked = true
                workdayPreference?.isChecked = false
                intervalPreference?.isChecked = false
                alternatePreference?.isChecked = false
                option8Preference?.isChecked = false
                neverPreference?.isChecked = false
            }
            2 -> {
                if (viewModel.selectedValues.isNotEmpty()) {
                    val tmp = java.lang.StringBuilder()
                    viewModel.selectedValues.forEach {
                        // selectedValues holds 1-based weekday numbers as strings. For example,
                        // "3" reads WEEK_NAME_RES_IDS[2], and each name is followed by a space.
                        tmp.append(context?.resources?.getString(TimeSettingViewModel.WEEK_NAME_RES_IDS[it.toInt() -1]))
                            .append(" ")
                    }
                    weekPreference?.assignment = tmp.toString()
                }
                clearModeChecks()
            }
            3 -> {
                if (viewModel.selectedValues.isNotEmpty()) {
                    monthPreference?.assignment =
                        "${viewModel.selectedValues[0]}${ResourceUtils.getString(R.string.week_simple_7)}"
                }
                clearModeChecks()

            }
            4 -> {
                if (viewModel.selectedValues.isNotEmpty()) {
                    yearPreference?.assignment =
                        "${viewModel.selectedValues[0]}-${viewModel.selectedValues[1]}"
                }
                clearModeChecks()
            }
            else -> {
                restoreModeCheck(viewModel.repeatType)
            }
        }
    }

    private fun initViewModel() {
        // Scoped to the grandparent fragment when there is one, so other fragments using the same
        // owner get the same view model instance. Otherwise it falls back to this fragment.
        viewModel = ViewModelProvider(
            this.parentFragment?.parentFragment ?: this
        ).get(TimeSettingViewModel::class.java)
    }

    private fun initWeekView() {
        val context = context ?: return
        weekView = View.inflate(context, R.layout.dialog_choice_week, null)
        viewModel.setDayViews(
            weekView?.findViewById(R.id.week1),
            weekView?.findViewById(R.id.week2),
            weekView?.findViewById(R.id.week3),
            weekView?.findViewById(R.id.week4),
            weekView?.findViewById(R.id.week5),
            weekView?.findViewById(R.id.week6),
            weekView?.findViewById(R.id.week7),
        )
        // Restores the day checks from the week summary text. If the preference or its summary is
        // null, Kotlin's toString passes the text "null".
        viewModel.checkDaysFromText(weekPreference?.assignment.toString())

        // Each check change updates the view model's day state and recomputes weekSummary, which
        // the week dialog's confirm button then copies into the preference.
        viewModel.bindDayListeners {
            it, checked -> viewModel.onDayCheckChanged(it, checked)
            viewModel.updateWeekSummary()
        }
    }

    private fun selectMode(repeatMode: Int) {
        viewModel.setRepeatType(repeatMode)
        // The values are cleared after the type is set. Callers that need a value, such as the
        // interval and alternate modes, add it only after this call returns.
        viewModel.selectedValues.clear()
        viewModel.repeatFlag.postValue(true)
        dismiss()
    }

    private fun showMonthPicker() {
        val context = context ?: return
        val picker = COUIDatePicker(context)
        picker.let {
            it.yearSpinner.visibility = View.GONE
            it.monthSpinner.visibility = View.GONE
            it.daySpinner.gravity = Gravity.CENTER_HORIZONTAL
            it.setPadding(ResourceUtils.getDimen(R.dimen.dp_48), 0, 0, 0)
            if (viewModel.selectedValues.isNotEmpty()) {
                // The saved day is restored only when the current mode is monthly. Otherwise the
                // values belong to another mode, and the spinner keeps its default.
                if (viewModel.repeatType == 3) {
                    it.daySpinner.value = viewModel.selectedValues[0].toInt()
                }
            }
        }
        (dayPicker?.parent as? ViewGroup)?.removeAllViews()
        dialog?.let {
            if (it.isShowing) {
                dialog?.dismiss()
            }
        }
        dialog = COUIAlertDialogBuilder(
            context,
            R.style.COUIAlertDialog_Bottom
        ).setView(picker)
            .setTitle(R.string.every_month)
            .setPositiveButton(R.string.confirm) { _, _ ->
                viewModel.selectedValues.clear()
                viewModel.setRepeatType(3)
                // Stores the spinner's day number as a string, for example "15", which
                // refreshModeChecks later shows with the suffix.
                viewModel.selectedValues.add("${picker.daySpinner.value}")
                monthPreference?.assignment =
                    "${picker.daySpinner.value}${ResourceUtils.getString(R.string.week_simple_7)}"
                viewModel.repeatFlag.postValue(true)
                dismiss()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog?.show()
    }

    private fun showWeekPicker() {
        val context = context ?: return
        // The week view is inflated again on every open, so the day checks start from the current
        // summary rather than from an earlier dialog.
        initWeekView()
        dialog?.let {
            if (it.isShowing) {
                dialog?.dismiss()
            }
        }
        dialog = COUIAlertDialogBuilder(context, R.style.COUIAlertDialog_Bottom)
            .setView(weekView)
            .setTitle(R.string.every_week)
            .setPositiveButton(R.string.confirm) { _, _ ->
                viewModel.selectedValues.clear()
                weekPreference?.assignment = viewModel.weekSummary.value
                viewModel.setRepeatType(2)
                // The day views are in weekday order, so index plus one gives the stored day
                // number. If the first and third days are checked, the values become "1" and "3".
                viewModel.dayViews.forEachIndexed { index, view ->
                    if (view?.isChecked == true) {
                        viewModel.selectedValues.add((index + 1).toString())
                    }
                }
                viewModel.repeatFlag.postValue(true)
                dismiss()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog?.show()
    }

    private fun showYearPicker() {
        val context = context ?: return
        val picker = COUIDatePicker(context)
        picker.let {
            it.yearSpinner.visibility = View.GONE
            it.setPadding(ResourceUtils.getDimen(R.dimen.dp_40), 0, 0, 0)
            if (viewModel.selectedValues.isNotEmpty()) {
                // Restoring needs both a month and a day from a yearly selection. Otherwise the
                // picker keeps its default date.
                if (viewModel.selectedValues.size > 1 && viewModel.repeatType == 4) {
                    // The picker's month is 0-based, so a stored month "3" becomes 2. The year is
                    // the current year and is used only to seed the picker, since the year spinner
                    // is hidden.
                    it.init(
                        Calendar.getInstance().get(Calendar.YEAR),
                        viewModel.selectedValues[0].toInt() - 1,
                        viewModel.selectedValues[1].toInt(),
                        null
                    )
                }
            }
        }
        dialog?.let {
            if (it.isShowing) {
                dialog?.dismiss()
            }
        }
        dialog = COUIAlertDialogBuilder(context, R.style.COUIAlertDialog_Bottom)
            .setView(picker)
            .setTitle(R.string.every_year)
            .setPositiveButton(R.string.confirm) { _, _ ->
                viewModel.selectedValues.clear()
                viewModel.setRepeatType(4)
                // Adds 1 to the 0-based picker month. For March 5 the picker gives month 2 and day
                // 5, which are stored as "3" and "5".
                viewModel.selectedValues.add((picker.month + 1).toString())
                viewModel.selectedValues.add((picker.dayOfMonth.toString()))
                yearPreference?.assignment = "${picker.month + 1}-${picker.dayOfMonth}"
                viewModel.repeatFlag.postValue(true)
                dismiss()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog?.show()
    }

    private fun clearModeChecks() {
        everyDayPreference?.isChecked = false
        workdayPreference?.isChecked = false
        intervalPreference?.isChecked = false
        alternatePreference?.isChecked = false
        option8Preference?.isChecked = false
        neverPreference?.isChecked = false
    }

    /**
     * Checks exactly one mark for types 5, 6, 7, 8 and 0, and unchecks the rest. Any other type,
     * including null, unchecks all of them.
     */
    private fun restoreModeCheck(repeatType: Int?) {
        when (repeatType) {
            5 -> {
                workdayPreference?.isChecked = true
                everyDayPreference?.isChecked = false
                intervalPreference?.isChecked = false
                alternatePreference?.isChecked = false
                option8Preference?.isChecked = false
                neverPreference?.isChecked = false
            }
            6 -> {
                intervalPreference?.isChecked = false
                everyDayPreference?.isChecked = false
                workdayPreference?.isChecked = false
                alternatePreference?.isChecked = true
                option8Preference?.isChecked = false
                neverPreference?.isChecked = false

            }
            7 -> {
                alternatePreference?.isChecked = false
                everyDayPreference?.isChecked = false
                workdayPreference?.isChecked = false
                intervalPreference?.isChecked = true
                option8Preference?.isChecked = false
                neverPreference?.isChecked = false

            }
            8 -> {
                option8Preference?.isChecked = true
                everyDayPreference?.isChecked = false
                workdayPreference?.isChecked = false
                intervalPreference?.isChecked = false
                alternatePreference?.isChecked = false
                neverPreference?.isChecked = false
            }
            0 -> {
                neverPreference?.isChecked = true
                everyDayPreference?.isChecked = false
                workdayPreference?.isChecked = false
                intervalPreference?.isChecked = false
                alternatePreference?.isChecked = false
                option8Preference?.isChecked = false
            }
            else -> {
                clearModeChecks()
            }
        }
    }

    private fun initDayPicker() {
        val context = context ?: return
        val temp = mutableListOf<String>()
        // One label per day of the current month. In a 30-day month this makes 30 labels with
        // picker values 0 to 29.
        for (day in 1..Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)) {
            temp.add("${day}${ResourceUtils.getString(R.string.week_simple_7)}")
        }

        dayPicker = COUINumberPicker(context)
        // The non-null assertion holds because dayPicker was assigned on the line above.
        dayPicker!!.run {
            displayedValues = temp.toTypedArray()
            minValue = 0
            maxValue = temp.size - 1
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The preferences must be loaded before initPreferences can find them by key.
        // initViewModel must also run first, since initPreferences reads the view model.
        addPreferencesFromResource(R.xml.fragment_repeat_way_preference)
        initViewModel()
        initPreferences()
        initDayPicker()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // When isFastClick reports a repeated tap, the mode handling is skipped and only the
        // default handling runs.
        if (logger.isFastClick()) {
            return super.onPreferenceTreeClick(preference)
        }

        when (preference) {
            everyDayPreference -> {
                selectMode(1)
            }
            workdayPreference -> {
                selectMode(5)
            }
            intervalPreference -> {
                // Order matters here: selectMode clears selectedValues, so the current time in
                // milliseconds is added afterwards and stays as the only value for types 7 and 6.
                selectMode(7)
                viewModel.selectedValues.add(System.currentTimeMillis().toString())
            }
            alternatePreference -> {
                selectMode(6)
                viewModel.selectedValues.add(System.currentTimeMillis().toString())
            }
            option8Preference -> {
                selectMode(8)
            }
            neverPreference -> {
                selectMode(0)
            }
            weekPreference -> {
                showWeekPicker()
            }
            monthPreference -> {
                showMonthPicker()
            }
            yearPreference -> {
                showYearPicker()
            }
            else -> {}
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Rebuilds the preference references, the day picker and the week view, so checks and
     * summaries match the view model again after a restore.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        initPreferences()
        initDayPicker()
        initWeekView()
    }

    override fun onDestroyView() {
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    /**
     * Goes from the parent panel fragment to its bottom sheet and returns to the first panel. If
     * either parent is missing or of another type, nothing happens.
     */
    private fun dismiss() {
        ((parentFragment as? COUIPanelFragment)?.parentFragment as? COUIBottomSheetDialogFragment)?.backToFirstPanel()
    }

    companion object {
        private const val TAG = "TimeRepeatWayPreferenceFragment"
        /**
         * Keys passed to findPreference in initPreferences. Each one must match a key in the
         * loaded preference resource for its field to be set.
         */
        const val SELECT_ONE = "coui_mark_preference1"
        const val SELECT_TWO = "coui_mark_preference2"
        const val SELECT_THREE = "coui_mark_preference3"
        const val SELECT_FOUR = "coui_mark_preference4"
        const val SELECT_FIVE = "coui_mark_preference5"
        const val SELECT_SIX = "coui_mark_preference6"
        const val WEEK = "WEEK"
        const val MONTH = "MONTH"
        const val YEAR = "YEAR"
    }
}
