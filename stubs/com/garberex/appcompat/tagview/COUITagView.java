// Stand-in for the COUI widget kit's COUITagView: a small text tag on a rounded fill.
package com.garberex.appcompat.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class COUITagView extends AppCompatTextView {

    private final GradientDrawable mFill = new GradientDrawable();

    public COUITagView(Context context) {
        this(context, null);
    }

    public COUITagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUITagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFill.setCornerRadius(context.getResources().getDisplayMetrics().density * 4);
        mFill.setColor(Color.TRANSPARENT);
        if (getBackground() == null) {
            setBackground(mFill);
        }
    }

    public void setTagBackgroundColor(int color) {
        mFill.setColor(color);
        setBackground(mFill);
    }
}
