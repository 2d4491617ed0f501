// Stand-in for the OEM network library's com.oplus.networklib.NetworkMonitor: the network state from
// the platform ConnectivityManager, and listeners told of its changes. a_2, c and h are the
// library's obfuscated listener, add and remove.
package com.oplus.networklib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.HashMap;
import java.util.Map;

public class NetworkMonitor {

    public enum NetworkType {
        NO_NETWORK,
        WIFI,
        MOBILE,
        OTHER
    }

    public interface NetworkStateListener {
        void onStateChange(NetworkType state);
    }

    public interface a_2 {
        void a(NetworkType state);
    }

    private static final Map<Object, ConnectivityManager.NetworkCallback> CALLBACKS = new HashMap<>();

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps == null) {
            return NetworkType.NO_NETWORK;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.WIFI;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.MOBILE;
        }
        return NetworkType.OTHER;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NetworkType.NO_NETWORK;
    }

    public static void addNetStateListener(Context context, NetworkStateListener listener) {
        register(context, listener, listener::onStateChange);
    }

    public static void removeNetStateListener(Context context, NetworkStateListener listener) {
        unregister(context, listener);
    }

    public static void c(Context context, a_2 listener) {
        register(context, listener, listener::a);
    }

    public static void h(Context context, a_2 listener) {
        unregister(context, listener);
    }

    private static void register(Context context, Object key, java.util.function.Consumer<NetworkType> sink) {
        Context app = context.getApplicationContext();
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                sink.accept(getNetworkType(app));
            }

            @Override
            public void onLost(Network network) {
                sink.accept(getNetworkType(app));
            }
        };
        synchronized (CALLBACKS) {
            unregister(context, key);
            CALLBACKS.put(key, callback);
        }
        app.getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(callback);
    }

    private static void unregister(Context context, Object key) {
        ConnectivityManager.NetworkCallback callback;
        synchronized (CALLBACKS) {
            callback = CALLBACKS.remove(key);
        }
        if (callback != null) {
            context.getApplicationContext().getSystemService(ConnectivityManager.class).unregisterNetworkCallback(callback);
        }
    }
}
