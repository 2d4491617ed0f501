// Stand-in for the OEM Backup & Restore SDK's com.oplus.backup.sdk.component.plugin.RestorePlugin: the
// base of a restore plugin. The host creates it, hands it its context, handler and configuration, then
// calls the lifecycle methods; getFileDescriptor gives the file under the host's folder, opened for reading.
package com.oplus.backup.sdk.component.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

public abstract class RestorePlugin {

    protected Context context;
    protected BRPluginHandler pluginHandler;
    protected BREngineConfig bREngineConfig;

    private final List<ParcelFileDescriptor> mOpened = new ArrayList<>();

    public void onCreate(Context context, BRPluginHandler pluginHandler, BREngineConfig bREngineConfig) {
        this.context = context;
        this.pluginHandler = pluginHandler;
        this.bREngineConfig = bREngineConfig;
    }

    public FileDescriptor getFileDescriptor(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mOpened.add(pfd);
            return pfd.getFileDescriptor();
        } catch (Exception e) {
            return null;
        }
    }

    public abstract Bundle onPrepare(Bundle bundle);

    public abstract Bundle onPreview(Bundle bundle);

    public abstract void onRestore(Bundle bundle);

    public abstract void onPause(Bundle bundle);

    public abstract void onContinue(Bundle bundle);

    public abstract void onCancel(Bundle bundle);

    public abstract Bundle onDestroy(Bundle bundle);
}
