// Stand-in for the COUI widget kit's COUITimeLimitPicker: hour and minute wheels (COUINumberPicker),
// 24-hour or 12-hour with an AM/PM wheel; time changes go to the time listener.
package com.garberex.appcompat.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class COUITimeLimitPicker extends LinearLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(COUITimeLimitPicker view, int hourOfDay, int minute);
    }

    private final COUINumberPicker mHourSpinner;
    private final COUINumberPicker mMinuteSpinner;
    private final COUINumberPicker mAmPmSpinner;
    private boolean mIs24HourView = true;
    private int mHour;
    private OnTimeChangedListener mListener;

    public COUITimeLimitPicker(Context context) {
        this(context, null);
    }

    public COUITimeLimitPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUITimeLimitPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mAmPmSpinner = new COUINumberPicker(context);
        mHourSpinner = new COUINumberPicker(context);
        mMinuteSpinner = new COUINumberPicker(context);
        addView(mAmPmSpinner);
        addView(mHourSpinner);
        addView(mMinuteSpinner);
        mAmPmSpinner.setMinValue(0);
        mAmPmSpinner.setMaxValue(1);
        mAmPmSpinner.setDisplayedValues(new DateFormatSymbols().getAmPmStrings());
        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setMaxValue(59);
        mMinuteSpinner.setTwoDigitFormatter();
        mMinuteSpinner.setWrapSelectorWheel(true);
        mHourSpinner.setWrapSelectorWheel(true);
        Calendar now = Calendar.getInstance();
        mHour = now.get(Calendar.HOUR_OF_DAY);
        mMinuteSpinner.setValue(now.get(Calendar.MINUTE));
        updateHourSpinner();
        mHourSpinner.setOnValueChangedListener((p, o, n) -> {
            mHour = mIs24HourView ? n : (n % 12) + (mAmPmSpinner.getValue() == 1 ? 12 : 0);
            notifyChanged();
        });
        mMinuteSpinner.setOnValueChangedListener((p, o, n) -> notifyChanged());
        mAmPmSpinner.setOnValueChangedListener((p, o, n) -> {
            mHour = (mHour % 12) + (n == 1 ? 12 : 0);
            notifyChanged();
        });
    }

    private void updateHourSpinner() {
        if (mIs24HourView) {
            mAmPmSpinner.setVisibility(GONE);
            mHourSpinner.setMinValue(0);
            mHourSpinner.setMaxValue(23);
            mHourSpinner.setValue(mHour);
        } else {
            mAmPmSpinner.setVisibility(VISIBLE);
            mHourSpinner.setMinValue(1);
            mHourSpinner.setMaxValue(12);
            int h = mHour % 12;
            mHourSpinner.setValue(h == 0 ? 12 : h);
            mAmPmSpinner.setValue(mHour >= 12 ? 1 : 0);
        }
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
    }

    public void setIs24HourView(Boolean is24HourView) {
        mIs24HourView = is24HourView == null || is24HourView;
        updateHourSpinner();
    }

    public boolean is24HourView() {
        return mIs24HourView;
    }

    public Integer getCurrentHour() {
        return mHour;
    }

    public void setCurrentHour(Integer hour) {
        mHour = hour == null ? 0 : hour;
        updateHourSpinner();
        notifyChanged();
    }

    public Integer getCurrentMinute() {
        return mMinuteSpinner.getValue();
    }

    public void setCurrentMinute(Integer minute) {
        mMinuteSpinner.setValue(minute == null ? 0 : minute);
        notifyChanged();
    }

    /** Shows or hides the unit texts after the hour and minute wheels. */
    public void setTextVisibility(boolean visible) {
        mHourSpinner.setUnitTextVisible(visible);
        mMinuteSpinner.setUnitTextVisible(visible);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mListener = listener;
    }

    public COUINumberPicker getHourPicker() {
        return mHourSpinner;
    }

    public COUINumberPicker getMinutePicker() {
        return mMinuteSpinner;
    }
}
