/*
 * Toggles Wi-Fi by first requiring OS version 22 through OplusOsVersionChecker and then building a
 * Request. The request carries the strings "android.net.wifi.WifiManager" and "setWifiEnabled" and
 * the enable flag under "enabled". The method returns the boolean stored under "result" in the
 * response Bundle, and false when response.J() is false.
 */
package wifi;

import android.os.Bundle;

import com.oplus.epona.Request;
import com.oplus.epona.Response;
import com.oplus.epona.d_2;
import com.oplusx.sysapi.utils.exception.UnSupportedOsVersionException;

import app.oplus.init.OplusOsVersionChecker;

public class WifiController {

    /**
     * 开启关闭WiFi
     */
    public static boolean setWifiEnabled(boolean enable) throws UnSupportedOsVersionException {
        //检测当前ROM版本号是否支持这个接口
        OplusOsVersionChecker.requireOplusOsVersion(22);
        Request request = new Request.b_2()
                .c("android.net.wifi.WifiManager")
                .b("setWifiEnabled")
                .d("enabled", enable)
                .a();
        Response response = d_2.o(request).d();
        if (response.J()) {
            Bundle bundle = response.G();
            // Bundle.getBoolean returns false when the bundle has no "result" key, so a missing
            // key reads the same as a failed call.
            return bundle.getBoolean("result");
        }
        return false;
    }

}
