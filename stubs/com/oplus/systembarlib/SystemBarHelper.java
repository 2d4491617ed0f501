// Stand-in for the OEM system-bar library's com.oplus.systembarlib.SystemBarHelper: sets the status
// bar's icon colour of a window through the platform's WindowInsetsController.
package com.oplus.systembarlib;

import android.view.Window;

import androidx.core.view.WindowCompat;

public class SystemBarHelper {

    private final Window mWindow;

    public SystemBarHelper(Window window) {
        mWindow = window;
    }

    public void setStatusBarIconDark(boolean dark) {
        WindowCompat.getInsetsController(mWindow, mWindow.getDecorView()).setAppearanceLightStatusBars(dark);
    }

    public void setStatusBarDarkFont(boolean dark) {
        setStatusBarIconDark(dark);
    }
}
