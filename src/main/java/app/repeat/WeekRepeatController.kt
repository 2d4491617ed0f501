/*
 * Backs a weekly repeat-and-time settings screen. It keeps seven DailyView day toggles and reads a
 * ConfigSettingValue.TimeValue from the ComponentViewManager singleton's uiModel to pre-check
 * days. It writes new TimeValue objects back through applyConfigValue and exposes the screen's
 * text through LiveData fields. Times travel as decimal strings of minutes since midnight and are
 * shown as zero-padded HH:mm by shared helpers. Two ValueAnimators animate the height of a single
 * view and of a group; a request is ignored while its animator runs, and on end the position is
 * stored in collapsedPosition or expandedPosition. setDayViews has to run before init,
 * bindCheckListener or any check or save method, since those act only on the views held in
 * dayViews.
 */
package app.repeat

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import app.AppContext
import com.coloros.shortcuts.StringResources as AppStringResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.widget.DailyView
import com.garberex.appcompat.animation.COUILinearInterpolator
import configui.ConfigSettingUiModel
import java.util.Calendar
import java.util.Locale

/**
 * 重复周控制器
 */
class WeekRepeatController : BaseViewModel() {
    /**
     * 条目Item
     */
    private var editingItem: ConfigSettingUiModel<*>? = null
    /**
     * 展开个体的动画[ValueAnimator]
     */
    private var viewAnimator: ValueAnimator? = null
    /**
     * 每一天的[DailyView] 0-6 => 周日-周六
     */
    val dayViews = arrayOfNulls<DailyView>(7)
    /**
     * Times chosen in time-point mode, each a minutes-since-midnight string such as "450" for
     * 07:30. removeMatchingTimes parses them with toInt, so a non-numeric entry throws, and
     * saveRepeatConfig stores this list as multiTime when timePoint is true.
     */
    val timePoints: MutableList<String> = mutableListOf()
    /**
     * Two empty entries that saveRepeatConfig stores as multiTime whenever timePoint is false.
     */
    val multiTimeDefaults: Array<String> = arrayOf("", "")
    /**
     * 展开个容器的动画[ValueAnimator]
     */
    private var groupAnimator: ValueAnimator? = null
    /**
     * 是否在同一天内，为 false 时时间段后追加“次日”
     */
    var sameDay = true
    /**
     * Receives the position given to animateGroupHeight once its animation ends; position 4 means
     * the group grew, and any other value means it shrank.
     */
    var expandedPosition = 4

    /**
     * 收起的标志位
     */
    var collapsedPosition = -1
    /**
     * Repeat mode code: -1 and 0 save isRepeat as false, 2 to 4 build a summary from repeatValues,
     * and 0, 1 and 5 to 8 map to fixed labels in updateRepeatTypeLabel.
     */
    var repeatType = 1
    /**
     * Read according to repeatType: for 2 each entry is a 1-based index into WEEK_NAME, for 3 only
     * the first entry is used, and for 4 the first two are joined with "-".
     */
    val repeatValues: MutableList<String> = mutableListOf()
    /**
     * Set with setValue in loadEditingValue, so loading has to happen on the main thread.
     */
    val timeValueLiveData = MutableLiveData<ConfigSettingValue.TimeValue>()
    val timePointLiveData = MutableLiveData<Boolean>()
    /**
     * Holds the last time given to setSelectedTime, as zero-padded "HH:mm".
     */
    var selectedTime = ""
    val weekDescriptionLiveData = MutableLiveData<String>()
    /**
     * Written only with postValue, so the summary methods may be called from any thread.
     */
    val repeatSummaryLiveData = MutableLiveData<String>()

    /**
     * 检查选中的日期
     *
     * 周日(1) - 周六(7)
     *
     * @param value 周字符串
     */
    fun checkDaysFromWeekNumbers(value: String) {
        // Slot i of dayViews pairs with WEEK_DAYS[i], a Calendar constant from 1 to 7, so "2,4,"
        // checks slots 1 and 3. Matching is by substring, and days are only ever checked here,
        // never cleared.
        for (day in WEEK_DAYS.indices) {
            if (value.contains("" + WEEK_DAYS[day])) {
                dayViews[day]?.setChecked(true)
            }
        }
    }

