// Stand-in for the COUI widget kit's util.COUIOrientationUtil (the older package of the same helper).
package com.garberex.appcompat.util;

import android.app.Activity;
import android.content.Context;

public class COUIOrientationUtil {

    public static boolean isPortrait(Context context) {
        return com.garberex.appcompat.orientationutil.COUIOrientationUtil.isPortrait(context);
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return com.garberex.appcompat.orientationutil.COUIOrientationUtil.isInMultiWindowMode(activity);
    }
}
