/*
 * Holds the application context in one shared instance, which the first getInstance call creates.
 */
package com.oplus.contextaware.client;

import android.content.Context;

/**
 * Application context used by oplus intelligent service.
 *
 */
public class AppContextHolder {

    private static volatile AppContextHolder instance;

    private Context appContext;

    private AppContextHolder(Context appContext, boolean isCommon) {
        this.appContext = appContext.getApplicationContext();
    }

    public static AppContextHolder getInstance(Context appContext, boolean isCommon) {
        // Later calls return the first holder and ignore their arguments, so a different context
        // passed afterwards is never stored.
        if (instance == null) {
            instance = new AppContextHolder(appContext, isCommon);
        }
        return instance;
    }

}
