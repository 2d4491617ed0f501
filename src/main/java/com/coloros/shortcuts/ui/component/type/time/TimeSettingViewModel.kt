/*
 * Backs a time-trigger settings screen: it holds seven day toggles, the chosen time, a multi-time
 * list, a begin/end range, the repeat type and its details, and converts them to and from a
 * TimeValue. initWeekSelection takes the ui model from ComponentViewManager, and loadSetting
 * restores checked days from it and publishes timeValue. saveTimeSetting and saveRepeatSetting
 * each build a new TimeValue and hand it to ComponentViewManager.applyConfigValue. Labels reach
 * the screen through LiveData. showWeekRow and showContainer animate view heights over 100 ms, and
 * the end listeners then record the finishing type in expandState or collapseState. setDayViews
 * must run before the day helpers, because null slots count as unchecked.
 */
package com.coloros.shortcuts.ui.component.type.time

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue.TimeValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.widget.DailyView
import com.garberex.appcompat.animation.COUILinearInterpolator
import app.AppContext as AppContextProvider
import configui.ConfigSettingUiModel
import com.coloros.shortcuts.utils.ResourceUtils
import java.util.Calendar
import java.util.Locale

class TimeSettingViewModel : BaseViewModel() {

    companion object {
        /**
         * Ordered Sunday first to match the dayViews slots filled by setDayViews, and paired by
         * index with weekDayValues.
         */
        val weekNames = intArrayOf(
                R.string.week_name_7, R.string.week_name_1, R.string.week_name_2,
                R.string.week_name_3, R.string.week_name_4, R.string.week_name_5,
                R.string.week_name_6
        )

        /**
         * These match the Calendar.DAY_OF_WEEK constants (SUNDAY = 1 through SATURDAY = 7), so
         * slot i is stored as i + 1.
         */
        private val weekDayValues = intArrayOf(1, 2, 3, 4, 5, 6, 7)

        private val weekSimpleNames = intArrayOf(
                R.string.week_simple_7, R.string.week_simple_1, R.string.week_simple_2,
                R.string.week_simple_3, R.string.week_simple_4, R.string.week_simple_5,
                R.string.week_simple_6
        )
    }

    private var currentSetting: ConfigSettingUiModel<*>? = null
    private var containerAnimator: ValueAnimator? = null
    private var weekRowAnimator: ValueAnimator? = null
    /**
     * Slots run Sunday to Saturday and stay null until setDayViews fills them.
     */
    val dayViews: Array<DailyView?> = arrayOfNulls(7)
    val timeValue = MutableLiveData<TimeValue>()

    //选择时间
    var selectedTime: String = ""
        private set
         val weekSummary = MutableLiveData<String>()
    /**
     * Entries are minutes-since-midnight strings, and saveRepeatSetting stores this list when
     * multi-time is on.
     */
    val multiTimeList: MutableList<String> = mutableListOf()
    /**
     * A begin/end pair that saveRepeatSetting saves as a copied list when multi-time is off.
     */
    val timeRange: Array<String> = arrayOf("", "")

    //重复类型
    var repeatType = 1
            /**
             * How these are read depends on repeatType: type 2 holds day numbers 1 to 7, type 3
             * uses the first entry, and type 4 uses the first two entries as begin and end.
             */
            val selectedValues: MutableList<String> = mutableListOf()

    //控制重复开关
    val repeatFlag = MutableLiveData<Boolean>()

    //重复提示tips
    val repeatSummary = MutableLiveData<String>()
    //展开收起动画标识
    var collapseState = 4
            /**
             * Both start at fixed values and change only when a container or week-row animation
             * ends.
             */
            var expandState = -1

    fun checkDaysFromText(value: String) {
        val res = AppContextProvider.context.resources
        val calendar = Calendar.getInstance()
        val dayW = calendar[Calendar.DAY_OF_WEEK]
        // Today's slot, for example Tuesday (DAY_OF_WEEK 3) gives index 2.
        val todayIndex = weekDayValues.indexOf(dayW)
        for (i in weekNames.indices) {
            // Checks each day whose localized full name occurs in the text. Checks are only added
            // here and never cleared.
            if (value.contains("" + res.getString(weekNames[i]))) {
                dayViews[i]?.isChecked = true
            }
            if (value.isEmpty() && todayIndex == i) {
                dayViews[i]?.isChecked = true
            }
        }
    }

