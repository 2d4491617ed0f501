// Stand-in for the COUI widget kit's COUINumberPicker: a scrolling wheel of numbers (or of displayed
// strings) with an optional unit text after it. The wheel is Android's NumberPicker, held inside; the
// kit's value and scrolling-stop listeners are told of its changes.
package com.garberex.appcompat.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public class COUINumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(COUINumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollingStopListener {
        void onScrollingStop();
    }

    private final NumberPicker mPicker;
    private final TextView mUnitView;
    private OnValueChangeListener mOnValueChangeListener;
    private OnScrollingStopListener mOnScrollingStopListener;
    private String mTalkbackSuffix = "";
    private int mPickerRowNumber = 5;
    private float mVibrateIntensity;
    private int mVibrateLevel;
    private int mNormalTextColor;
    private long mLongPressUpdateInterval = 300L;
    private boolean mUnitVisible = true;
    private int mBackgroundColor;
    private int mNumberPickerPaddingLeft;
    private int mNormalTextSize;
    private int mNumberPickerPaddingRight;

    public COUINumberPicker(Context context) {
        this(context, null);
    }

    public COUINumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUINumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(mPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mUnitView = new TextView(context);
        mUnitView.setVisibility(GONE);
        addView(mUnitView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateDescription();
            if (mOnValueChangeListener != null) {
                mOnValueChangeListener.onValueChange(this, oldVal, newVal);
            }
        });
        mPicker.setOnScrollListener((view, scrollState) -> {
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE && mOnScrollingStopListener != null) {
                mOnScrollingStopListener.onScrollingStop();
            }
        });
    }

    public int getValue() {
        return mPicker.getValue();
    }

    public void setValue(int value) {
        mPicker.setValue(value);
        updateDescription();
    }

    public int getMinValue() {
        return mPicker.getMinValue();
    }

    public void setMinValue(int minValue) {
        mPicker.setMinValue(minValue);
    }

    public int getMaxValue() {
        return mPicker.getMaxValue();
    }

    public void setMaxValue(int maxValue) {
        mPicker.setMaxValue(maxValue);
    }

    public String[] getDisplayedValues() {
        return mPicker.getDisplayedValues();
    }

    public void setDisplayedValues(String[] displayedValues) {
        mPicker.setDisplayedValues(displayedValues);
        updateDescription();
    }

    public boolean getWrapSelectorWheel() {
        return mPicker.getWrapSelectorWheel();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        mPicker.setWrapSelectorWheel(wrap);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    public void setOnScrollingStopListener(OnScrollingStopListener listener) {
        mOnScrollingStopListener = listener;
    }

    /** Shows values below ten with a leading zero. */
    public void setTwoDigitFormatter() {
        mPicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
    }

    public void setFormatter(NumberPicker.Formatter formatter) {
        mPicker.setFormatter(formatter);
    }

    public void setUnitText(String unit) {
        mUnitView.setText(unit);
        mUnitView.setVisibility(!mUnitVisible || unit == null || unit.isEmpty() ? GONE : VISIBLE);
        updateDescription();
    }

    void setUnitTextVisible(boolean visible) {
        mUnitVisible = visible;
        CharSequence unit = mUnitView.getText();
        mUnitView.setVisibility(!visible || unit == null || unit.length() == 0 ? GONE : VISIBLE);
    }

    /** The text of the current row: its displayed string, or its number. */
    public String getCurrentText() {
        String[] displayed = mPicker.getDisplayedValues();
        int index = mPicker.getValue() - mPicker.getMinValue();
        if (displayed != null && index >= 0 && index < displayed.length) {
            return displayed[index];
        }
        return String.valueOf(mPicker.getValue());
    }

    /** Text spoken after the value for accessibility. */
    public void addTalkbackSuffix(String suffix) {
        mTalkbackSuffix = suffix == null ? "" : suffix;
        updateDescription();
    }

    public boolean isAccessibilityEnable() {
        android.view.accessibility.AccessibilityManager am = (android.view.accessibility.AccessibilityManager)
                getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    public void setPickerRowNumber(int rows) {
        mPickerRowNumber = rows;
    }

    public int getPickerRowNumber() {
        return mPickerRowNumber;
    }

    public void setVibrateIntensity(float intensity) {
        mVibrateIntensity = intensity;
    }

    public void setVibrateLevel(int level) {
        mVibrateLevel = level;
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            mPicker.setTextColor(color);
        }
        mUnitView.setTextColor(color);
    }

    public void setOnLongPressUpdateInterval(long interval) {
        mLongPressUpdateInterval = interval;
        mPicker.setOnLongPressUpdateInterval(interval);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mBackgroundColor = color;
    }

    /** The colour given with setBackgroundColor (0 if none was). */
    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mPicker.setEnabled(enabled);
        mUnitView.setEnabled(enabled);
    }

    /** Extra space before the wheel, set by a picker that spreads its wheels over its width. */
    public int getNumberPickerPaddingLeft() {
        return mNumberPickerPaddingLeft;
    }

    public void setNumberPickerPaddingLeft(int padding) {
        mNumberPickerPaddingLeft = padding;
        setPadding(padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /** Extra space after the wheel (and its unit). */
    public int getNumberPickerPaddingRight() {
        return mNumberPickerPaddingRight;
    }

    public void setNumberPickerPaddingRight(int padding) {
        mNumberPickerPaddingRight = padding;
        setPadding(getPaddingLeft(), getPaddingTop(), padding, getPaddingBottom());
    }

    /** Takes both extra spaces away again. */
    public void clearNumberPickerPadding() {
        setNumberPickerPaddingLeft(0);
        setNumberPickerPaddingRight(0);
    }

    /** Text size, in pixels, of the rows around the selected one; the stand-in's wheel draws all rows in one size, the selected row's. */
    public void setNormalTextSize(int size) {
        mNormalTextSize = size;
    }

    /** Text size, in pixels, of the selected row. */
    public void setFocusTextSize(int size) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            mPicker.setTextSize(size);
        }
        mUnitView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }

    private void updateDescription() {
        setContentDescription(getCurrentText() + mUnitView.getText() + mTalkbackSuffix);
    }
}
