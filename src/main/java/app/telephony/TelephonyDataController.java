/*
 * Builds a Request naming TelephonyManager, setUserDataEnabled and the enable flag, then passes it
 * to d_2.o after the version check on the first line; if that check throws, no request is built.
 */
package app.telephony;

import com.oplus.epona.Request;
import com.oplus.epona.d_2;
import com.oplusx.sysapi.utils.exception.UnSupportedOsVersionException;

import app.oplus.init.OplusOsVersionChecker;

public class TelephonyDataController {
    public static void setMobileDataEnabled(boolean enable) throws UnSupportedOsVersionException {
        OplusOsVersionChecker.requireOplusOsVersion(22);
        d_2.o(new Request.b_2()
                .c("android.telephony.TelephonyManager")
                .b("setUserDataEnabled")
                .d("enable", enable)               // 方法参数
                .a()).d();
    }
}
