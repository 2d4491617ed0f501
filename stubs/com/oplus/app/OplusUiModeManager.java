// Stand-in for the OEM framework's com.oplus.app.OplusUiModeManager: night mode applied through the
// platform UiModeManager of the running application.
package com.oplus.app;

import android.app.ActivityThread;
import android.app.UiModeManager;
import android.content.Context;

public class OplusUiModeManager {

    private static final OplusUiModeManager INSTANCE = new OplusUiModeManager();

    public static OplusUiModeManager getInstance() {
        return INSTANCE;
    }

    public boolean setNightModeActivated(boolean active) {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return false;
        }
        UiModeManager manager = context.getSystemService(UiModeManager.class);
        manager.setNightMode(active ? UiModeManager.MODE_NIGHT_YES : UiModeManager.MODE_NIGHT_NO);
        return true;
    }
}
