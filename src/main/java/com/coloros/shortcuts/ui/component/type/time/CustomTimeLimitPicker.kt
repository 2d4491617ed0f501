/*
 * Provides a time picker view with an hour wheel, a minute wheel and a third control that shows
 * either AM/PM or, in day mode, one of two day labels. The time lives in the wheels and in the
 * amSelected and currentDay fields. The currentHour property converts between the wheel value and
 * a 0-23 hour, and each user change or programmatic set ends in notifyTimeChanged, which passes
 * that hour and the minute to the listener. The third control is a number picker or a button,
 * depending on what the inflated layout holds, and refreshAmPmView sends its update to the day
 * display or the AM/PM display. onMeasure spreads the visible wheels across the width,
 * dispatchDraw paints two divider lines behind the selection row, and each scroll stop sends a
 * spoken summary of the time to accessibility services.
 */
package com.coloros.shortcuts.ui.component.type.time

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.picker.COUINumberPicker

import com.coloros.shortcuts.framework.ArrayRes

import com.coloros.shortcuts.R.array
import com.coloros.shortcuts.R.attr
import com.coloros.shortcuts.R.dimen
import com.coloros.shortcuts.R
import com.coloros.shortcuts.R.layout
import com.coloros.shortcuts.R.string
import com.coloros.shortcuts.R.style
import com.coloros.shortcuts.R.styleable

import java.util.Calendar
import java.util.Locale

/**
 * The default style attribute and style resource apply when the view is inflated without its own
 * style, and JvmOverloads lets code build it with only a context.
 */