    /**
     * 检查选中的日期
     *
     * 周日 - 周六
     *
     * @param value 周字符串
     */
    fun checkDaysFromValue(value: String) {
        // Same check as above but matches localized day names from WEEK_NAME instead of numbers.
        val resources = AppContext.instance.getContext().resources
        val calendar = Calendar.getInstance()
        val currentWeekDay = calendar[Calendar.DAY_OF_WEEK]
        // Always found, because WEEK_DAYS holds all seven Calendar day constants.
        val currentIndex = WEEK_DAYS.indexOf(currentWeekDay)
        val selectedFlag = value.isEmpty()
        for (day in WEEK_NAME.indices) {
            val weekName = WEEK_NAME[day]
            if (value.contains("" + resources.getString(weekName))) {
                dayViews[day]?.setChecked(true)
            }
            /* 未指定时默认选中当天 */
            if (selectedFlag && currentIndex == day) {
                dayViews[day]?.setChecked(true)
            }
        }
    }

    /**
     * 提示是否全选
     */
    private fun isAllDaysChecked(): Boolean {
        for (dailyView in dayViews) {
            // A missing view counts as unchecked, so before setDayViews this returns false.
            if ((dailyView == null) || !dailyView.isChecked()) {
                return false
            }
        }
        return true
    }

    /**
     * 提示是否什么都不选
     */
    private fun isNoDayChecked(): Boolean {
        for (dailyView in dayViews) {
            // A missing view counts as unchecked, so before setDayViews this returns true.
            if ((dailyView != null) && dailyView.isChecked()) {
                return false
            }
        }
        return true
    }

    /**
     * 保存选中的周日期和时间
     */
    private fun saveTimeSettingData(describe: String,
                                    hour: Int,
                                    minute: Int) {
        val value = ConfigSettingValue.TimeValue()
        value.des = describe
        /* 记录重复周日 */
        val weeks = StringBuilder()
        // Builds a comma-terminated list of Calendar day numbers, for example "2,4," when slots 1
        // and 3 are checked, which is the format checkDaysFromWeekNumbers reads back.
        for (day in WEEK_DAYS.indices) {
            if (dayViews[day]?.isChecked() == true) {
                weeks.append(WEEK_DAYS[day]).append(",")
            }
        }
        value.week = weeks.toString()
        // Stored as minutes since midnight: 7:30 gives 7 * 60 + 30 = 450.
        value.time = hour * 60 + minute
        ComponentViewManager.getInstance().applyConfigValue(value)
    }

    /**
     * Stores the views by argument order in slots 0 to 6; the slot alone decides which WEEK_DAYS
     * number, WEEK_NAME text and WEEK_SIMPLE_NAME label each view is paired with elsewhere.
     */
    fun setDayViews(
        mondayView: DailyView?,
        tuesDayView: DailyView?,
        wedDayView: DailyView?,
        thuDayView: DailyView?,
        friDayView: DailyView?,
        sataDayView: DailyView?,
        sunDayView: DailyView?
    ) {
        dayViews[0] = mondayView
        dayViews[1] = tuesDayView
        dayViews[2] = wedDayView
        dayViews[3] = thuDayView
        dayViews[4] = friDayView
        dayViews[5] = sataDayView
        dayViews[6] = sunDayView
    }

    /**
     * Gives every stored view the same listener and the short label at its own slot; empty slots
     * are skipped.
     */
    fun bindCheckListener(listener: CompoundButton.OnCheckedChangeListener?) {
        dayViews.forEachIndexed { index, dailyView ->
            dailyView?.setOnCheckedChangeListener(listener)
            dailyView?.setCenterText(WEEK_SIMPLE_NAME[index])
        }
    }

    /**
     * Intended to run inside the check listener: if this uncheck would leave no day checked, the
     * button is set back to checked, so at least one day stays selected.
     */
    fun preventNoneChecked(compoundButton: CompoundButton, isChecked: Boolean) {
        if (!isChecked && isNoDayChecked()) {
            compoundButton.setChecked(true)
        }
    }

