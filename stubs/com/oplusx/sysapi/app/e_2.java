// Stand-in for the OEM sysapi SDK's ui-mode call com.oplusx.sysapi.app.e_2 (setNightModeActivated):
// applied through the platform UiModeManager.
package com.oplusx.sysapi.app;

import android.app.ActivityThread;
import android.app.UiModeManager;
import android.content.Context;

public class e_2 {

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
