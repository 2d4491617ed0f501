// Stand-in for the OEM standard-id SDK's identity.Identity entry point: init binds it to a context,
// and create hands out the id reader for the given flags once it is initialised.
package identity;

import android.content.Context;

import stdid.StdIdSdk;

public class Identity {

    private static volatile Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static boolean isSupported() {
        return appContext != null;
    }

    public static StdIdSdk create(Context context, int flags) {
        return new StdIdSdk(context != null ? context : appContext, flags);
    }
}
