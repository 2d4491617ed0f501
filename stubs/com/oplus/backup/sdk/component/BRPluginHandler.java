// Stand-in for the OEM Backup & Restore SDK's com.oplus.backup.sdk.component.BRPluginHandler: the
// plugin's line back to the host; progress Bundles go to the host's Messenger.
package com.oplus.backup.sdk.component;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class BRPluginHandler {

    public static final int MSG_UPDATE_PROGRESS = 100;

    private final Messenger mHost;

    public BRPluginHandler(Messenger host) {
        mHost = host;
    }

    public void updateProgress(Bundle bundle) {
        if (mHost == null) {
            return;
        }
        Message message = Message.obtain(null, MSG_UPDATE_PROGRESS);
        message.setData(bundle);
        try {
            mHost.send(message);
        } catch (RemoteException ignored) {
            // the host went away; progress has no receiver
        }
    }
}
