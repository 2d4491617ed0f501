/*
 * Formats and compares epoch-millisecond times for display, most results being Chinese labels such
 * as relative ages, day names and month/day dates, and it also reads image capture dates from EXIF
 * data. The Calendar and LocalDate helpers work in the device's default time zone. The day-count
 * checks compare the current clock against a timestamp stored under a caller's key in the
 * "shortcut" preferences file. getImageDateTime hands a Ref holder to readImageExifDate so that a
 * value set inside the SafeRunner block can be returned afterwards. No state is kept between
 * calls, and each call builds its own formatter.
 */
package com.coloros.shortcuts.base.utils

import android.content.Context
import android.media.ExifInterface
import android.net.Uri
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.abs

object TimeUtils {


    @JvmStatic
    fun formatRelativeTime(inputTime: String): String {
        val data = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // A null parse result is treated as time 0, so the difference becomes the whole time since
        // the epoch and lands in the days branch.
        val time = data.parse(inputTime)?.time ?: 0L
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - time
        // Elapsed milliseconds are bucketed and truncated: under one hour gives "刚刚", under a day
        // gives whole hours, and otherwise whole days, e.g. a 26-hour difference gives 26/24 = 1,
        // so "1天前".
        val displayTime = when {
            diff < 60 * 60 * 1000 -> "刚刚"
            diff >= 60 * 60 * 1000 && diff < 24 * 60 * 60 * 1000 -> "${diff / (60 * 60 * 1000)}小时前"
            diff >= 24 * 60 * 60 * 1000 -> "${diff / (24 * 60 * 60 * 1000)}天前"
            else -> ""
        }
        return displayTime
    }

    @JvmStatic
    fun formatRecentTime(timeStamp: Long): String {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - timeStamp
        // The first two buckets match formatRelativeTime, e.g. 5,400,000 ms (90 minutes) gives
        // "1小时前"; past a day, the inner when returns directly instead of assigning displayTime.
        val displayTime = when {
            diff < 60 * 60 * 1000 -> "刚刚"
            diff < 24 * 60 * 60 * 1000 -> "${diff / (60 * 60 * 1000)}小时前"
            else -> {
                val calendarNow = Calendar.getInstance()
                val calendar = Calendar.getInstance().apply {
                    timeInMillis = timeStamp
                }
                // Within the same year, days are counted by calendar day-of-year, not elapsed
                // hours; across a year boundary the count is forced to 4 so the month/day form is
                // used.
                val diffDays = when {
                    calendarNow[Calendar.YEAR] == calendar[Calendar.YEAR] ->
                        calendarNow[Calendar.DAY_OF_YEAR] - calendar[Calendar.DAY_OF_YEAR]

                    else -> 4
                }

                // Example: now is the 10th at 09:00 and the stamp is the 9th at 08:00, so diff is
                // 25 hours and diffDays is 1, giving "昨天"; a stamp on the 7th gives diffDays 3, so
                // "M月7日". MONTH is zero-based, hence the +1.
                return when (diffDays) {
                    1 -> "昨天"
                    2 -> "前天"
                    else -> {
                        val month = calendar[Calendar.MONTH] + 1
                        val day = calendar[Calendar.DAY_OF_MONTH]
                        "${month}月${day}日"
                    }
                }
            }
        }
        return displayTime
    }

    /**
     * 日期差数
     * @return days
     */
    @JvmStatic
    fun daysBetween(timeOfDay: Long): Long {

        val now = Instant.now()
        val specificInstant = Instant.ofEpochMilli(timeOfDay)
        // Both instants become local dates before their epoch days are subtracted, so only
        // calendar dates count: 23:59 yesterday gives 1 even though a minute may have passed. abs
        // makes future times count like past ones.
        val startDate = now.atZone(ZoneId.systemDefault()).toLocalDate()
        val endDate = specificInstant.atZone(ZoneId.systemDefault()).toLocalDate()

        return abs(endDate.toEpochDay() - startDate.toEpochDay())
    }

    /**
     * 短时(无时分秒)
     * @params millis?
     * @return 今年:"M月d日",其他年份:"yyyy年M月d日"
     */
    @JvmStatic
    fun formatDateShort(millis: Long?): String {
        if (millis == null) return ""

        val currentCalendar = Calendar.getInstance()
        val otherCalendar = Calendar.getInstance().apply {
            timeInMillis = millis
        }

        val currentYear = currentCalendar[Calendar.YEAR]
        val otherYear = otherCalendar[Calendar.YEAR]

        // Only the year picks the pattern, so a date in the current year omits the year, e.g.
        // "8月4日".
        return if (otherYear != currentYear) {
            SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(Date(millis))
        } else {
            SimpleDateFormat("M月d日", Locale.getDefault()).format(Date(millis))
        }
    }

