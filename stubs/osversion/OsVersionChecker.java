// Stand-in for the OEM sysapi SDK's osversion.OsVersionChecker: refuses a call that needs a newer OEM
// OS version than the one the system properties report.
package osversion;

import com.oplus.os.OplusBuild;
import com.oplusx.sysapi.utils.exception.UnSupportedOsVersionException;

public class OsVersionChecker {

    public static void requireOsVersion(int version) throws UnSupportedOsVersionException {
        int current = OplusBuild.getOplusOSVERSION();
        if (current < version) {
            throw new UnSupportedOsVersionException("need os version " + version + ", current " + current);
        }
    }
}
