// Stand-in for the COUI widget kit's MultiFunctionSpan: a clickable span of policy text, drawn in the
// theme's accent colour without underline; subclasses say what a click does.
package com.garberex.appcompat.privacypolicy;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.garberex.appcompat.theme.KitColors;

public abstract class MultiFunctionSpan extends ClickableSpan {

    private final int mColor;

    public MultiFunctionSpan(Context context) {
        mColor = KitColors.accent(context, 0);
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
