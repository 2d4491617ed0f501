// Stand-in for the oldest widget kit's ColorDarkModeUtil: night mode check and forced dark switch.
package com.calvofen.support.util;

import android.content.Context;
import android.view.View;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;

public class ColorDarkModeUtil {

    public static boolean isNightMode(Context context) {
        return COUIDarkModeUtil.isNightMode(context);
    }

    public static void setForceDarkAllow(View view, boolean allow) {
        COUIDarkModeUtil.setForceDarkAllow(view, allow);
    }
}