    //根据数据库值选中周
    fun checkDaysFromValues(value: String) {
        // A substring test on the stored week string: "2,4," checks Monday (slot 1) and Wednesday
        // (slot 3).
        for (i in weekNames.indices) {
            if (value.contains("" + weekDayValues[i])) {
                dayViews[i]?.isChecked = true
            }
        }
    }

    /**
     * Every toggle gets the same listener and its short label, and null slots are skipped.
     */
    fun bindDayListeners(listener: CompoundButton.OnCheckedChangeListener?) {
        for (i in weekNames.indices) {
            dayViews[i]?.setOnCheckedChangeListener(listener)
            dayViews[i]?.setCenterText(weekSimpleNames[i])
        }
    }

    fun setDayViews(
        sun: DailyView?,
        mon: DailyView?,
        tue: DailyView?,
        wed: DailyView?,
        thu: DailyView?,
        fri: DailyView?,
        sat: DailyView?
    ) {
        dayViews[0] = sun
        dayViews[1] = mon
        dayViews[2] = tue
        dayViews[3] = wed
        dayViews[4] = thu
        dayViews[5] = fri
        dayViews[6] = sat
    }

    fun onDayCheckChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Keeps at least one day selected: unchecking the last checked day turns it back on.
        if (!isChecked && isNoDayChecked()) {
            compoundButton.isChecked = true
        }
    }

    @SuppressLint("VisibleForTests")
    fun initWeekSelection(context: Context) {
        ComponentViewManager.getInstance().uiModel?.let {
            currentSetting = it
        }
        // If the manager has no model now, loadSetting writes the previously held one back into
        // it.
        loadSetting()
        // If nothing stored was restored, today is checked; for example, a Saturday (7) checks
        // slot 6.
        if (isNoDayChecked()) {
            val calendar = Calendar.getInstance()
            val weekDay = calendar[Calendar.DAY_OF_WEEK]
            for (i in weekDayValues.indices) {
                if (weekDay == weekDayValues[i]) {
                    dayViews[i]?.isChecked = true
                    break
                }
            }
        }
    }

    //设置选择的时间
    fun setSelectedTime(hour: Int, minute: Int) {
        // Gives a zero-padded 24-hour label, so 9 and 5 become "09:05". The inputs are not
        // range-checked.
        selectedTime = String.format(Locale.getDefault(), "%02d:%02d", hour, minute)
    }

    //设置重复文案
    private fun postRepeatLabel(repeatType: Int) {
        // These are fixed labels for types that carry no details. Types 2, 3, 4 and any other
        // value post nothing here.
        when (repeatType) {
            6 -> repeatSummary.postValue(ResourceUtils.getString(R.string.special_week_rest_Sunday))
            7 -> repeatSummary.postValue(ResourceUtils.getString(R.string.special_week_rest_weekday))
            0 -> repeatSummary.postValue(ResourceUtils.getString(R.string.only_once))
            1 -> repeatSummary.postValue(ResourceUtils.getString(R.string.every_day))
            5 -> repeatSummary.postValue(ResourceUtils.getString(R.string.statutory_holidays))
            8 -> repeatSummary.postValue(ResourceUtils.getString(R.string.holiday))
        }
    }

    //根据type设置文案
    fun refreshRepeatLabel() {
        // Types 2 to 4 build a label from selectedValues, and the fixed-label types are handled
        // afterwards by postRepeatLabel. The two sets never overlap, so at most one label is
        // posted per call.
        when (repeatType) {
            2 -> {
                val result = StringBuilder()
                for (day in selectedValues) {
                    // Day numbers run 1 to 7, so value minus 1 is the Sunday-first index. Names
                    // follow the order of selectedValues, not the week.
                    result.append(
                            ResourceUtils.getString(weekNames[day.toInt() - 1])
                    ).append(" ")
                }
                repeatSummary.postValue(result.toString())
            }
            3 -> {
                if (selectedValues.isNotEmpty()) {
                    val dayTime = selectedValues[0]
                    repeatSummary.postValue(dayTime + ResourceUtils.getString(R.string.week_simple_7))
                }
            }
            4 -> {
                if (selectedValues.isNotEmpty()) {
                    val beginTime = selectedValues[0]
                    // A non-empty list must hold both begin and end: ["a", "b"] posts "a-b".
                    val endTime = selectedValues[1]
                    repeatSummary.postValue("$beginTime-$endTime")
                }
            }
        }
        postRepeatLabel(repeatType)
    }

    private fun isAllDaysChecked(): Boolean {
        for (view in dayViews) {
            // A null slot counts as unchecked, so all seven views must be set before this can
            // return true.
            if (view == null || !view.isChecked) {
                return false
            }
        }
        return true
    }

    private fun isNoDayChecked(): Boolean {
        for (view in dayViews) {
            if (view != null && view.isChecked) {
                return false
            }
        }
        return true
    }

    private fun loadSetting() {
        // This runs only when a model is held and its value is a TimeValue. The timeValue.value
        // assignment below requires the main thread.
        currentSetting?.run {
            ComponentViewManager.getInstance().uiModel = this
            (this.configSettingValue as? ConfigSettingValue.TimeValue)?.apply {
                //旧数据单时间点兼容
                if (!(this.time == 0 || this.multiTime != null)) {
                    // Converts legacy data with a non-zero time and no multiTime: time 545 becomes
                    // multiTime ["545"], marked as a time point of type 2 whose repeatValue is the
                    // week string.
                    this.multiTime = listOf(this.time.toString())
                    this.isTimePoint = true
                    this.repeatType = 2
                    this.repeatValue = this.week
                }
                val week = this.week
                // Days are restored from week, not from repeatValue.
                if (!week.isNullOrEmpty()) {
                    checkDaysFromValues(week)
                }
                timeValue.value = this
            }
        }
    }

    private fun appendWeekDayValues(sb: StringBuilder) {
        for (i in dayViews.indices) {
            if (dayViews[i]?.isChecked == true) {
                // Leaves a trailing comma: Monday and Wednesday give "2,4,", and no checked day
                // gives "".
                sb.append(weekDayValues[i]).append(",")
            }
        }
    }

    private fun appendWeekNames(sb: StringBuilder) {
        for (i in dayViews.indices) {
            if (dayViews[i]?.isChecked == true) {
                // Names come in Sunday-first order, each followed by a space.
                sb.append(ResourceUtils.getString(weekNames[i])).append(" ")
            }
        }
    }

    fun updateWeekSummary() {
        val builder = StringBuilder()
        // With all seven days checked, the summary is the every-day label instead of the seven
        // names. setValue below requires the main thread.
        if (isAllDaysChecked()) {
            builder.append(ResourceUtils.getString(R.string.every_day)).append(" ")
        } else {
            appendWeekNames(builder)
        }
        weekSummary.value = builder.toString()
    }

    fun saveTimeSetting(timeDescription: String?, hour: Int, minute: Int) {
        val timeValue = TimeValue()
        timeValue.des = timeDescription
        val sb = StringBuilder()
        appendWeekDayValues(sb)
        timeValue.week = sb.toString()
        // The time is stored as minutes since midnight, so 9:05 becomes 545. Repeat fields are not
        // set on this path.
        timeValue.time = 60 * hour + minute
        ComponentViewManager.getInstance().applyConfigValue(timeValue)
    }
    private fun buildRepeatValue(): String {
        // With ["2", "4"], type 4 gives "2-4" and other types give "2,4". An empty list gives
        // "-1".
        return if (selectedValues.isNotEmpty()) {
            if (repeatType == 4) {
                selectedValues.joinToString("-")
            } else {
                selectedValues.joinToString(",")
            }
        } else {
            "-1"
        }
    }

    fun saveRepeatSetting(timeDescription: String?, isMultiTime: Boolean) {
        val timeValue = TimeValue()
        timeValue.des = timeDescription
        timeValue.isTimePoint = isMultiTime
        timeValue.multiTime = if (isMultiTime) multiTimeList else timeRange.toMutableList()
        timeValue.repeatType = repeatType
        timeValue.repeatValue = buildRepeatValue()
        // isRepeat is false only for types 0 and -1.
        timeValue.isRepeat = !(repeatType == 0 || repeatType == -1)
        ComponentViewManager.getInstance().applyConfigValue(timeValue)
    }

    fun showWeekRow(view: View, repeatType: Int) {
        // The call is ignored while the last week-row animator runs. The view becomes visible at
        // once, and the animation is queued with post.
        if (weekRowAnimator != null && weekRowAnimator!!.isRunning) {
            return
        }
        val dp48 = AppContextProvider.context.resources.getDimensionPixelSize(R.dimen.dp_48)
        view.visibility = View.VISIBLE
        view.post {
            startWeekRowAnimation(repeatType, dp48, view)
        }
    }

    fun showContainer(view: ViewGroup, repeatType: Int, multiTimeSize: Int?) {
        // This checks only the animator started last, and the animation itself is queued with
        // post.
        if (containerAnimator != null && containerAnimator!!.isRunning) {
            return
        }
        view.post {
            startContainerAnimation(multiTimeSize, repeatType, view)
        }
    }

    private fun startContainerAnimation(
            multiTimeSize: Int?,
            repeatType: Int,
            container: ViewGroup
    ) {
        val dp48 = AppContextProvider.context.resources.getDimensionPixelSize(R.dimen.dp_48)
        var containerHeight = dp48
        if (multiTimeSize != null) {
            // The height is one row plus one row per time. With dp48 at 48 px and 3 times it is
            // 192, so type 4 animates from 48 to 240 and other types from 240 to 48.
            containerHeight += multiTimeSize * dp48
        }
        if (repeatType == 4) {
            containerAnimator =
                    ValueAnimator.ofInt(dp48, containerHeight + dp48)
        } else {
            containerAnimator =
                    ValueAnimator.ofInt(containerHeight + dp48, dp48)
        }
        containerAnimator?.setInterpolator(COUILinearInterpolator())
        containerAnimator?.setDuration(100)
        containerAnimator?.addUpdateListener { valueAnimator ->
            updateContainerHeight(container, valueAnimator)
        }
        // When the animation ends, collapseState takes the repeat type that drove it.
        containerAnimator?.addListener(CollapseEndListener(this, repeatType))
        containerAnimator?.start()
    }

    private fun updateContainerHeight(container: ViewGroup, valueAnimator: ValueAnimator) {
        // When there are no layout params, the fallback is width MATCH_PARENT and height
        // WRAP_CONTENT.
        val layoutParams =
                container.layoutParams ?: LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The cast holds because the animator is built with ofInt. Reassigning layoutParams makes
        // the view lay out again on every frame.
        layoutParams.height = valueAnimator.animatedValue as Int
        container.layoutParams = layoutParams
    }

    private fun startWeekRowAnimation(repeatType: Int, dp48: Int, container: View) {
        // Type 4 expands the row and any other type collapses it. After collapsing, the view stays
        // VISIBLE at height 0.
        if (repeatType == 4) {
            // Expanding grows from 0 to two rows. Collapsing starts at two rows and ends at 0.
            weekRowAnimator = ValueAnimator.ofInt(0, dp48 * 2)
        } else {
            weekRowAnimator = ValueAnimator.ofInt(dp48 * 2, 0)
        }
        weekRowAnimator?.setInterpolator(COUILinearInterpolator())
        weekRowAnimator?.setDuration(100)
        weekRowAnimator?.addUpdateListener { valueAnimator: ValueAnimator ->
            updateViewHeight(container, valueAnimator)
        }
        // When the animation ends, expandState takes the repeat type.
        weekRowAnimator?.addListener(ExpandEndListener(this, repeatType))
        weekRowAnimator?.start()
    }

    private fun updateViewHeight(container: View, valueAnimator: ValueAnimator) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, the same fallback that
        // updateContainerHeight uses.
        val layoutParams = container.layoutParams ?: ViewGroup.LayoutParams(
                -1,
                -2
        )
        layoutParams.height = valueAnimator.animatedValue as Int
        container.layoutParams = layoutParams
    }

    fun formatTimes(data: Any): String {
        val result = StringBuilder()
        // A List gives space-separated times with a trailing space, so ["545", "600"] becomes
        // "09:05 10:00 ". Elements must be numeric Strings, or the call throws.
        if (data is List<*>) {
            for (timeStr in data) {
                val i = (timeStr as String).toInt()
                val hour = i / 60
                val min = i % 60
                result.append(String.format(Locale.getDefault(), "%02d:%02d", hour, min))
                result.append(" ")
            }
        }
        // An Array is joined as a range, so ["545", "600"] becomes "09:05-10:00". Any other input
        // type returns "".
        if (data is Array<*>) {
            val temp = ArrayList<String>()
            for (timeStr in data) {
                val i = (timeStr as String).toInt()
                val hour = i / 60
                val min = i % 60
                val formatTime = String.format(Locale.getDefault(), "%02d:%02d", hour, min)
                temp.add(formatTime)
            }
            result.append(temp.joinToString("-"))
        }
        return result.toString()
    }

    fun removeMultiTime(des: String) {
        // Removes every entry whose formatted time equals des, so "09:05" removes "545".
        multiTimeList.removeIf(TimeMatcher(des))
    }

}
