// Stand-in for the COUI widget kit's COUIClickableSpan: a clickable text span drawn in the theme's
// accent colour without underline; the click goes to the listener given with setStatusBarClickListener.
package com.garberex.appcompat.clickablespan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garberex.appcompat.theme.KitColors;

public class COUIClickableSpan extends ClickableSpan {

    public interface SpannableStrClickListener {
        void onClick();
    }

    private SpannableStrClickListener mListener;
    private final int mColor;

    public COUIClickableSpan(Context context) {
        mColor = KitColors.accent(context, 0);
    }

    public void setStatusBarClickListener(SpannableStrClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (mColor != 0) {
            ds.setColor(mColor);
        }
        ds.setUnderlineText(false);
    }
}
