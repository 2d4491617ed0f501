// Stand-in for the OEM compat SDK's ui-mode call com.oplus.compat.app.d_2 (setNightModeActivated):
// applied through the platform UiModeManager.
package com.oplus.compat.app;

import android.app.ActivityThread;
import android.app.UiModeManager;
import android.content.Context;

public class d_2 {

    public static boolean a(boolean active) {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return false;
        }
        context.getSystemService(UiModeManager.class)
                .setNightMode(active ? UiModeManager.MODE_NIGHT_YES : UiModeManager.MODE_NIGHT_NO);
        return true;
    }
}
