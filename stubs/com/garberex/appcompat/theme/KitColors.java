// Part of the stand-in for the COUI widget kit's widgets: the kit's accent colour, read from the
// theme's couiTintControlNormal attribute (the app's attribute of that name), or from the AppCompat
// theme's colorPrimary where the theme does not set it.
package com.garberex.appcompat.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public final class KitColors {

    private KitColors() {
    }

    public static int accent(Context context, int defaultColor) {
        int attr = context.getResources().getIdentifier("couiTintControlNormal", "attr", context.getPackageName());
        if (attr != 0) {
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(attr, value, true)) {
                TypedArray a = context.obtainStyledAttributes(new int[]{attr});
                try {
                    return a.getColor(0, defaultColor);
                } finally {
                    a.recycle();
                }
            }
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimary});
        try {
            return a.getColor(0, defaultColor);
        } finally {
            a.recycle();
        }
    }
}
