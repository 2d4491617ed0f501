// Stand-in for the COUI widget kit's COUIPanelMultiWindowUtils: the largest height a panel may take
// in the window of a context (the window height less the status bar).
package com.garberex.appcompat.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class COUIPanelMultiWindowUtils {

    public static int getPanelMaxHeight(Context context, Configuration configuration) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = configuration != null && configuration.screenHeightDp > 0
                ? (int) (configuration.screenHeightDp * dm.density) : dm.heightPixels;
        int statusBar = 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBar = context.getResources().getDimensionPixelSize(id);
        }
        return Math.max(0, height - statusBar);
    }
}
