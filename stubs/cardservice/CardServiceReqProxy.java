// Stand-in for the OEM sysapi SDK's activity starter that the app imports as cardservice.CardServiceReqProxy (used on
// Android U): starts the intent from the running application, in a new task.
package cardservice;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.oplusx.sysapi.utils.exception.UnSupportedOsVersionException;

public class CardServiceReqProxy {

    public static void startActivity(Intent intent) throws UnSupportedOsVersionException {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            throw new UnSupportedOsVersionException("no application to start from");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
