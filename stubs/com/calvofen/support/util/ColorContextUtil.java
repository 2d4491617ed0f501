// Stand-in for the oldest widget kit's ColorContextUtil: theme attribute colours.
package com.calvofen.support.util;

import android.content.Context;

import com.garberex.appcompat.contextutil.COUIContextUtil;

public class ColorContextUtil {

    public static int getAttrColor(Context context, int attr, int defaultColor) {
        return COUIContextUtil.getAttrColor(context, attr, defaultColor);
    }
}
