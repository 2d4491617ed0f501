// Stand-in for the COUI widget kit's COUIThemeUtils: reads a colour from a theme attribute.
package com.garberex.appcompat.theme;

import android.content.Context;

import com.garberex.appcompat.contextutil.COUIContextUtil;

public class COUIThemeUtils {

    public static int getThemeAttrColor(Context context, int attr) {
        return COUIContextUtil.getAttrColor(context, attr, 0);
    }
}
