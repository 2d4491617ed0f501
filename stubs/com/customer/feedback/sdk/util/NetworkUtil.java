// Stand-in for the feedback SDK's com.customer.feedback.sdk.util.NetworkUtil: whether the device has
// a network connection, from the platform ConnectivityManager.
package com.customer.feedback.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

public class NetworkUtil {

    public static boolean hasNetworkConnect(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        Network network = cm == null ? null : cm.getActiveNetwork();
        return network != null && cm.getNetworkCapabilities(network) != null;
    }
}
