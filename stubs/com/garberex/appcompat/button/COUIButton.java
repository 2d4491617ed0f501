// Stand-in for the COUI widget kit's COUIButton: an AppCompatButton drawn on a rounded fill whose
// colour is set with setDrawableColor, shrinking slightly while pressed when scaling is on.
package com.garberex.appcompat.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.garberex.appcompat.theme.KitColors;

public class COUIButton extends AppCompatButton {

    public static final int ROUND_TYPE_DEFAULT = 0;
    public static final int ROUND_TYPE_SMOOTH = 1;
    private static final float PRESS_SCALE = 0.92f;

    private final GradientDrawable mFill = new GradientDrawable();
    private int mDrawableColor;
    private int mRoundType = ROUND_TYPE_DEFAULT;
    private boolean mScaleEnable = true;

    public COUIButton(Context context) {
        this(context, null);
    }

    public COUIButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public COUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDrawableColor = KitColors.accent(context, 0);
        mFill.setCornerRadius(getResources().getDisplayMetrics().density * 24);
        mFill.setColor(mDrawableColor);
        if (attrs != null && getBackground() == null) {
            setBackground(mFill);
        }
    }

    public void setDrawableColor(int color) {
        mDrawableColor = color;
        mFill.setColor(color);
        if (getBackground() != mFill) {
            setBackground(mFill);
        }
    }

    public int getDrawableColor() {
        return mDrawableColor;
    }

    public void setRoundType(int roundType) {
        mRoundType = roundType;
    }

    public int getRoundType() {
        return mRoundType;
    }

    public void setScaleEnable(boolean enable) {
        mScaleEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScaleEnable && isEnabled()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                animate().scaleX(PRESS_SCALE).scaleY(PRESS_SCALE).setDuration(200).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        }
        return super.onTouchEvent(event);
    }
}
