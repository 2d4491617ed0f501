// Stand-in for the COUI widget kit's COUIDarkModeUtil: tells whether a context is in night mode and
// turns the system's forced dark mode on or off for a view.
package com.garberex.appcompat.darkmode;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

public class COUIDarkModeUtil {

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setForceDarkAllow(View view, boolean allow) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(allow);
        }
    }
}
