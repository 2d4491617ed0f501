// Stand-in for the OEM wrapper SDK's com.oplus.wrapper.net.ConnectivityManager: the platform's
// tethering type constant.
package com.oplus.wrapper.net;

public class ConnectivityManager {

    public static final int TETHERING_WIFI = 0;
}
