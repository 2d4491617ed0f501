// Stand-in for the COUI widget kit's util.COUIContextUtil (the older package of the same helper):
// theme attribute colours, as in contextutil.COUIContextUtil.
package com.garberex.appcompat.util;

import android.content.Context;

public class COUIContextUtil {

    public static int getAttrColor(Context context, int attr) {
        return com.garberex.appcompat.contextutil.COUIContextUtil.getAttrColor(context, attr);
    }

    public static int getAttrColor(Context context, int attr, int defaultColor) {
        return com.garberex.appcompat.contextutil.COUIContextUtil.getAttrColor(context, attr, defaultColor);
    }

    public static int getColor(Context context, int colorResId) {
        return com.garberex.appcompat.contextutil.COUIContextUtil.getColor(context, colorResId);
    }
}
