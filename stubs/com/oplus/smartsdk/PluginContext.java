// Stand-in for the OEM smart-engine SDK's com.oplus.smartsdk.PluginContext: the card engine's package
// context with its theme, whose application context is the host's.
package com.oplus.smartsdk;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

public class PluginContext extends ContextThemeWrapper {

    private final Context mHostContext;

    public PluginContext(Context pluginContext, Resources.Theme theme, Context hostContext) {
        super(pluginContext, 0);
        getTheme().setTo(theme);
        mHostContext = hostContext;
    }

    @Override
    public Context getApplicationContext() {
        return mHostContext.getApplicationContext();
    }
}
