// Stand-in for the OEM compat SDK's notification-manager call com.oplus.compat.app.b_2
// (setNotificationListenerAccessGranted): applied through the platform NotificationManager.
package com.oplus.compat.app;

import android.app.ActivityThread;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

public class b_2 {

    public static void a(String packageName, String className, boolean granted, boolean userSet) {
        Context context = ActivityThread.currentApplication();
        if (context != null) {
            context.getSystemService(NotificationManager.class).setNotificationListenerAccessGranted(
                    new ComponentName(packageName, className), granted, userSet);
        }
    }
}
