// Stand-in for the OEM compat SDK's compat.ActivityStartCompat (used before Android U): starts the intent from the
// running application, in a new task.
package compat;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;

public class ActivityStartCompat {

    public static void startActivity(Intent intent) throws UnSupportedApiVersionException {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            throw new UnSupportedApiVersionException("no application to start from");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
