/*
 * Turns the device's power-save mode on or off by sending an Epona request to the
 * setPowerSaveModeEnabled action of android.os.PowerManager, once an OS version check has passed.
 */
package power;

import com.oplus.epona.Epona;
import com.oplus.epona.Request;
import com.oplus.epona.Response;
import com.oplusx.sysapi.utils.exception.UnSupportedOsVersionException;

import osversion.OsVersionChecker;

public class PowerSaveMode {

    public static boolean setPowerSaveMode(boolean enter) throws UnSupportedOsVersionException {
        // The version check runs before the request is built, so when it throws
        // UnSupportedOsVersionException no call has been sent.
        OsVersionChecker.requireOsVersion(22);
        Request request = new Request.Builder().setComponentName("android.os.PowerManager").setActionName("setPowerSaveModeEnabled").withBoolean("mode", enter).build();
        Response response = Epona.newCall(request).execute();
        // false stands both for a failed call and for a successful call whose bundle reports
        // false, so the caller cannot tell the two apart.
        if (response.isSuccessful()) {
            return response.getBundle().getBoolean("result");
        }
        return false;
    }

}
