// Stand-in for the OEM log SDK's util.AppUtil: holds the application context given at init and the
// process name the builder sets.
package util;

import android.content.Context;

public class AppUtil {
    public static String processName;
    private static Context application;

    public static void init(Context context) {
        if (context != null) {
            application = context.getApplicationContext();
        }
    }

    public static Context getApplication() {
        return application;
    }
}
