/*
 * Holds one configuration value read by Gson, whose JSON keys are fixed by the FIELD_ constants in
 * the companion object, and derives flags and timer lengths from it. itemValue carries a single
 * value that value and isOpenOrClose read, and multipleValue carries a list. multiTime carries a
 * start and an end time in minutes, which calcTimeGapDuration turns into a signed gap in seconds.
 * calculateDuration and isSpanDays both build on that gap: one folds a range that crosses midnight
 * into a positive length, and the other reports whether it crosses.
 */
package com.coloros.shortcuts.framework.db.entity

import com.coloros.shortcuts.base.utils.LogUtils2
import com.google.gson.annotations.SerializedName

class ConfigBean {
    @SerializedName(FIELD_INDEX)
    var index: Int? = null

    @JvmField
    @SerializedName(FIELD_ITEM_VALUE)
    var itemValue: String? = null

    @JvmField
    @SerializedName(FIELD_MULTIPLE_VALUE)
    var multipleValue: List<String>? = null

    @SerializedName(FIELD_TIME)
    var time: Int? = null

    @SerializedName(FIELD_ISTIMEPOINT)
    var isTimePoint: Boolean? = null

    @SerializedName(FIELD_TIMES)
    var multiTime: List<String>? = null

    @SerializedName(FIELD_ISEXECUTED)
    private var isExecuted: Boolean? = null

    @SerializedName(FIELD_REPEAT_TYPE)
    var repeatType: Int? = null

    @SerializedName(FIELD_REPEAT_VALUE)
    var repeatValue: String? = null

    val value: String?
        get() = itemValue

    /**
     * Returns the multipleValue list, not itemValue.
     */
    fun getItemValue(): List<String>? = multipleValue

    fun checkIsSupportNewControlApp(): Boolean {
        LogUtils2.logDebug(TAG, "repeatType=$repeatType")
        // True only when repeatType is exactly 1; null or any other value gives false.
        return if (repeatType == null) {
            false
        } else repeatType == 1
    }

    /**
     * 计算定时时长
     *
     * 结束时间早于开始时间（跨天）时计算出的时长为负值，
     * 需要补偿一天（SECONDS_PER_DAY）进行规避
     */
    fun calculateDuration(): Int {
        // A time point has no length, so 0 is returned before multiTime is read.
        if (this.isTimePoint == true) {
            return 0
        }

        var duration = calcTimeGapDuration(multiTime)
        // This branch also catches an equal start and end, or a null or unparsable list (gap 0),
        // and all of these become a full day. Example: multiTime ["1320", "60"] gives (60 - 1320)
        // * 60 = -75600, plus 86400 = 10800 seconds.
        if (duration <= 0) {
            duration += SECONDS_PER_DAY
        }

        LogUtils2.logDebug(TAG, "calculateDuration duration=$duration")
        return duration
    }

    /** 是否跨天，结束时间小于开始时间即跨天 */
    fun isSpanDays(): Boolean {
        // A gap of exactly 0, including the null or unparsable case, counts as not spanning days.
        return calcTimeGapDuration(multiTime) < 0
    }

    val isOpenOrClose: Boolean
        get() {
            // Only the strings enable and disable are recognised; anything else, null included, is
            // logged and read as off.
            return when (itemValue) {
                OPEN -> true
                CLOSE -> false
                else -> {
                    LogUtils2.logWarning(TAG, "item value error, itemValue=$itemValue")
                    false
                }
            }
        }

    fun setExcuted(excuted: Boolean) {
        isExecuted = excuted
    }

    fun setIsTimePoint(isTimePoint: Boolean?) {
        this.isTimePoint = isTimePoint
    }

    fun setItemValue(itemValue: String?) {
        this.itemValue = itemValue
    }

    fun setMultipleValue(multipleValue: List<String>?) {
        this.multipleValue = multipleValue
    }

    fun setTime(time: Int) {
        this.time = time
    }

    fun setTimes(multiTime: List<String>?) {
        this.multiTime = multiTime
    }

    companion object {
        private const val TAG = "ConfigBean"
        private const val OPEN = "enable"
        private const val CLOSE = "disable"

        private const val FIELD_INDEX = "index"
        private const val FIELD_ITEM_VALUE = "mItemValue"
        private const val FIELD_MULTIPLE_VALUE = "mMultipleValue"
        private const val FIELD_TIME = "mTime"

        private const val FIELD_TIMES = "multiTime"
        private const val FIELD_ISTIMEPOINT = "isTimePoint"
        const val FIELD_ISEXECUTED = "isExecuted"


        private const val START_TIME_INDEX = 0
        private const val END_TIME_INDEX = 1

        private const val SECONDS_PER_MINUTE = 60
        private const val HOURS_PER_DAY = 24
        private const val SECONDS_PER_DAY = 86400

        const val FIELD_REPEAT_TYPE = "repeatType"
        const val FIELD_REPEAT_VALUE = "repeatValue"

        @JvmStatic
        fun calcTimeGapDuration(timeArrayList: List<String>?): Int {
            var duration = 0
            // Only indices 0 and 1 are read. A null list leaves duration at 0. A list with fewer
            // than two entries, or a non-numeric entry, throws inside runCatching, is logged and
            // also leaves 0, since duration is assigned only after both parses succeed.
            timeArrayList?.run {
                kotlin.runCatching {
                    val endTime = Integer.parseInt(this[END_TIME_INDEX])
                    val startTime = Integer.parseInt(this[START_TIME_INDEX])
                    duration = (endTime - startTime) * SECONDS_PER_MINUTE
                    LogUtils2.logDebug(TAG,
                            "calcTimeGapDuration startTime=$startTime, endTime=$endTime, duration=$duration")
                }.onFailure {
                    LogUtils2.logWarning(TAG, "calcTimeGapDuration error, $it")
                }
            }

            return duration
        }
    }
}
