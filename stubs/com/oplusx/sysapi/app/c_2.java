// Stand-in for the OEM sysapi SDK's notification-manager call com.oplusx.sysapi.app.c_2 (setZenMode):
// applied through the platform NotificationManager.
package com.oplusx.sysapi.app;

import android.app.ActivityThread;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

public class c_2 {

    public static void a(int mode, Uri conditionId, String reason) {
        Context context = ActivityThread.currentApplication();
        if (context != null) {
            context.getSystemService(NotificationManager.class).setZenMode(mode, conditionId, reason);
        }
    }
}