    private fun loadEditingValue() {
        editingItem ?: return
        // Points the manager's uiModel at the item being edited before its value is read.
        ComponentViewManager.getInstance().uiModel = editingItem

        val editingValue = editingItem?.configSettingValue
        if (editingValue is ConfigSettingValue.TimeValue) {
            // A value that has a single time (time >= 0) but no multiTime list is converted in
            // place: the time becomes the only multiTime entry, the value is switched to
            // time-point mode with repeatType 2, and its week string becomes the repeat value.
            if (editingValue.time >= 0 && editingValue.multiTime == null) {
                editingValue.multiTime = listOf(editingValue.time.toString())
                editingValue.isTimePoint = true
                editingValue.repeatType = 2
                editingValue.repeatValue = editingValue.week
            }
            val weekValue = editingValue.week
            // A null or empty week string leaves the day views as they are.
            if (!weekValue.isNullOrEmpty()) {
                checkDaysFromWeekNumbers(weekValue)
            }
            timeValueLiveData.setValue(editingValue)
        }
    }

    /**
     * Adopts the manager's uiModel only when it is non-null, so an earlier editingItem is
     * otherwise kept; after loading, today's slot is checked if no day ended up checked.
     */
    fun init(context: Context) {
        ComponentViewManager.getInstance().uiModel?.let { editingItem = it }
        loadEditingValue()
        if (isNoDayChecked()) {
            val currentDate = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            WEEK_DAYS.forEachIndexed { index, dayOfWeek ->
                if (currentDate == dayOfWeek) {
                    dayViews[index]?.setChecked(true)
                    // Non-local return: leaves init after the first matching day, so exactly one
                    // extra day is checked.
                    return
                }
            }
        }
    }

    fun setSelectedTime(hour: Int, minute: Int) {
        // Zero-pads both parts, so hour 7 and minute 5 give "07:05".
        selectedTime = ""
        selectedTime += String.format(Locale.getDefault(), "%02d:%02d", hour,
            minute)
    }

    fun updateWeekDescription() {
        val description = StringBuilder()
        // When all seven are checked, one every_day string replaces the names; otherwise checked
        // names are listed in slot order, each followed by a space, so the text ends with a space.
        if (isAllDaysChecked()) {
            description.append(ResourceUtil
                .getStringFromAny(AppStringResources.every_day))
            description.append(" ")
        } else {
            for (day in WEEK_DAYS.indices) {
                if (dayViews[day]?.isChecked() == true) {
                    description.append(ResourceUtil
                        .getStringFromAny(WEEK_NAME[day])).append(" ")
                }
            }
        }
        weekDescriptionLiveData.setValue(description.toString())
    }

    fun saveTimePoint(description: String,
                      hour: Int,
                      minute: Int) {
        saveTimeSettingData(description, hour, minute)
    }

    fun saveRepeatConfig(description: String, timePoint: Boolean) {
        val value = ConfigSettingValue.TimeValue()
        val list =
            if (timePoint) timePoints else multiTimeDefaults.toList()
        value.des = description
        value.isTimePoint = timePoint
        value.multiTime = list
        value.repeatType = repeatType
        value.repeatValue = buildRepeatValue()
        // Only codes -1 and 0 count as non-repeating; every other code, including unknown ones,
        // saves isRepeat as true.
        value.isRepeat =
            when (repeatType) {
                -1, 0 -> false
                else -> true
            }
        ComponentViewManager.getInstance().applyConfigValue(value)
    }

    fun removeMatchingTimes(des: String) {
        // Each entry is parsed as minutes and formatted as HH:mm before comparing, so "450" is
        // removed when des is "07:30"; des must use the same zero-padded form.
        timePoints.removeIf {
            val time = it.toInt()
            val hours = time / 60
            val minutes = time % 60
            val formattedTime = String.format(
                Locale.getDefault(),
                "%02d:%02d",
                hours,
                minutes
            )
            formattedTime == des
        }
    }

    fun updateRepeatSummary() {
        when (repeatType) {
            2 -> {
                val builder = StringBuilder()
                repeatValues.forEach {
                    // Values are 1-based, so "1" reads WEEK_NAME[0]; a value outside 1 to 7 throws
                    // an index error.
                    builder.append(ResourceUtil.getStringFromAny(WEEK_NAME[it.toInt() - 1]))
                        .append(" ")
                }
                repeatSummaryLiveData.postValue(builder.toString())
            }
            3 -> {
                if (repeatValues.isNotEmpty()) {
                    // Shows the first value followed by the week_simple_7 string.
                    repeatSummaryLiveData.postValue(repeatValues[0] + ResourceUtil
                        .getStringFromAny(AppStringResources.week_simple_7))
                }
            }
            4 -> {
                if (repeatValues.isNotEmpty()) {
                    // Needs at least two entries; a list with one entry throws on the second
                    // index.
                    repeatSummaryLiveData.postValue(repeatValues[0] + "-" + repeatValues[1])
                }
            }
        }
        // Runs after the switch, so for codes 0, 1 and 5 to 8 the fixed label is what gets posted,
        // while 2 to 4 keep the summary built above.
        updateRepeatTypeLabel(repeatType)
    }

