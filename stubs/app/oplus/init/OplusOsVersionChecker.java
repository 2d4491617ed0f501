// Stand-in for the OEM sysapi SDK's OS-version check (app.oplus.init.OplusOsVersionChecker): refuses a
// call that needs a newer OEM OS version than the one the system properties report.
package app.oplus.init;

import com.oplus.os.OplusBuild;
import com.oplusx.sysapi.utils.exception.UnSupportedOsVersionException;

public class OplusOsVersionChecker {

    public static void requireOplusOsVersion(int version) throws UnSupportedOsVersionException {
        int current = OplusBuild.getOplusOSVERSION();
        if (current < version) {
            throw new UnSupportedOsVersionException("need os version " + version + ", current " + current);
        }
    }
}
