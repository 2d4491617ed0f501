// Stand-in for the COUI widget kit's MultiFunctionSpan: a clickable span of policy text, drawn in the
// theme's accent colour without underline; subclasses say what a click does.
package com.garberex.appcompat.privacypolicy;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class MultiFunctionSpan extends ClickableSpan {

    private final int mColor;

    public MultiFunctionSpan(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimary});
        mColor = a.getColor(0, 0);
        a.recycle();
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
