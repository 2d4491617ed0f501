// Stand-in for the COUI widget kit's COUITextViewCompatUtil: gives a text view the press ripple of a
// borderless button.
package com.garberex.appcompat.textviewcompatutil;

import android.content.res.TypedArray;
import android.widget.TextView;

public class COUITextViewCompatUtil {

    public static void setPressRippleDrawable(TextView textView) {
        if (textView == null) {
            return;
        }
        TypedArray a = textView.getContext().obtainStyledAttributes(
                new int[]{android.R.attr.selectableItemBackground});
        try {
            textView.setBackground(a.getDrawable(0));
        } finally {
            a.recycle();
        }
    }
}
