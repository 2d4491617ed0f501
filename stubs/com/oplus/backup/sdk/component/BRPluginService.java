// Stand-in for the OEM Backup & Restore SDK's com.oplus.backup.sdk.component.BRPluginService: the
// service the Backup & Restore host binds. Each message from the host names a plugin class
// ("plugin_class"), a lifecycle method ("method") and carries the method's Bundle; the service keeps
// one plugin per class, creates it on "onCreate" with the host's configuration and its reply
// Messenger, runs the method and sends the returned Bundle back to msg.replyTo.
package com.oplus.backup.sdk.component;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.plugin.BackupPlugin;
import com.oplus.backup.sdk.component.plugin.RestorePlugin;

import java.util.HashMap;
import java.util.Map;

public class BRPluginService extends Service {

    public static final String KEY_PLUGIN_CLASS = "plugin_class";
    public static final String KEY_METHOD = "method";
    public static final String KEY_CONFIG = "config";
    public static final String KEY_ARGS = "args";

    private final Map<String, Object> mPlugins = new HashMap<>();

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle result = dispatch(msg.getData(), msg.replyTo);
            if (msg.replyTo != null) {
                Message reply = Message.obtain(null, msg.what);
                reply.setData(result == null ? new Bundle() : result);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException ignored) {
                    // the host went away
                }
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    private Bundle dispatch(Bundle data, Messenger host) {
        String className = data.getString(KEY_PLUGIN_CLASS);
        String method = data.getString(KEY_METHOD);
        Bundle args = data.getBundle(KEY_ARGS);
        if (className == null || method == null) {
            return null;
        }
        Object plugin = mPlugins.get(className);
        if ("onCreate".equals(method)) {
            try {
                plugin = Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
            mPlugins.put(className, plugin);
            BREngineConfig config = new BREngineConfig(data.getBundle(KEY_CONFIG));
            BRPluginHandler handler = new BRPluginHandler(host);
            if (plugin instanceof BackupPlugin) {
                ((BackupPlugin) plugin).onCreate(this, handler, config);
            } else if (plugin instanceof RestorePlugin) {
                ((RestorePlugin) plugin).onCreate(this, handler, config);
            }
            return null;
        }
        if (plugin instanceof BackupPlugin) {
            BackupPlugin backup = (BackupPlugin) plugin;
            switch (method) {
                case "onPrepare": return backup.onPrepare(args);
                case "onPreview": return backup.onPreview(args);
                case "onBackup": backup.onBackup(args); return null;
                case "onPause": backup.onPause(args); return null;
                case "onContinue": backup.onContinue(args); return null;
                case "onCancel": backup.onCancel(args); return null;
                case "onDestroy": mPlugins.remove(className); return backup.onDestroy(args);
                default: return null;
            }
        }
        if (plugin instanceof RestorePlugin) {
            RestorePlugin restore = (RestorePlugin) plugin;
            switch (method) {
                case "onPrepare": return restore.onPrepare(args);
                case "onPreview": return restore.onPreview(args);
                case "onRestore": restore.onRestore(args); return null;
                case "onPause": restore.onPause(args); return null;
                case "onContinue": restore.onContinue(args); return null;
                case "onCancel": restore.onCancel(args); return null;
                case "onDestroy": mPlugins.remove(className); return restore.onDestroy(args);
                default: return null;
            }
        }
        return null;
    }
}
