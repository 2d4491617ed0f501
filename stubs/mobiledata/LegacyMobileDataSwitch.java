// Stand-in for the OEM compat SDK's mobiledata.LegacyMobileDataSwitch (before Android U): switches mobile data through
// the platform TelephonyManager of the running application.
package mobiledata;

import android.app.ActivityThread;
import android.telephony.TelephonyManager;

public class LegacyMobileDataSwitch {

    @SuppressWarnings("deprecation")
    public static void setEnabled(boolean enable) {
        ActivityThread.currentApplication().getSystemService(TelephonyManager.class).setDataEnabled(enable);
    }
}
