// Stand-in for the OEM sysapi SDK's activity-manager call com.oplusx.sysapi.app.a_2 (getRunningTasks): answers from the
// platform ActivityManager of the running application.
package com.oplusx.sysapi.app;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    @SuppressWarnings("deprecation")
    public static List<ActivityManager.RunningTaskInfo> a(int maxNum) {
        Context context = ActivityThread.currentApplication();
        List<ActivityManager.RunningTaskInfo> list = context == null ? null
                : context.getSystemService(ActivityManager.class).getRunningTasks(maxNum);
        return list == null ? new ArrayList<>() : list;
    }
}
