// Stand-in for the COUI widget kit's COUIButtonBarLayout: the bar of a dialog's or panel's buttons
// (android:id/button1..3), a LinearLayout; when its buttons are stacked vertically it spaces them by
// the margins and paddings set here.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class COUIButtonBarLayout extends LinearLayout {

    private int mVerButDividerVerMargin;
    private int mVerButVerPadding;
    private int mVerPaddingBottom;
    private int mVerButPaddingOffset;

    public COUIButtonBarLayout(Context context) {
        super(context);
    }

    public COUIButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIButtonBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVerButDividerVerMargin(int margin) {
        mVerButDividerVerMargin = margin;
        applyVertical();
    }

    public void setVerButVerPadding(int padding) {
        mVerButVerPadding = padding;
        applyVertical();
    }

    public void setVerPaddingBottom(int padding) {
        mVerPaddingBottom = padding;
        applyVertical();
    }

    public void setVerButPaddingOffset(int offset) {
        mVerButPaddingOffset = offset;
        applyVertical();
    }

    private void applyVertical() {
        if (getOrientation() != VERTICAL) {
            return;
        }
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mVerPaddingBottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pad = mVerButVerPadding + mVerButPaddingOffset;
            child.setPadding(child.getPaddingLeft(), pad, child.getPaddingRight(), pad);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp != null) {
                lp.topMargin = i == 0 ? 0 : mVerButDividerVerMargin;
                child.setLayoutParams(lp);
            }
        }
    }
}
