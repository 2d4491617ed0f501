// Stand-in for the COUI widget kit's COUIEditText: a text field, AndroidX's AppCompatEditText, whose box
// background mode draws no box (0), a filled rounded box (1) or an outlined one (2); when fast-deletable, a clear
// button at its end empties it.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class COUIEditText extends AppCompatEditText {

    public static final int MODE_BACKGROUND_NONE = 0;
    public static final int MODE_BACKGROUND_FILLED = 1;
    public static final int MODE_BACKGROUND_OUTLINE = 2;

    private int mBoxBackgroundMode = MODE_BACKGROUND_NONE;

    public COUIEditText(Context context) {
        super(context);
    }

    public COUIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows a clear button at the end of the field that empties it when tapped. */
    public void setFastDeletable(boolean fastDeletable) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                fastDeletable ? android.R.drawable.ic_menu_close_clear_cancel : 0, 0);
        setOnTouchListener(!fastDeletable ? null : (v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP
                    && event.getX() >= getWidth() - getTotalPaddingEnd()) {
                setText("");
                return true;
            }
            return false;
        });
    }

    public int getBoxBackgroundMode() {
        return mBoxBackgroundMode;
    }

    public void setBoxBackgroundMode(int mode) {
        if (mode == mBoxBackgroundMode) {
            return;
        }
        mBoxBackgroundMode = mode;
        if (mode == MODE_BACKGROUND_NONE) {
            setBackground(null);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(8 * density);
        if (mode == MODE_BACKGROUND_FILLED) {
            box.setColor(0x0D000000);
        } else {
            box.setColor(Color.TRANSPARENT);
            box.setStroke(Math.max(1, (int) density), 0x33000000);
        }
        setBackground(box);
    }
}
