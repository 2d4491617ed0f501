/*
 * Turns a time trigger configuration (a ConfigBean) into rule strings by filling templates fetched
 * with getRuleByName. generateSingleRules builds the rules that fire the trigger: weekly rules
 * from an explicit day list in value, one rule per time for time points, or one span rule with a
 * duration for time ranges. generateRecoverRules builds the matching rules for the end of a range
 * and returns null for time points. Both go through formatTimes, which turns minute counts into
 * HH:mm:00 strings. Both also renumber day lists so that day 1 becomes 7 and every other day drops
 * by one.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Registers this provider under trigger id 10001; all rule text comes from templates looked up by
 * name through getRuleByName.
 */
@TriggerRuleId(triggerId = 10001)
class TimeTriggerRule : TriggerRuleProvider() {

    /**
     * Converts minute-of-day strings to "HH:mm:00". For time points, every entry is converted
     * after a numeric sort. For ranges, only the first two entries are used, start then end. A
     * null list, or a range with an empty start or end, yields an empty list, so callers that
     * index [0] or [1] depend on the bean holding valid times.
     */
    private fun formatTimes(isTimePoint: Boolean, times: List<String>?): List<String> {
        val list = mutableListOf<String>()
        if (isTimePoint) {
            times?.apply {
                // Sorting is numeric, so ["600","90"] gives ["01:30:00","10:00:00"]. Each value
                // splits into hours and minutes: 545 gives 545 / 60 = 9 and 545 % 60 = 5, so
                // "09:05:00". Locale.ROOT keeps the digits plain ASCII on any device locale.
                list.addAll(sortedWith(IntStringComparator()).map { time ->
                    String.format(Locale.ROOT, "%02d:%02d:00", time.toInt() / 60, time.toInt() % 60)
                })
            }
        } else {
            // A range needs two entries, and if either is empty the whole range is dropped rather
            // than emitting half of it.
            times?.takeIf { it[0].isNotEmpty() && it[1].isNotEmpty() }?.apply {
                val start = String.format(Locale.ROOT, "%02d:%02d:00", get(0).toInt() / 60, get(0).toInt() % 60)
                val end = String.format(Locale.ROOT, "%02d:%02d:00", get(1).toInt() / 60, get(1).toInt() % 60)
                list.add(start)
                list.add(end)
            }
        }
        return list
    }

