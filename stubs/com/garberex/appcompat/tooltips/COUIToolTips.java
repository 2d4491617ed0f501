// Stand-in for the COUI widget kit's COUIToolTips: a small bubble with a text, shown by an anchor view
// in a PopupWindow, above or below it (direction 4 = below, else above when there is room).
package com.garberex.appcompat.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class COUIToolTips extends PopupWindow {

    public static final int ALIGN_TOP = 4;
    public static final int ALIGN_BOTTOM = 128;

    private final TextView mContentView;

    public COUIToolTips(Context context) {
        super(context);
        mContentView = new TextView(context);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 12);
        mContentView.setPadding(pad, pad, pad, pad);
        mContentView.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(pad);
        mContentView.setBackground(bg);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
    }

    public void setContent(CharSequence content) {
        mContentView.setText(content);
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }

    public void showWithDirection(View anchor, int direction) {
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = mContentView.getMeasuredWidth();
        int h = mContentView.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int xoff = (anchor.getWidth() - w) / 2;
        boolean below = direction == ALIGN_TOP || loc[1] < h;
        if (below) {
            showAsDropDown(anchor, xoff, 0);
        } else {
            showAsDropDown(anchor, xoff, -anchor.getHeight() - h);
        }
    }

    public void show(View anchor) {
        showWithDirection(anchor, ALIGN_BOTTOM);
    }
}
