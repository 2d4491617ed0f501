// Stand-in for the COUI widget kit's COUIDefaultTopTips: a tip bar at the top of a list: a start
// icon, the tip text, and optional negative and positive text buttons (a null listener hides its
// button).
package com.garberex.appcompat.tips.def;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class COUIDefaultTopTips extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mText;
    private final TextView mNegative;
    private final TextView mPositive;

    public COUIDefaultTopTips(Context context) {
        this(context, null);
    }

    public COUIDefaultTopTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIDefaultTopTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 12);
        setPadding(pad, pad, pad, pad);
        mIcon = new ImageView(context);
        mIcon.setVisibility(GONE);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setPaddingRelative(pad, 0, pad, 0);
        addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mNegative = new TextView(context);
        mNegative.setVisibility(GONE);
        addView(mNegative, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPositive = new TextView(context);
        mPositive.setVisibility(GONE);
        mPositive.setPaddingRelative(pad, 0, 0, 0);
        addView(mPositive, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStartIcon(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
        mIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setTipsText(CharSequence text) {
        mText.setText(text);
    }

    public void setNegativeButtonText(CharSequence text) {
        mNegative.setText(text);
    }

    public void setPositiveButtonText(CharSequence text) {
        mPositive.setText(text);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        mNegative.setOnClickListener(listener);
        mNegative.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        mPositive.setOnClickListener(listener);
        mPositive.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setCloseBtnListener(View.OnClickListener listener) {
        setNegativeButton(listener);
    }
}
