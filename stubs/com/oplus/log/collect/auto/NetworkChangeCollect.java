// Stand-in for the OEM log SDK's com.oplus.log.collect.auto.NetworkChangeCollect: while collecting
// it listens for connectivity changes and reports each as an event record (and a log line).
package com.oplus.log.collect.auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.backend.LogcatLogger;
import app.backend.Reporter;
import app.collect.EventRecord;
import trace.ConnectionMonitor;

public class NetworkChangeCollect {
    private final Reporter reporter;
    private final ConnectionMonitor monitor;
    private final LogcatLogger logger;
    private BroadcastReceiver receiver;

    public NetworkChangeCollect(Reporter reporter, ConnectionMonitor monitor, LogcatLogger logger) {
        this.reporter = reporter;
        this.monitor = monitor;
        this.logger = logger;
    }

    /**
     * Starts listening.
     */
    public void onAfterCollect(Context context) {
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                String value = info == null ? "none" : info.getTypeName() + ":" + info.isConnected();
                if (reporter != null) {
                    reporter.report(new EventRecord("network_change", value, (byte) 3, "Network", null, null), 0);
                }
                if (logger != null) {
                    logger.i("Network", value);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Stops listening.
     */
    public void onBeforeCollect(Context context) {
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        receiver = null;
    }
}