    /**
     * 短时(无时分秒)
     * @params millis?
     * @return 今天,昨天,前天，8月4日，2024年8月4日
     */
    @JvmStatic
    fun formatDayLabel(millis: Long?): String {
        if (millis == null) return ""

        // 获取当前时间的日历实例
        val currentCalendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // The boundaries step back in fixed 24-hour spans from today's local midnight.
        val todayStart = currentCalendar.timeInMillis
        val yesterdayStart = todayStart - 24 * 60 * 60 * 1000
        val dayBeforeYesterdayStart = yesterdayStart - 24 * 60 * 60 * 1000
        val dayBeforeDayStart = dayBeforeYesterdayStart - 24 * 60 * 60 * 1000

        // 获取传入时间的日历实例
        val otherCalendar = Calendar.getInstance().apply {
            timeInMillis = millis
        }

        val currentYear = currentCalendar[Calendar.YEAR]
        val otherYear = otherCalendar[Calendar.YEAR]

        // The branches are checked in order and the first threshold met wins, so any time at or
        // after today's start, future ones included, is "今天". Times in the fourth day back get
        // "M月d日", and older times show the year only when it differs from now.
        return when {
            millis >= todayStart -> "今天"
            millis >= yesterdayStart -> "昨天"
            millis >= dayBeforeYesterdayStart -> "前天"
            millis >= dayBeforeDayStart -> SimpleDateFormat(
                "M月d日",
                Locale.getDefault()
            ).format(Date(millis))

            // Example: with today being Jan 2, a time on Dec 20 of the previous year reaches this
            // branch and gets "yyyy年M月d日".
            otherYear != currentYear -> SimpleDateFormat(
                "yyyy年M月d日",
                Locale.getDefault()
            ).format(Date(millis))

            else -> SimpleDateFormat("M月d日", Locale.getDefault()).format(Date(millis))
        }
    }

    @JvmStatic
    fun formatDate(date: Date, targetFormat: String): String {
        // The pattern is applied with the default locale; SimpleDateFormat throws
        // IllegalArgumentException for an invalid pattern.
        val dateFormat = SimpleDateFormat(targetFormat)
        return dateFormat.format(date)
    }
    /**
     * 格式化时间为分钟
     * @param timeOfDay 接收到的时间 毫秒数
     * @return 分钟
     */
    @JvmStatic
    fun minutesOfDay(timeOfDay: Long): Int {

        val calendar = Calendar.getInstance()
        val date = Date(timeOfDay)
        calendar.time = date
        val hours = calendar.get(Calendar.HOUR_OF_DAY)
        val minutes = calendar.get(Calendar.MINUTE)

        // Gives minutes since local midnight, 0 to 1439, e.g. 14:30 gives 14 * 60 + 30 = 870.
        return hours * 60 + minutes
    }

    /**
     * 获取图库或相册中图片的时间信息
     * @param path 图片路径
     * @param context 上下文
     */
    @JvmStatic
    fun getImageDateTime(path: String?, context: Context): String? {
        // The holder's element stays null unless readImageExifDate assigns it inside the block.
        val dateTime = Ref.ObjectRef<String>()
        LogUtils2.logDebug(TAG, "getImageExiInterface:" + path.isNullOrEmpty())
        if (path.isNullOrEmpty()) {
            return null
        }
        SafeRunner.runSafely(TAG, "getImageExiInterface error") {
            readImageExifDate(context, path, dateTime)
        }
        return dateTime.element
    }

    @JvmStatic
    private fun readImageExifDate(
        context: Context,
        path: String,
        dateTime: Ref.ObjectRef<String>
    ) {
        // The string is parsed as a Uri and resolved to a file path, and the local path shadows
        // the parameter.
        val uri = Uri.parse(path)
        val path = BitmapUtils.getFilePathFromUri(context, uri)
        LogUtils2.logDebug(TAG, "getImageExiInterface path:" + path.isNullOrEmpty())
        if (path.isNullOrEmpty()) {
            return
        }
        val exifInterface = ExifInterface(path)
        // orientation holds the EXIF DateTime attribute in "yyyy:MM:dd HH:mm:ss" form; when it is
        // absent, the current time is formatted in that same pattern so callers get one shape.
        val orientation = exifInterface.getAttribute(ExifInterface.TAG_DATETIME)
        dateTime.element = orientation
            ?: formatDate(
                Date(System.currentTimeMillis()),
                "yyyy:MM:dd HH:mm:ss"
            )
    }

