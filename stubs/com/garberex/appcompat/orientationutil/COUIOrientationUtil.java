// Stand-in for the COUI widget kit's COUIOrientationUtil: orientation and multi-window checks.
package com.garberex.appcompat.orientationutil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class COUIOrientationUtil {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }
}
