// Stand-in for the OEM log SDK's com.oplus.log.collect.auto.NetworkChangeCollect: while registered,
// reports each connectivity change (the active network's type, or "none") as a "network_change" event.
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

    // Starts collecting.
    public void onAfterCollect(Context context) {
        if (context == null || receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
                String value = info != null && info.isConnected() ? info.getTypeName() : "none";
                if (reporter != null) {
                    EventRecord record = new EventRecord("network_change", value, (byte) 3, "NetworkChange", null, null);
                    reporter.report(record, logger != null ? logger.getSourceId() : 0);
                }
            }
        };
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // Stops collecting.
    public void onBeforeCollect(Context context) {
        if (context == null || receiver == null) return;
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        receiver = null;
    }
}