open class CustomTimeLimitPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = attr.couiTimePickerStyle,
    defStyleRes: Int = style.TimePickerStyle //  set the style
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Container whose children are the wheels that onMeasure measures and pads.
     */
    private val timePickers: LinearLayout
    lateinit var hourSpinner: COUINumberPicker
    private val hourText: TextView
    lateinit var minuteSpinner: COUINumberPicker
    private val minuteText: TextView

    /**
     * Init sets exactly one of amPmSpinner and amPmButton, depending on the view type found under
     * R.id.amPm, and leaves the other null.
     */
    var amPmSpinner: COUINumberPicker? = null
    private var amPmButton: Button? = null
    /**
     * Indexed by Calendar.AM (0) and Calendar.PM (1) in updateAmPmPicker, and by the same 0/1
     * split in announceTime.
     */
    private val amPmStrings: Array<String>

    /**
     * Return whether the time is 24 hours
     */
    var is24HourView = false
        /**
         * Set whether the time is 24 hours
         */
        set(value) {
            // Returning early skips the range change and layout request when the mode does not
            // change.
            if (field == value) {
                return
            }

            // make sure we keep the same hour when we switch
            val hour = currentHour
            field = value
            // The hour is read as 0-23 under the old mode before the range changes, then written
            // back under the new one. For example, 3 PM read in 12-hour mode is 15, which becomes
            // wheel value 15 in 24-hour mode.
            updatePickerRanges()
            currentHour = hour
            refreshAmPmView()
            hourSpinner.requestLayout()
        }

    // whether this is AM
    private var amSelected = false

    /**
     * Created from the locale in setCurrentLocale and read once in init so the wheels start at the
     * current hour and minute.
     */
    private var calendar: Calendar? = null

    /**
     * Init sets DEFAULT_LISTENER, so notifyTimeChanged has a receiver until a client sets its own;
     * setting null stops notifications.
     */
    private var onTimeChangedListener: OnTimeChangedListener? = null

    private var locale: Locale? = null

    private var pendingHour = 0
    private var pendingMinute = 0


    /**
     * Upper bound on the measured width, taken from couiPickersMaxWidth. A value of 0 means no
     * limit, because onMeasure applies it only when it falls in 1..widthSize.
     */
    private val maxWidth: Int

    /**
     * Backs the isEnabled/setEnabled overrides, so the enabled state is tracked here as well as on
     * the child controls.
     */
    private var enabled = true

    /**
     * Indexes in timePickers of the first and last visible wheels, recomputed on each onMeasure;
     * -1 means none has been found yet. In RTL the two are swapped, so they name the screen-left
     * and screen-right wheels.
     */
    var mLeftPickerPosition: Int = -1
    var mRightPickerPosition: Int = -1

    /**
     * Height in pixels of each divider line drawn in dispatchDraw, never less than 1.
     */
    private val dividerHeight: Int

    /**
     * Distance of each divider line from the view's vertical centre.
     */
    private var selectedBackgroundRadius = 0

    /**
     * Horizontal inset of the divider lines from both edges of the view.
     */
    private var selectedBackgroundPadding = 0

    /**
     * Two day labels: index 0 is shown when currentDay is true, and index 1 otherwise.
     */
    private val dayStrings = context.resources.getStringArray(ArrayRes.time_picker_day_array)
    var currentDay = true
        set(value) {
            // The display only changes in day mode; in AM/PM mode the value is kept but not shown.
            if (field != value) {
                field = value
                if (showDayMode) {
                    updateDayDisplay()
                }
            }
        }
    var showDayMode = false
        set(value) {
            // Switching modes swaps the spinner labels; a button gets its label from
            // refreshAmPmView instead. Turning the mode on also installs the container click
            // handler, which does nothing after the mode is turned off again, because onAmPmClick
            // checks the flag. The text size is refitted because the two label sets can differ in
            // width.
            field = value
            if (value) {
                amPmSpinner?.setDisplayedValues(dayStrings)
                setupAmPmClickListener()
            } else {
                amPmSpinner?.setDisplayedValues(amPmStrings)
            }
            updateAmPmTextSize()
            refreshAmPmView()
        }

    fun interface OnTimeChangedListener {
        /**
         * [CustomTimeLimitPicker] 选择状态变更回调监听
         *
         * @param view      回调 View
         * @param hourOfDay 小时
         * @param minute    分钟
         */
        fun onTimeChanged(view: CustomTimeLimitPicker, hourOfDay: Int, minute: Int)
    }

    var currentHour: Int
        /**
         * @return The current hour in the range (0-23).
         */
        get() {
            // In 12-hour mode the wheel holds 1-12 and amSelected picks the half. Wheel 12 with AM
            // gives 12 % 12 = 0, wheel 12 with PM gives 0 + 12 = 12, and wheel 3 with PM gives 15.
            // In 24-hour and day modes the wheel value is returned unchanged.
            val spinnerValue = hourSpinner.value
            return when {
                showDayMode -> spinnerValue
                is24HourView -> spinnerValue
                amSelected -> spinnerValue % 12
                else -> spinnerValue % 12 + 12
            }
        }
        /**
         * Set the current hour.
         */
        set(newCurrentHour) {
            // An equal value returns before touching the wheels, so the listener is not called.
            if (newCurrentHour == currentHour) {
                return
            }
            pendingHour = newCurrentHour
            var hour = newCurrentHour

            // Maps 0-23 onto the 1-12 wheel and sets the half: 15 becomes 3 PM, 12 stays 12 PM, 0
            // becomes 12 AM, and 9 stays 9 AM.
            if (!showDayMode && !is24HourView) {
                if (newCurrentHour >= 12) {
                    amSelected = false
                    if (hour > 12) {
                        hour -= 12
                    }
                } else {
                    amSelected = true
                    if (newCurrentHour == 0) {
                        hour = 12
                    }
                }
                refreshAmPmView()
            }
            hourSpinner.value = hour
            notifyTimeChanged()
        }

    var currentMinute: Int
        /**
         * Get the current minute
         */
        get() = minuteSpinner.value

        /**
         * Set the current minute (0-59).
         */
        set(newCurrentMinute) {
            if (newCurrentMinute == currentMinute) {
                return
            }
            pendingMinute = newCurrentMinute
            minuteSpinner.value = newCurrentMinute
            notifyTimeChanged()
        }

    /**
     * The hour goes through the currentHour getter, so the listener gets the 0-23 form in 12-hour
     * mode rather than the 1-12 wheel value.
     */
    private fun notifyTimeChanged() {
        if (onTimeChangedListener != null) {
            onTimeChangedListener!!.onTimeChanged(this, currentHour, currentMinute)
        }
    }

    /**
     * Order matters here. The locale creates the calendar, then inflation creates the views and
     * the third control is wired up. Wheel ranges are set before the wheels receive the current
     * time, and the default listener is installed before those writes call notifyTimeChanged.
     */
    init {

        // 关闭 picker 的 dark mode
        COUIDarkModeUtil.setForceDarkAllow(this, false)

        // initialization based on locale
        setCurrentLocale(Locale.getDefault())

        // process style attributes
        var typeArray: TypedArray = context.obtainStyledAttributes(
            attrs, styleable.COUIPickersCommonAttrs,
            defStyleAttr, defStyleRes
        )
        maxWidth = typeArray.getDimensionPixelSize(styleable.COUIPickersCommonAttrs_couiPickersMaxWidth, 0)

        // The TypedArray must not be used after recycle, so maxWidth is read before it.
        typeArray.recycle()

        // 分割线默认的高度
        dividerHeight = resources.getDimensionPixelOffset(dimen.coui_number_picker_background_divider_height).toDouble().coerceAtLeast(1.0).toInt()

        // inflate content
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaches the layout's views to this FrameLayout, so the findViewById calls below find
        // them.
        layoutInflater.inflate(layout.coui_time_limit_picker, this, true)

        // 分钟
        minuteText = findViewById(R.id.coui_timepicker_minute_text)
        hourText = findViewById(R.id.coui_timepicker_hour_text)

        // hour
        hourSpinner = findViewById(R.id.hour)
        // The wheel callbacks forward to private handlers, which take this view as a parameter.
        hourSpinner.setOnValueChangedListener { picker, oldVal, newVal -> onHourChanged(this, picker, oldVal, newVal) }
        hourSpinner.setOnScrollingStopListener { onHourScrollStop(this) }
        hourSpinner.setUnitText("")

        /**
         *  set the Text Alignment
         */
        minuteText.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        hourText.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

        timePickers = findViewById(R.id.time_pickers)

        // minute
        minuteSpinner = findViewById(R.id.minute)
        minuteSpinner.setTwoDigitFormatter()
        minuteSpinner.setMinValue(0)
        minuteSpinner.setMaxValue(59)
        minuteSpinner.setUnitText("")
        // The minute wheel uses a fixed 0-59 range shown in two digits, and repeats every 100 ms
        // while it is long-pressed.
        minuteSpinner.setOnLongPressUpdateInterval(100L)
        minuteSpinner.setOnValueChangedListener { picker, oldVal, newVal -> onMinuteChanged(this, picker, oldVal, newVal) }
        minuteSpinner.setOnScrollingStopListener { onMinuteScrollStop(this) }

        // AM/PM
        amPmStrings = context.resources.getStringArray(array.coui_time_picker_ampm)

        val amPmView: View? = findViewById(R.id.amPm)
        // A Button toggles on each click. A number picker gets the two values 0 and 1, which match
        // the label indexes.
        if (amPmView is Button) {
            amPmSpinner = null
            amPmButton = amPmView
            amPmButton?.setOnClickListener { view ->
                onAmPmButtonClick(this, view)
            }
        } else {
            amPmButton = null
            amPmSpinner = amPmView as COUINumberPicker
            amPmSpinner?.setMinValue(0)
            amPmSpinner?.setMaxValue(1)
            amPmSpinner?.setDisplayedValues(amPmStrings)
            amPmSpinner?.setOnValueChangedListener { picker, oldVal, newVal -> onAmPmValueChanged(this, picker, oldVal, newVal) }
            amPmSpinner?.setOnScrollingStopListener { onAmPmScrollStop(this) }
        }

        // update controls to initial state
        updatePickerRanges()
        // Sets the wheel ranges and the AM/PM display before any value is written.
        refreshAmPmView()

        // Start with the no-op default listener
        onTimeChangedListener = DEFAULT_LISTENER
        if (calendar != null) {
            // setCurrentLocale has just created the calendar, so this branch runs and the wheels
            // start at the current local hour and minute.
            currentHour = calendar!![Calendar.HOUR_OF_DAY]
            currentMinute = calendar!![Calendar.MINUTE]
        }
        if (!isEnabled) {
            isEnabled = false
        }
        // Move the AM/PM spinner to the end if the time pattern has no AM/PM marker
        reorderAmPmSpinner()

        // The hour and minute abbreviations are added as spoken suffixes only when the hour
        // spinner reports that accessibility is on.
        if (hourSpinner.isAccessibilityEnable) {
            hourSpinner.addTalkbackSuffix(context.getString(string.coui_hour_abbreviation))
            minuteSpinner.addTalkbackSuffix(context.getString(string.coui_minute_abbreviation))
        }

        // 选中项背景的圆角半径
        selectedBackgroundRadius = context.resources.getDimensionPixelOffset(dimen.coui_selected_background_radius)

        // 选中项背景的左右内填充
        selectedBackgroundPadding = context.resources.getDimensionPixelOffset(dimen.coui_selected_background_horizontal_padding)

        // 当前UI元素需要被无障碍发现
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * Asks the platform for the locale's best hour-minute pattern. When the pattern has no 'a'
     * marker, the spinner is removed and re-added so it becomes the last child of its parent; a
     * button is never moved.
     */
    private fun reorderAmPmSpinner() {
        // Move the AM/PM spinner to the end if the time pattern has no AM/PM marker
        val pattern: String = DateFormat.getBestDateTimePattern(Locale.getDefault(), "hm")
        if (!pattern.contains("a")) {
            val am = amPmSpinner
            if (am != null) {
                val parent = am.parent as ViewGroup
                parent.removeView(am)
                parent.addView(am)
            }
        }
    }

    private fun setupAmPmClickListener() {
        // Returns when neither control exists. Otherwise it makes the control's parent clickable,
        // so a tap anywhere on it toggles the day, and each call replaces the previous listener.
        val amPmView: View = amPmButton ?: amPmSpinner ?: return

        (amPmView.parent as? ViewGroup)?.let { container ->
            container.isClickable = true
            container.isFocusable = true
            container.setOnClickListener { view ->
                onAmPmClick(this, view)
            }
        }
    }

    /**
     * Single entry point for redrawing the third control: day mode shows the day label, and every
     * other mode shows the AM/PM state.
     */
    private fun refreshAmPmView() {
        if (showDayMode) {
            updateDayDisplay()
        } else {
            updateAmPmPicker()
        }
    }

    private fun updateAmPmPicker() {
        // In 24-hour mode the control is hidden. Otherwise Calendar.AM (0) or Calendar.PM (1) sets
        // the spinner value or selects the button label.
        if (is24HourView) {
            when {
                amPmSpinner != null -> {
                    amPmSpinner!!.visibility = GONE
                }
                amPmButton != null -> {
                    amPmButton!!.visibility = GONE
                }
            }
        } else {
            val index = if (amSelected) Calendar.AM else Calendar.PM
            if (amPmSpinner != null) {
                amPmSpinner!!.value = index
                amPmSpinner?.visibility = VISIBLE
            } else if (amPmButton != null) {
                amPmButton!!.text = amPmStrings[index]
                amPmButton!!.visibility = VISIBLE
            }
        }
    }

    private fun updatePickerRanges() {
        // 24-hour mode uses 0-23 in two digits and 12-hour mode uses 1-12. Both wheels wrap, so
        // scrolling past 59 minutes continues at 0.
        if (is24HourView) {
            hourSpinner.setMinValue(0)
            hourSpinner.setMaxValue(23)
            hourSpinner.setTwoDigitFormatter()
        } else {
            hourSpinner.setMinValue(1)
            hourSpinner.setMaxValue(12)
        }
        hourSpinner.setWrapSelectorWheel(true)
        minuteSpinner.setWrapSelectorWheel(true)
    }

    private fun onAmPmClick(view: CustomTimeLimitPicker, amPmView: View?) {
        // Container tap handler. It does nothing outside day mode, so in AM/PM mode a tap on the
        // container does not flip the half.
        if (view.showDayMode) {
            view.currentDay = !view.currentDay
            view.refreshAmPmView()
            view.notifyTimeChanged()
        }
    }

    //region AM/PM spinner
    private fun onAmPmValueChanged(
        view: CustomTimeLimitPicker,
        picker: COUINumberPicker,
        oldVal: Int,
        newVal: Int
    ) {
        picker.requestFocus()
        // In day mode the selected index sets the day, with 0 meaning currentDay is true. In AM/PM
        // mode the flag is flipped rather than read from newVal, because the spinner has only the
        // values 0 and 1, so any change moves to the other one.
        if (view.showDayMode) {
            view.currentDay = (newVal == 0)
        } else {
            view.amSelected = !view.amSelected
        }

        view.refreshAmPmView()
        view.notifyTimeChanged()
    }

    private fun onAmPmScrollStop(view: CustomTimeLimitPicker) {
        // The spoken summary is sent only when scrolling stops, not on every value step.
        view.announceTime()
    }
    //endregion

    private fun updateAmPmTextSize() {
        // Fits the widest label into the spinner's inner width by trying sizes from 14dp down to
        // 3dp, stepping by the display density (at least 1px). At density 2 it tries 28px, 26px
        // and so on down to 6px. The first fitting size becomes the focused size and the normal
        // size is one step smaller; if nothing fits, 3dp is used. A button is not resized.
        val spinner = amPmSpinner ?: return

        val displayStrings = if (showDayMode) dayStrings else amPmStrings
        if (displayStrings.isEmpty()) return

        val availableWidth = spinner.width - spinner.paddingLeft -
                spinner.paddingRight - (spinner.numberPickerPaddingLeft +
                spinner.numberPickerPaddingRight)

        // Before layout the width is zero or less, so the fit is retried on the next main-thread
        // message.
        if (availableWidth <= 0) {
            post {
                updateAmPmTextSize()
            }
            return
        }

        val minTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            3.0f,
            resources.displayMetrics
        )
        val maxTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            14.0f,
            resources.displayMetrics
        )
        var targetTextSize = minTextSize

        val textPaint = Paint().apply {
            isAntiAlias = true
            textSize = maxTextSize
        }

        // 找出最长的文本
        var longestText = displayStrings[0]
        // Widths are compared at the largest size, and the widest label found there is the one
        // used at each smaller size.
        var maxWidth = textPaint.measureText(longestText)
        for (i in 1..displayStrings.lastIndex) {
            val currentWidth = textPaint.measureText(displayStrings[i])
            if (maxWidth < currentWidth) {
                maxWidth = currentWidth
                longestText = displayStrings[i]
            }
        }

        // An empty widest label leaves nothing to fit, so the current sizes stay.
        if (longestText.isEmpty()) return

        // 每次缩小字号的步长
        val textSizeStepSpace = resources.displayMetrics.density.coerceAtLeast(1.0f)

        // 从大到小计算可以合适的字号
        var candidateTextSize = maxTextSize
        while (candidateTextSize >= minTextSize) {
            textPaint.textSize = candidateTextSize

            if (textPaint.measureText(longestText) <= availableWidth) {
                targetTextSize = candidateTextSize
                break
            }
            candidateTextSize -= textSizeStepSpace
        }
        spinner.setNormalTextSize((targetTextSize - textSizeStepSpace).toInt())
        spinner.setFocusTextSize(targetTextSize.toInt())
    }

    //region hour spinner
    /**
     * Called by the hour spinner.
     */
    private fun onHourChanged(view: CustomTimeLimitPicker, picker: COUINumberPicker, oldVal: Int, newVal: Int) {
        // Notify the listener to show time
        view.notifyTimeChanged()
    }

    /**
     * The hour and minute wheels also announce only when scrolling stops.
     */
    private fun onHourScrollStop(view: CustomTimeLimitPicker) {
        view.announceTime()
    }
    //endregion

    //region minute spinner
    /**
     * Called by the minute spinner.
     */
    private fun onMinuteChanged(
        view: CustomTimeLimitPicker,
        picker: COUINumberPicker,
        oldVal: Int,
        newVal: Int
    ) {
        // Notify the listener to show time
        view.notifyTimeChanged()
    }

    private fun onMinuteScrollStop(view: CustomTimeLimitPicker) {
        view.announceTime()
    }
    //endregion

    private fun onAmPmButtonClick(view: CustomTimeLimitPicker, amPmView: View) {
        // Button version of onAmPmValueChanged: each click flips either the day or the half, then
        // redraws and notifies.
        amPmView.requestFocus()
        if (view.showDayMode) {
            view.currentDay = !view.currentDay
        } else {
            view.amSelected = !view.amSelected
        }

        view.refreshAmPmView()
        view.notifyTimeChanged()
    }

    //region
    private fun updateDayDisplay() {
        // Index 0 is the current day. This shows the control even when updateAmPmPicker would hide
        // it in 24-hour mode.
        val index = if (currentDay) 0 else 1
        if (amPmSpinner != null) {
            amPmSpinner!!.value = index
            amPmSpinner?.visibility = VISIBLE
        } else if (amPmButton != null) {
            amPmButton!!.text = dayStrings[index]
            amPmButton!!.visibility = VISIBLE
        }
    }
    //endregion

    /**
     * Used to save / restore state of time picker
     */
    class SavedState : View.BaseSavedState {

        /**
         * Saved in the form returned by currentHour and restored through the same setter.
         */
        val hour: Int

        val minute: Int

        constructor(superState: Parcelable, hour: Int, minute: Int) : super(superState) {
            this.hour = hour
            this.minute = minute
        }

        constructor(parcel: Parcel) : super(parcel) {
            hour = parcel.readInt()
            minute = parcel.readInt()
        }

        /**
         * Writes hour and then minute after the superclass data. The Parcel constructor reads them
         * back in the same order, so the two methods must change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(hour)
            dest.writeInt(minute)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            /**
             * JvmField exposes CREATOR as a static field, which the platform looks up by that name
             * when it unparcels the state.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Builds each child's measure spec from the parent spec minus this view's padding and the
     * child's margins, plus the child's own layoutParams size. The child's layoutParams must be
     * MarginLayoutParams.
     */
    private fun measurePickerChild(child: View, widthChild: Int, heightChild: Int) {
        val params = child.layoutParams as MarginLayoutParams
        child.measure(
            getChildMeasureSpec(
                widthChild,
                paddingLeft + paddingRight + params.leftMargin + params.rightMargin, params.width
            ),
            getChildMeasureSpec(
                heightChild,
                paddingTop + paddingBottom + params.topMargin + params.bottomMargin, params.height
            )
        )
    }

    fun isRtl(): Boolean {
        // Uses the default locale's text direction, not this view's layout direction.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

    private fun setCurrentLocale(locale: Locale) {
        // Skips rebuilding the calendar when the locale is unchanged.
        if (locale == this.locale) {
            return
        }
        this.locale = locale
        calendar = Calendar.getInstance(locale)
    }

    fun setCurrentTime(hour: Int, minute: Int) {
        // Uses the same 12-hour conversion as the currentHour setter, but writes both wheels
        // before one listener call, so the listener never sees the new hour with the old minute.
        // It returns early only when both values already match.
        if (minute == currentMinute && hour == currentHour) {
            return
        }
        var hourForSpinner = hour

        if (!showDayMode && !is24HourView) {
            if (hour >= 12) {
                amSelected = false
                if (hourForSpinner > 12) {
                    hourForSpinner -= 12
                }
            } else {
                amSelected = true
                if (hour == 0) {
                    hourForSpinner = 12
                }
            }
            refreshAmPmView()
        }
        hourSpinner.value = hourForSpinner
        minuteSpinner.value = minute
        notifyTimeChanged()
    }

    /**
     * The lines are drawn before super, so the wheels paint over them. With height 300 and radius
     * 40 the lines start at y 110 and y 190, each dividerHeight tall and inset by
     * selectedBackgroundPadding on both sides, in the hour spinner's background colour.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // 选中项上下两条分割线
        val paint = Paint()
        paint.color = hourSpinner.backgroundColor
        val topLineY = (height / 2.0f - selectedBackgroundRadius).toInt()
        canvas.drawRect(
            selectedBackgroundPadding.toFloat(), topLineY.toFloat(),
            (width - selectedBackgroundPadding).toFloat(), (topLineY + dividerHeight).toFloat(), paint
        )
        val bottomLineY = (height / 2.0f + selectedBackgroundRadius).toInt()
        canvas.drawRect(
            selectedBackgroundPadding.toFloat(), bottomLineY.toFloat(),
            (width - selectedBackgroundPadding).toFloat(), (bottomLineY + dividerHeight).toFloat(), paint
        )
        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posts the refit so it runs after the current layout pass instead of inside it.
        post {
            updateAmPmTextSize()
        }
    }

    /**
     * Caps the width at maxWidth, measures each visible wheel, and splits the leftover width
     * equally between left padding on the first visible wheel and right padding on the last, which
     * centres the group. For example, width 400 with three visible wheels of 80 each leaves 160,
     * so each outer side gets 80.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var mode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)

        // 当前宽度超出最大宽度时，调整为最大宽度
        if (maxWidth in 1..widthSize) {
            widthSize = maxWidth
        }

        val limitedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, mode)
        // Positions of the first and last visible pickers
        mLeftPickerPosition = -1
        val pickerNum: Int = timePickers.childCount

        // 因为，子View中不一定那全的都有，所以，这里统计一下实际的数目，然后通过剩下可用的空间可分配给第一和最后一个picker
        for (i in 0 until pickerNum) {
            val current: View = timePickers.getChildAt(i)
            if ((current is COUINumberPicker) && (current.visibility == VISIBLE)) {
                if (mLeftPickerPosition == -1) {
                    mLeftPickerPosition = i
                }
                mRightPickerPosition = i
            }
        }
        for (i in 0 until pickerNum) {
            val current: View = timePickers.getChildAt(i)
            if ((current is COUINumberPicker) && (current.visibility == VISIBLE)) {
                val numberPicker = current

                // 需要“强制还原”padding的值到0
                numberPicker.clearNumberPickerPadding()
                // Padding is cleared just before measuring, because this pass sets it again below
                // from the remaining width.
                measurePickerChild(current, widthMeasureSpec, heightMeasureSpec)
                widthSize -= numberPicker.measuredWidth
            }
        }
        val pickerPadding = widthSize / 2
        if (isRtl()) {
            // In RTL the first child in index order sits on the right, so the indexes are swapped
            // before the padding is applied.
            mLeftPickerPosition = mRightPickerPosition.also { mRightPickerPosition = mLeftPickerPosition }
        }
        val leftChildView: View? = timePickers.getChildAt(mLeftPickerPosition)
        if (leftChildView is COUINumberPicker) {
            leftChildView.setNumberPickerPaddingLeft(pickerPadding)
        }
        val rightChildView = timePickers.getChildAt(mRightPickerPosition)
        if (rightChildView is COUINumberPicker) {
            rightChildView.setNumberPickerPaddingRight(pickerPadding)
        }
        // The superclass measures with the capped width spec.
        super.onMeasure(limitedWidthMeasureSpec, heightMeasureSpec)
    }

    override fun getBaseline(): Int {
        return hourSpinner.baseline
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // Returns null when the superclass has no state to save.
        return if (superState != null) SavedState(superState, currentHour, currentMinute) else null
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val ss: SavedState = state as SavedState
        super.onRestoreInstanceState(ss.superState)
        // Hour is restored before minute, each through its setter, so the listener may be called
        // up to twice.
        currentHour = ss.hour
        currentMinute = ss.minute
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    fun setNormalTextColor(selectedTextColor: Int) {
        // Applies the colour to each wheel that exists; the AM/PM button is left unchanged.
        hourSpinner.setNormalTextColor(selectedTextColor)
        minuteSpinner.setNormalTextColor(selectedTextColor)
        if (amPmSpinner != null) {
            amPmSpinner!!.setNormalTextColor(selectedTextColor)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Repeated calls with the same value do nothing; otherwise the state goes to both wheels
        // and to whichever third control exists.
        if (this.enabled == enabled) {
            return
        }
        super.setEnabled(enabled)
        minuteSpinner.isEnabled = enabled
        hourSpinner.isEnabled = enabled
        if (amPmSpinner != null) {
            amPmSpinner!!.isEnabled = enabled
        } else if (amPmButton != null) {
            amPmButton!!.isEnabled = enabled
        }
        this.enabled = enabled
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the calendar only when the new configuration's locale differs from the stored
        // one.
        setCurrentLocale(newConfig.locale)
    }

    private fun announceTime() {
        // Builds comma-separated text from the day or AM/PM label, the hour wheel text with the
        // hour abbreviation, and the minute wheel text with the minute abbreviation. 24-hour mode
        // leaves out the leading label.
        val formattedTime: String? = if (showDayMode) {
            val dayContent = if (currentDay) {
                dayStrings[0]
            } else {
                dayStrings[1]
            }
            dayContent + "," +
                    hourSpinner.currentText +
                    context.getString(string.coui_hour_abbreviation) + "," +
                    minuteSpinner.currentText +
                    context.getString(string.coui_minute_abbreviation)
        } else {
            val amPmContent =
                if (amSelected) amPmStrings[0] else amPmStrings[1]
            if (is24HourView) {
                hourSpinner.currentText +
                        context.getString(string.coui_hour_abbreviation) + "," +
                        minuteSpinner.currentText +
                        context.getString(string.coui_minute_abbreviation)
            } else {
                amPmContent + "," +
                        hourSpinner.currentText +
                        context.getString(string.coui_hour_abbreviation) + "," +
                        minuteSpinner.currentText +
                        context.getString(string.coui_minute_abbreviation)
            }
        }
        announceForAccessibility(formattedTime)
    }

    fun setOnTimeChangedListener(onTimeChangedListener: OnTimeChangedListener?) {
        // Null is accepted, and notifyTimeChanged then skips the call.
        this.onTimeChangedListener = onTimeChangedListener
    }

    /**
     * 设置各 picker 显示的行数
     */
    fun setRowNumber(selectorNum: Int) {
        // Values of zero or less are ignored.
        if (selectorNum > 0) {
            hourSpinner.setPickerRowNumber(selectorNum)
            minuteSpinner.setPickerRowNumber(selectorNum)
            if (amPmSpinner != null) {
                amPmSpinner!!.setPickerRowNumber(selectorNum)
            }
        }
    }

    fun setUnitVisible(visibility: Boolean) {
        // Shows or clears the unit suffixes on the hour and minute wheels.
        if (visibility) {
            hourSpinner.setUnitText(context.getString(string.coui_hour_abbreviation))
            minuteSpinner.setUnitText(context.getString(string.coui_minute_abbreviation))
        } else {
            hourSpinner.setUnitText("")
            minuteSpinner.setUnitText("")
        }
    }

    fun setVibrateLevel(level: Int) {
        // Sent to each wheel; the AM/PM spinner is included only when it exists.
        hourSpinner.setVibrateLevel(level)
        minuteSpinner.setVibrateLevel(level)
        amPmSpinner?.setVibrateLevel(level)
    }

    fun setVibrateIntensity(intensity: Float) {
        hourSpinner.setVibrateIntensity(intensity)
        minuteSpinner.setVibrateIntensity(intensity)
        amPmSpinner?.setVibrateIntensity(intensity)
    }

    fun setTextVisibility(visible: Boolean) {
        // Toggles the separate hour and minute text views, independent of the unit text on the
        // wheels.
        if (visible) {
            minuteText.visibility = VISIBLE
            hourText.visibility = VISIBLE
        } else {
            minuteText.visibility = GONE
            hourText.visibility = GONE
        }
    }

    companion object {

        /**
         * No-op listener installed until a client sets its own.
         */
        private val DEFAULT_LISTENER = OnTimeChangedListener { view: CustomTimeLimitPicker, hour: Int, minute: Int -> }
    }
}