    private fun updateRepeatTypeLabel(repeatType: Int) {
        when (repeatType) {
            0 ->
                repeatSummaryLiveData.postValue(ResourceUtil
                    .getStringFromAny(AppStringResources.only_once))
            1 ->
                repeatSummaryLiveData.postValue(ResourceUtil
                    .getStringFromAny(AppStringResources.every_day))
            7 ->
                repeatSummaryLiveData.postValue(ResourceUtil
                    .getStringFromAny(AppStringResources.special_week_rest_weekday))
            6 ->
                repeatSummaryLiveData.postValue(ResourceUtil
                    .getStringFromAny(AppStringResources.special_week_rest_Sunday))
            5 ->
                repeatSummaryLiveData.postValue(ResourceUtil
                    .getStringFromAny(AppStringResources.statutory_holidays))
            8 ->
                repeatSummaryLiveData.postValue(ResourceUtil
                    .getStringFromAny(AppStringResources.holiday))
        }
    }

    /**
     * An empty list saves "-1". Code 4 joins with "-", as in "3-5"; all others join with ",", as
     * in "2,4", with no trailing comma, unlike the week string saved by saveTimeSettingData.
     */
    private fun buildRepeatValue(): String {
        if (repeatValues.isEmpty()) {
            return "-1"
        }
        return if (repeatType == 4) {
            repeatValues.joinToString("-")
        } else {
            repeatValues.joinToString(",")
        }
    }

    /**
     * 450 gives "07:30"; hours are not wrapped at a day, so 1500 gives "25:00".
     */
    private fun formatTimeValue(totalMinutes: Int): String {
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return String.format(Locale.getDefault(), "%02d:%02d", hours, minutes)
    }

    fun expandView(view: View,
                   selectedPosition: Int) {
        // A request that arrives while the animation runs is dropped, not queued.
        if (viewAnimator != null && viewAnimator!!.isRunning) {
            return
        }
        // The 48dp dimension in pixels is the unit height for the animation.
        val originalHeight = AppContext.instance.getContext().resources
            .getDimensionPixelSize(BaseUiDimenResources.dp_48)
        view.visibility = View.VISIBLE
        // Posting delays the animation until the view's message queue runs it, after the
        // visibility change has been applied.
        view.post {
            animateViewHeight(this, selectedPosition, originalHeight, view)
        }
    }

    private fun animateViewHeight(controller: WeekRepeatController,
                                  selectedPosition: Int,
                                  originalHeight: Int,
                                  view: View) {
        // Position 4 expands from 0 to twice the 48dp height. Any other position collapses from
        // twice the 48dp height to 0.
        viewAnimator = if (selectedPosition == 4) {
            ValueAnimator.ofInt(0, originalHeight * 2)
        } else {
            ValueAnimator.ofInt(originalHeight * 2, 0)
        }
        viewAnimator?.addUpdateListener { applyAnimatedHeight(view, it) }
        viewAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Only a normal end records the position; a cancel leaves collapsedPosition as it
                // was.
                controller.collapsedPosition = selectedPosition
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        viewAnimator?.setInterpolator(COUILinearInterpolator())
        viewAnimator?.setDuration(100L)
        viewAnimator?.start()
    }

    private fun applyAnimatedHeight(view: View, animation: ValueAnimator) {
        // A view with no layout params yet gets new full-width, wrap-content ones so the height
        // can still be set.
        val params =
            view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        params.height = animation.animatedValue as Int
        // Setting layoutParams again is what makes the view lay out with the new height on each
        // frame.
        view.layoutParams = params
    }

    /**
     * Same guard as expandView, but the group's visibility is left unchanged.
     */
    fun expandGroup(view: ViewGroup, position: Int, max: Int?) {
        if (groupAnimator != null) {
            if (groupAnimator!!.isRunning()) {
                return
            }
        }
        view.post {
            animateGroupHeight(max, this, position, view)
        }
    }