    /**
     * Takes one of three paths. A non-empty value yields weekly rules for each listed day at
     * bean.time. Otherwise a time-point config yields one rule per sorted time, chosen by
     * repeatType. Otherwise a range yields span rules built from the start time and
     * calculateDuration(). A repeatType with no matching case returns an empty list.
     */
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        var list = mutableListOf<String>()
        val configValue = bean.value
        if (!configValue.isNullOrEmpty()) {
            val listStringResult =  mutableListOf<String>()
            // Only the whole string is trimmed, and empty pieces are filtered out, so "2,,4,"
            // gives ["2","4"].
            val repeatValueList = configValue.trim().split(",").filter { it.isNotEmpty() }
            LogUtils2.logDebug("TimeTriggerRule", "repeatValueList= $repeatValueList")
            val finalList: MutableList<String> = java.util.ArrayList<String>()
            for (integer in repeatValueList) {
                // Day 1 wraps to 7 and every other day moves down one, so ["1","2","7"] becomes
                // ["7","1","6"].
                val finalValue = if (integer == "1") {
                    "7"
                } else {
                    (integer.toInt() - 1).toString()
                }
                finalList.add(finalValue)
            }
            LogUtils2.logDebug("TimeTriggerRule", "finalList= $finalList")
            // bean.time is wrapped in a one-element list, so multiTime is ignored on this path and
            // exactly one weekly rule is produced per converted day.
            formatTimes(true, listOf(bean.time.toString())).forEach { time ->
                    finalList.forEach { day ->
                        val ruleString = String.format(
                            getRuleByName("TEMPLATE_EVERY_WEEK"),
                            day.toInt(),
                            time
                        )
                        listStringResult.add(ruleString)
                    }
                }
            LogUtils2.logDebug("TimeTriggerRule", "listString= $listStringResult")
            return listStringResult
        }else if (bean.isTimePoint == true) when (bean.repeatType) {
            // Types 0 and 1 produce identical every-day rules, one per time.
            0 -> list = formatTimes(bean.isTimePoint == true, bean.multiTime).map {
                String.format(
                    getRuleByName("TEMPLATE_EVERY_DAY"),
                    it
                )
            }.toMutableList()

            1 -> list = formatTimes(bean.isTimePoint == true, bean.multiTime).map {
                String.format(
                    getRuleByName("TEMPLATE_EVERY_DAY"),
                    it
                )
            }.toMutableList()

            // Weekly: repeatValue holds comma-separated days, renumbered the same way as above.
            // Every time is paired with every day, so 2 times and 3 days give 6 rules; a null
            // repeatValue adds nothing.
            2 -> {
                val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                val value = bean.repeatValue
                val repeatValueList = value?.let { it.trim() }
                    ?.split(",")
                val finalList = repeatValueList?.map { integer ->
                    if (integer == "1") {
                        "7"
                    } else { integer.toInt() - 1 }.toString()
                }
                times.forEach {
                    finalList?.forEach { day ->
                        val ruleString = String.format(
                            getRuleByName("TEMPLATE_EVERY_WEEK"),
                            day.toInt(),
                            it
                        )
                        list.add(ruleString)
                    }
                }
            }

            // Monthly: repeatValue is the day of the month, passed as an Int before each time.
            3 -> {
                val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                times.forEach { time ->
                    list.add(
                        String.format(getRuleByName("TEMPLATE_EVERY_MONTH"), bean.repeatValue?.toInt(), time)
                    )
                }
            }

            // Yearly: repeatValue is split on "-" into two numbers, passed in that order before
            // the time, so "3-15" gives 3 and 15.
            4 -> {
                val value = bean.repeatValue
                val repeatValueList = value?.let { it.trim() }
                    ?.split("-")
                val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                times.forEach { time ->
                    list.add(
                        String.format(
                            getRuleByName("TEMPLATE_EVERY_YEAR"),
                            repeatValueList?.get(0)?.toInt(),
                            repeatValueList?.get(1)?.toInt(),
                            time
                        )
                    )
                }
            }

            5 -> list = formatTimes(bean.isTimePoint == true, bean.multiTime).map {
                String.format(
                    getRuleByName("TEMPLATE_WORKING_DAY"),
                    it
                )
            }.toMutableList()

            // repeatValue holds the period start as epoch milliseconds, rendered as yyyy-MM-dd. A
            // missing value becomes 0, the epoch instant.
            6 -> {
                val periodStartDate: Long = bean.repeatValue?.toLong() ?: 0
                val startDate: String = TimeUtils.formatDate(
                    Date(periodStartDate),
                    "yyyy-MM-dd"
                )
                val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                times.forEach { time ->
                    list.add(
                        String.format(getRuleByName("TEMPLATE_SMALL_WEEK"), time, startDate)
                    )
                }
            }

            // Same as type 6, but with the big-week template.
            7 -> {
                val periodStartDate: Long = bean.repeatValue?.toLong() ?: 0
                val startDate: String = TimeUtils.formatDate(
                    Date(periodStartDate),
                    "yyyy-MM-dd"
                )
                val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                times.forEach { time ->
                    list.add(
                        String.format(getRuleByName("TEMPLATE_BIG_WEEK"), time, startDate)
                    )
                }
            }

            // Holiday rules take only the time.
            8 -> list = formatTimes(bean.isTimePoint == true, bean.multiTime).map {
                String.format(
                    getRuleByName("TEMPLATE_HOLIDAYS"),
                    it
                )
            }.toMutableList()
        } else when (bean.repeatType) {
            // Range branch: only the start time [0] is used, and calculateDuration() gives the
            // span. Each case adds a single rule, except weekly, which adds one per day.
            0 -> list.add(
                String.format(
                    getRuleByName("TEMPLATE_EVERY_DAY1_SPAN_DAYS"), formatTimes(bean.isTimePoint == true, bean.multiTime)[0], bean.calculateDuration()
                )
            )

            1 -> list.add(
                String.format(
                    getRuleByName("TEMPLATE_EVERY_DAY1_SPAN_DAYS"), formatTimes(bean.isTimePoint == true, bean.multiTime)[0], bean.calculateDuration()
                )
            )

            // 周
            2 -> {
                // Duration is computed once and shared by every day's rule; the days are
                // renumbered as in the time-point weekly case.
                val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                val value = bean.repeatValue
                val repeatValueList = value?.let { it.trim() }
                    ?.split(",")
                val finalList = repeatValueList?.map { integer ->
                    if (integer == "1") {
                        "7"
                    } else { integer.toInt() - 1 }.toString()
                }
                val duration = bean.calculateDuration()
                finalList?.forEach { day ->
                    val ruleString = String.format(
                        getRuleByName("TEMPLATE_EVERY_WEEK1_SPAN_DAYS"),
                        day.toInt(),
                        times[0],
                        duration
                    )
                    list.add(ruleString)
                }
            }

            // The day of the month comes before the start time and duration in the template
            // arguments.
            3 -> {
                val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                list.add(
                    String.format(getRuleByName("TEMPLATE_EVERY_MONTH1_SPAN_DAYS"), bean.repeatValue?.toInt(), times[0], bean.calculateDuration())
                )
            }

            // Month and day come from the "-" split, followed by the start time and duration.
            4 -> {
                val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                val value = bean.repeatValue
                val repeatValueList = value?.let { it.trim() }
                    ?.split("-")
                list.add(
                    String.format(
                        getRuleByName("TEMPLATE_EVERY_YEAR1_SPAN_DAYS"),
                        repeatValueList?.get(0)?.toInt(),
                        repeatValueList?.get(1)?.toInt(),
                        times[0],
                        bean.calculateDuration()
                    )
                )
            }

            // 工作日
            5 -> {
                // Working-day spans take only the start time and duration.
                list.add(
                    String.format(
                        getRuleByName("TEMPLATE_WORKING_DAY1_SPAN_DAYS"),
                        formatTimes(bean.isTimePoint == true, bean.multiTime)[0], bean.calculateDuration()
                    )
                )
            }

            // Here the period start date is the last argument, after time and duration. In the
            // time-point form it directly follows the time instead.
            6 -> {
                val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                val periodStartDate: Long = bean.repeatValue?.toLong() ?: 0
                list.add(
                    String.format(getRuleByName("TEMPLATE_SMALL_WEEK1_SPAN_DAYS"), times[0], bean.calculateDuration(), TimeUtils.formatDate(Date(periodStartDate), "yyyy-MM-dd"))
                )
            }

            // Same argument order as type 6, with the big-week span template.
            7 -> {
                val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                val periodStartDate: Long = bean.repeatValue?.toLong() ?: 0
                list.add(
                    String.format(getRuleByName("TEMPLATE_BIG_WEEK1_SPAN_DAYS"), times[0], bean.calculateDuration(), TimeUtils.formatDate(Date(periodStartDate), "yyyy-MM-dd"))
                )
            }

            // Holiday spans use the start time and duration.
            8 -> list.add(
                String.format(
                    getRuleByName("TEMPLATE_HOLIDAYS1_SPAN_DAYS"),
                    formatTimes(
                        bean.isTimePoint == true, bean.multiTime
                    )[0],
                    bean.calculateDuration()
                )
            )

            else -> {}
        }

