// Stand-in for the COUI widget kit's util.COUIThemeUtils (the older package of the same helper):
// reads a colour from a theme attribute.
package com.garberex.appcompat.util;

import android.content.Context;

public class COUIThemeUtils {

    public static int getThemeAttrColor(Context context, int attr) {
        return com.garberex.appcompat.contextutil.COUIContextUtil.getAttrColor(context, attr, 0);
    }
}