    /**
     * 时间范式转换
     * @param currentTimeStamp 时间
     * @param currentFormat 当前格式
     * @param targetFormat 目标格式
     * @return 转换范式的时间
     */
    @JvmStatic
    fun convertTimeFormat(
        currentTimeStamp: String,
        currentFormat: String,
        targetFormat: String
    ): String {
        val currentFormat = SimpleDateFormat(currentFormat)
        val date = currentFormat.parse(currentTimeStamp)
        // If parsing yields null, the input string is returned unchanged;
        // SimpleDateFormat.parse(String) throws ParseException for text it cannot read.
        return date?.let { formatDate(it, targetFormat) } ?: currentTimeStamp
    }

    @JvmStatic
    fun parseTimeOfDay(time: String): Long {
        try {
            // Parsing only a time of day puts the date on 1970-01-01 in the default zone, so the
            // result is that local time's offset from the epoch, e.g. "08:00:00" in UTC+8 gives 0.
            // A parse failure also returns 0.
            val timeFormat = SimpleDateFormat("HH:mm:ss")
            val date = timeFormat.parse(time)
            return date?.time ?: 0
        } catch (e: Exception) {
            LogUtils2.logDebug(TAG, "getTime  ${e.message}")
            return 0
        }
    }

    /**
     * 将秒数格式化为分和秒
     * @param timeStamp 秒数
     * @return 以分和秒组成的时间，便于显示
     */
    @JvmStatic
    fun formatDuration(timeStamp: Long): String {
        // Seconds become mm:ss, e.g. 125 gives "02:05"; minutes are not capped, so 3700 gives
        // "61:40".
        return if (timeStamp < 60) {
            String.format("00:%02d", timeStamp)
        } else {
            val minutes = timeStamp / 60
            val remainingSeconds = timeStamp % 60
            String.format("%02d:%02d", minutes, remainingSeconds)
        }
    }

    /**
     * 判断字符串是时间格式
     * @param time 时间
     * @return true: 是  false: 不是
     */
    @JvmStatic
    fun isLegalTime(time: String?): Boolean {
        if (time.isNullOrEmpty()) {
            return false
        }
        LogUtils2.logDebug(TAG, "isLegalDate time = $time")
        try {
            val sdf = SimpleDateFormat("HH:mm:ss")
            // The input is legal only when formatting the parsed value reproduces it exactly, so
            // "9:05:00" (formats as "09:05:00") and "25:00:00" (lenient parse formats as
            // "01:00:00") are rejected.
            return time == sdf.format(sdf.parse(time))
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 获取给定key值的cache距离初始化的时间是否大于一天，key由传入值给定
     * 大于一天返回true，小于等于一天返回false
     */
    @JvmStatic
    fun moreThanOneDay2(key: String): Boolean {
        // A missing key yields 0, so diff is nearly the whole epoch and the result is true; abs
        // counts a stored future time like a past one.
        val timeStamp = SpUtils.getLong(NAME, key, 0)
        val currentTime = System.currentTimeMillis()
        val diff = abs(currentTime - timeStamp)
        val display =
            diff > 24 * 60 * 60 * 1000
        if (display) {
            LogUtils2.logDebug(TAG, "moreThanOneDay() true   $key")
        } else {
            LogUtils2.logDebug(TAG, "moreThanOneDay() false  $key")
        }
        return display
    }
    /**
     * 获取给定key值的cache距离初始化的时间是否大于X天，key由传入值给定。X由传入值给定
     * 大于X天返回true，小于等于X天返回false
     */
    @JvmStatic
    fun moreThanXDays(key: String,multiple:Int): Boolean {
        val timeStamp = SpUtils.getLong(NAME, key, 0)
        val currentTime = System.currentTimeMillis()
        val diff = abs(currentTime - timeStamp)
        // multiple is widened to Long before multiplying because, e.g., 30 days is 2,592,000,000
        // ms, beyond Int range. A multiple of 0 makes any nonzero difference true.
        val display =
            diff > multiple.toLong() * 24 * 60 * 60 * 1000
        if (display) {
            LogUtils2.logDebug(TAG, "moreThanXDay() true   $key")
        } else {
            LogUtils2.logDebug(TAG, "moreThanXDay() false  $key")
        }
        return display
    }

    private const val TAG = "TimeUtils"
    /**
     * This is the preferences file read by both day checks.
     */
    private const val NAME = "shortcut"
}