    private fun animateGroupHeight(max: Int?,
                                   controller: WeekRepeatController,
                                   position: Int,
                                   view: ViewGroup) {
        val originalHeight = AppContext.instance.getContext().resources
            .getDimensionPixelSize(BaseUiDimenResources.dp_48)
        val baseHeight = originalHeight
        // A null max counts as one item. Target is unit + unit * (max + 1), so with a 144px unit
        // and max 2 the group grows from 144 to 576px, and with null max it grows to 288px.
        val maxItems = if (max != null) max + 1 else 1
        val targetHeight = originalHeight + baseHeight * maxItems
        // Position 4 grows from one unit to the target; any other position shrinks back to one
        // unit.
        groupAnimator = if (position == 4) {
            ValueAnimator.ofInt(baseHeight, targetHeight)
        } else {
            ValueAnimator.ofInt(targetHeight, baseHeight)
        }
        groupAnimator?.addUpdateListener { applyGroupHeight(view, it) }
        groupAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                controller.expandedPosition = position
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        groupAnimator?.setInterpolator(COUILinearInterpolator())
        groupAnimator?.setDuration(100L)
        groupAnimator?.start()
    }

    private fun applyGroupHeight(groupMultiTimePoint: ViewGroup, animation: ValueAnimator) {
        val params =
            groupMultiTimePoint.layoutParams ?:
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        params.height = animation.animatedValue as Int
        groupMultiTimePoint.layoutParams = params
    }

    /**
     * A List gives each time followed by a space, so ["450", "1020"] gives "07:30 17:00 "; an
     * Array is joined with "-", giving "07:30-17:00"; any other type gives an empty string.
     * Elements must be numeric strings.
     */
    fun formatTimeData(data: Any): String {
        val description = StringBuilder()
        if (data is List<*>) {
            data.forEach {
                description.append(formatTimeValue((it as String).toInt())).append(" ")
            }
        }
        if (data is Array<*>) {
            val times = data.joinToString("-") { formatTimeValue((it as String).toInt()) }
            description.append(times)
        }
        return description.toString()
    }

    /**
     * ["1320", "360"] gives "22:00-06:00", followed by the next_day text in parentheses when
     * sameDay is false.
     */
    fun formatTimeRange(gapData: Array<out Any?>): String {
        val description = StringBuilder()
        val formattedTimes = gapData.map { formatTimeValue((it as String).toInt()) }
        description.append(formattedTimes.joinToString("-"))

        if (!sameDay) {
            val context = AppContext.instance.getContext()
            val resources = context.getResources()
            description.append("(").append(resources.getString(StringResources.next_day)).append(")")
        }
        return description.toString()
    }

    /**
     * WEEK_DAYS holds the Calendar constants from Sunday to Saturday (1 to 7); WEEK_NAME and
     * WEEK_SIMPLE_NAME hold string resource ids in matching slots, with the _7 id first. All three
     * share their index with dayViews.
     */
    companion object {

        /**
         * 周日 - 周六
         */
        private val WEEK_DAYS = intArrayOf(
            Calendar.SUNDAY,
            Calendar.MONDAY,
            Calendar.TUESDAY,
            Calendar.WEDNESDAY,
            Calendar.THURSDAY,
            Calendar.FRIDAY,
            Calendar.SATURDAY
        )

        /**
         * 周日 - 周六
         */
        val WEEK_NAME = intArrayOf(
            AppStringResources.week_name_7,
            AppStringResources.week_name_1,
            AppStringResources.week_name_2,
            AppStringResources.week_name_3,
            AppStringResources.week_name_4,
            AppStringResources.week_name_5,
            AppStringResources.week_name_6
        )

        /**
         * Returns the WEEK_NAME array itself, so writes through it change WEEK_NAME for every
         * caller.
         */
        val weekNameResIds: IntArray
            get() = WEEK_NAME

        /**
         * 周日 - 周六
         */
        private val WEEK_SIMPLE_NAME = intArrayOf(
            AppStringResources.week_simple_7,
            AppStringResources.week_simple_1,
            AppStringResources.week_simple_2,
            AppStringResources.week_simple_3,
            AppStringResources.week_simple_4,
            AppStringResources.week_simple_5,
            AppStringResources.week_simple_6
        )
    }
}
