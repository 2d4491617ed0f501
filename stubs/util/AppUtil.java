// Stand-in for the HLog SDK's util.AppUtil: the application the SDK was started with and the
// process name the log folder is named after.
package util;

import android.app.Application;
import android.content.Context;

public class AppUtil {
    public static String processName;

    private static Application application;

    public static void init(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
    }

    public static Application getApplication() {
        return application;
    }
}
