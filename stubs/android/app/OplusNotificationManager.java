// Stand-in for the OEM framework's android.app.OplusNotificationManager: applies the calls to the
// platform NotificationManager of the running application.
package android.app;

import android.content.ComponentName;
import android.content.Context;

public class OplusNotificationManager {

    private static NotificationManager nm() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return context == null ? null : context.getSystemService(NotificationManager.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setZenMode(int mode, android.net.Uri conditionId, String reason) {
        NotificationManager nm = nm();
        if (nm != null) {
            nm.setZenMode(mode, conditionId, reason);
        }
    }

    public void setNotificationListenerAccessGranted(ComponentName listener, boolean granted, boolean userSet) {
        NotificationManager nm = nm();
        if (nm != null) {
            nm.setNotificationListenerAccessGranted(listener, granted, userSet);
        }
    }
}
