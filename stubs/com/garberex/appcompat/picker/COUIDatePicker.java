// Stand-in for the COUI widget kit's COUIDatePicker: year, month and day wheels (COUINumberPicker) side
// by side; the day wheel follows the length of the chosen month, and changes go to the date listener.
package com.garberex.appcompat.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class COUIDatePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(COUIDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final COUINumberPicker mYearSpinner;
    private final COUINumberPicker mMonthSpinner;
    private final COUINumberPicker mDaySpinner;
    private OnDateChangedListener mListener;

    public COUIDatePicker(Context context) {
        this(context, null);
    }

    public COUIDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mYearSpinner = new COUINumberPicker(context);
        mMonthSpinner = new COUINumberPicker(context);
        mDaySpinner = new COUINumberPicker(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(mYearSpinner, new LayoutParams(lp));
        addView(mMonthSpinner, new LayoutParams(lp));
        addView(mDaySpinner, new LayoutParams(lp));
        mYearSpinner.setMinValue(1900);
        mYearSpinner.setMaxValue(2100);
        mMonthSpinner.setMinValue(0);
        mMonthSpinner.setMaxValue(11);
        mMonthSpinner.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        mMonthSpinner.setWrapSelectorWheel(true);
        mDaySpinner.setMinValue(1);
        mDaySpinner.setWrapSelectorWheel(true);
        Calendar now = Calendar.getInstance();
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        COUINumberPicker.OnValueChangeListener l = (picker, oldVal, newVal) -> onSpinnerChanged();
        mYearSpinner.setOnValueChangedListener(l);
        mMonthSpinner.setOnValueChangedListener(l);
        mDaySpinner.setOnValueChangedListener(l);
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        setDate(year, monthOfYear, dayOfMonth);
        mListener = listener;
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        setDate(year, month, dayOfMonth);
    }

    private void setDate(int year, int month, int day) {
        mYearSpinner.setValue(year);
        mMonthSpinner.setValue(month);
        updateDayRange();
        mDaySpinner.setValue(Math.max(1, Math.min(day, mDaySpinner.getMaxValue())));
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYearSpinner.getValue(), mMonthSpinner.getValue(), 1);
        mDaySpinner.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void onSpinnerChanged() {
        updateDayRange();
        if (mListener != null) {
            mListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    public COUINumberPicker getYearSpinner() {
        return mYearSpinner;
    }

    public COUINumberPicker getMonthSpinner() {
        return mMonthSpinner;
    }

    public COUINumberPicker getDaySpinner() {
        return mDaySpinner;
    }

    public int getYear() {
        return mYearSpinner.getValue();
    }

    public int getMonth() {
        return mMonthSpinner.getValue();
    }

    public int getDayOfMonth() {
        return mDaySpinner.getValue();
    }
}
