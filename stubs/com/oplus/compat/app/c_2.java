// Stand-in for the OEM compat SDK's notification-manager call com.oplus.compat.app.c_2 (setZenMode):
// applied through the platform NotificationManager of the given context.
package com.oplus.compat.app;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

public class c_2 {

    public static void a(Context context, int mode, Uri conditionId, String reason) {
        context.getSystemService(NotificationManager.class).setZenMode(mode, conditionId, reason);
    }
}
