// Stand-in for the COUI widget kit's util.COUIDarkModeUtil (the older package of the same helper):
// night mode check and forced dark switch, as in darkmode.COUIDarkModeUtil.
package com.garberex.appcompat.util;

import android.content.Context;
import android.view.View;

public class COUIDarkModeUtil {

    public static boolean isNightMode(Context context) {
        return com.garberex.appcompat.darkmode.COUIDarkModeUtil.isNightMode(context);
    }

    public static void setForceDarkAllow(View view, boolean allow) {
        com.garberex.appcompat.darkmode.COUIDarkModeUtil.setForceDarkAllow(view, allow);
    }
}
