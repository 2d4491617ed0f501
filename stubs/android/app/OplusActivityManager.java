// Stand-in for the OEM framework's android.app.OplusActivityManager (oplus-framework jar, not on any
// registry): answers from the platform ActivityManager of the running application.
package android.app;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class OplusActivityManager {

    private static Context app() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static ActivityManager am() {
        Context context = app();
        return context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public int startActivity(Intent intent) {
        Context context = app();
        if (context == null) {
            return -1;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 0;
    }

    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        ActivityManager am = am();
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        return list == null ? new ArrayList<>() : list;
    }

    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
        return getRunningAppProcesses();
    }

    @SuppressWarnings("deprecation")
    public List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        ActivityManager am = am();
        List<ActivityManager.RunningTaskInfo> list = am == null ? null : am.getRunningTasks(maxNum);
        return list == null ? new ArrayList<>() : list;
    }
}