        // Reached by both the time-point and range branches; only the explicit-value path returns
        // earlier.
        return list
    }

    /**
     * 恢复规则中的时间使用的是第二项。
     */
    override fun generateRecoverRules(bean: ConfigBean): List<String>? {
        // Only ranges get recovery rules: a time-point config returns null, while a null
        // isTimePoint counts as false and is handled. Wherever isSpanDays() is true, the cases
        // move the day forward by one or fall back to the every-day template.
        LogUtils2.logDebug("TimeTriggerRule", "generateReversed")
        return if (bean.isTimePoint == false) {
            when (bean.repeatType) {
                // Every-day recovery needs no day shift, because every day is already covered.
                0 -> {
                    val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                    listOf(String.format(getRuleByName("TEMPLATE_EVERY_DAY"), times[1]))
                }
                1 -> {
                    val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                    listOf(String.format(getRuleByName("TEMPLATE_EVERY_DAY"), times[1]))
                }
                // 周
                2 -> {
                    val ruleString = mutableListOf<String>()
                    val value = bean.repeatValue
                    val repeatValueList = value?.let { it.trim() }
                        ?.split(",")
                    val finalList = repeatValueList?.map { integer ->
                        if (integer == "1") {
                            "7"
                        } else { integer.toInt() - 1 }.toString()
                    }
                    val time = formatTimes(bean.isTimePoint == true, bean.multiTime)[1]
                    // isInclude decides whether each weekly day is shifted to the following day.
                    val isInclude = bean.isSpanDays()
                    finalList?.forEach { day ->
                        val dayParam = if (isInclude) {
                            // Day 7 wraps to 1 and the others step up, so 3 becomes 4 and 7
                            // becomes 1.
                            if (day.toInt() >= 7) {
                                1
                            }else {
                                day.toInt() + 1
                            }
                        } else {
                            day.toInt()
                        }
                        val ruleStringFinal = String.format(
                            getRuleByName("TEMPLATE_EVERY_WEEK"),
                            dayParam,
                            time
                        )
                        ruleString.add(ruleStringFinal)
                    }
                    ruleString
                }
                // 月
                3 -> {
                    val times = formatTimes(
                        bean.isTimePoint == true,
                        bean.multiTime
                    )
                    val repeatValue = bean.repeatValue
                    // A null repeatValue counts as day 1.
                    val repeatDay = repeatValue?.toInt() ?: 1
                    // 跨天时 31 号顺延为 1 号
                    var day = 1
                    // With a span, 15 becomes 16, while 31 keeps the initial 1 so recovery lands
                    // on the 1st. Without a span, the day is used as is.
                    if (bean.isSpanDays()) {
                        if (repeatDay < 31) {
                            day = repeatDay + 1
                        }
                    } else {
                        day = repeatDay
                    }
                    listOf(String.format(getRuleByName("TEMPLATE_EVERY_MONTH"), day, times[1]))
                }
                // 年
                4 -> {
                    val times = formatTimes(
                        bean.isTimePoint == true,
                        bean.multiTime
                    )
                    // These defaults of 1 stand when repeatValue is null.
                    var month = 1
                    var day = 1
                    val value = bean.repeatValue
                    val valueString = value?.let { it.trim() }
                    valueString?.let {
                        with(valueString.split("-")) {
                            month = this[0].toInt()
                            day = this[1].toInt()
                        }
                    }
                    if (bean.isSpanDays()) {
                        // Calendar rolls over month and year ends, so "12-31" becomes month 1, day
                        // 1. It uses the current year, so "2-28" becomes 2-29 in a leap year and
                        // 3-1 otherwise.
                        val calendar: Calendar = Calendar.getInstance()
                        calendar[Calendar.MONTH] = month - 1
                        calendar[Calendar.DAY_OF_MONTH] = day
                        calendar.add(Calendar.DATE, 1)
                        // Calendar months are zero-based, hence the - 1 when setting and the + 1
                        // when reading back.
                        month = calendar[Calendar.MONTH] + 1
                        day = calendar[Calendar.DAY_OF_MONTH]
                    }
                    listOf(
                        String.format(
                            getRuleByName("TEMPLATE_EVERY_YEAR"),
                            month,
                            day,
                            times[1]
                        )
                    )
                }

                5 -> {
                    val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                    // A spanning range recovers with the every-day template instead of the
                    // working-day one.
                    if (bean.isSpanDays()) {
                        listOf(String.format(getRuleByName("TEMPLATE_EVERY_DAY"), times[1]))
                    } else {
                        listOf(String.format(getRuleByName("TEMPLATE_WORKING_DAY"), times[1]))
                    }
                }
                6 -> {
                    val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                    // When spanning, the small-week period and its start date are not used for
                    // recovery.
                    if (bean.isSpanDays()) {
                        listOf(String.format(getRuleByName("TEMPLATE_EVERY_DAY"), times[1]))
                    } else {
                        val periodStartDate: Long = bean.repeatValue?.toLong() ?: 0
                        listOf(
                            String.format(
                                getRuleByName("TEMPLATE_SMALL_WEEK"), times[1],
                                TimeUtils.formatDate(
                                    Date(periodStartDate),
                                    "yyyy-MM-dd"
                                )
                            )
                        )
                    }

                }
                7 -> {
                    val times = formatTimes(bean.isTimePoint == true, bean.multiTime)
                    // Mirrors type 6, with the big-week template when not spanning.
                    if (bean.isSpanDays()) {
                        listOf(String.format(getRuleByName("TEMPLATE_EVERY_DAY"), times[1]))
                    } else {
                        val periodStartDate: Long = bean.repeatValue?.toLong() ?: 0
                        listOf(
                            String.format(
                                getRuleByName("TEMPLATE_BIG_WEEK"), times[1],
                                TimeUtils.formatDate(
                                    Date(periodStartDate),
                                    "yyyy-MM-dd"
                                )
                            )
                        )
                    }

                }
                8 -> {
                    val time =
                        formatTimes(bean.isTimePoint == true, bean.multiTime)[1]
                    // Only the template choice depends on isSpanDays(); the end time is the sole
                    // format argument in both cases.
                    listOf(
                        String.format(
                            if (bean.isSpanDays()) {
                                getRuleByName("TEMPLATE_EVERY_DAY")
                            } else
                                getRuleByName("TEMPLATE_HOLIDAYS"), time
                        )
                    )
                }
                else -> {
                    // Unknown types give an empty list rather than null, so null only signals a
                    // time-point config.
                    ArrayList()
                }
            }
        } else {
            null
        }
    }

    companion object {
    }
}

/**
 * Orders strings by their integer value and is used to sort the time-point minute lists.
 */
class IntStringComparator : Comparator<String> {
    override fun compare(first: String, second: String): Int {
        // Compares numerically, so "9" sorts before "10", whereas string order would put "10"
        // first. A non-numeric string throws NumberFormatException.
        return compareValues(first.toInt(), second.toInt())
    }

}
