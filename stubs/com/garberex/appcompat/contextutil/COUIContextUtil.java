// Stand-in for the COUI widget kit's COUIContextUtil: reads colours from the context's theme
// attributes and resources.
package com.garberex.appcompat.contextutil;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.core.content.ContextCompat;

public class COUIContextUtil {

    public static int getAttrColor(Context context, int attr) {
        return getAttrColor(context, attr, 0);
    }

    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defaultColor);
        } finally {
            a.recycle();
        }
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /** The context itself: the app's themes already carry the COUI attributes. */
    public static Context getCOUIThemeContext(Context context) {
        return context;
    }
}
