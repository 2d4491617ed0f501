/*
 * Starts the map plugin for a host app and keeps the plugin-side initializer object that later
 * static calls are forwarded to. initialize checks its arguments, passes the context and map type
 * to PluginUtils, and creates a plugin "MapsInitializer" instance: one for "baidu_map" and another
 * for any other type. The plugin's initialize is called only when that instance is first created.
 * The chosen instance becomes sInitializer, so the query and checkSau methods act on whichever
 * provider was initialized last and rely on initialize having run first.
 */
package com.coloros.maplib;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.maplib.map.OppoMapUpdateListener;
import com.coloros.maplib.plugin.PluginUtils;

public class OppoMapsInitializer {

    private static final String TAG = "OppoMapsInitializer";

    private static Object sInitializer;
    private static Object sBaiduMapInitializer;
    private static Object sAMapInitializer;

    private static final String SIMPLE_CLASS_NAME = "MapsInitializer";

    private static Context sHostContext;

    public static Context getHostContext(){
        return sHostContext;
    }

    public static void initialize(Context hostContext, String mapType, String ak) {
        LogUtils.d(TAG, "initialize 1");
        // A null listener selects the plugin initialize call that takes only the context and key.
        initialize(hostContext, mapType, ak, null);
    }

    public static void initialize(Context hostContext, String mapType, String ak,
                                  OppoMapUpdateListener listener) {
        if (hostContext == null || TextUtils.isEmpty(mapType)) {
            throw new MapException("hostContext or mapType is null, Please check it ");
        }
        LogUtils.d(TAG, "initialize listener " + listener);
        PluginUtils.initialize(hostContext, mapType);

        sHostContext = hostContext;
        // Later calls with the same map type reuse the cached instance and skip the plugin
        // initialize, so a different key or listener passed after the first call has no effect on
        // it.
        if ("baidu_map".equals(mapType)) {
            if (sBaiduMapInitializer == null) {
                sBaiduMapInitializer = PluginUtils.newInstance(hostContext, SIMPLE_CLASS_NAME);
                if(listener == null) {
                    PluginUtils.call(sBaiduMapInitializer, "initialize", hostContext, ak);
                } else {
                    PluginUtils.call(sBaiduMapInitializer, "initialize", hostContext, ak, listener);
                }
            }
            sInitializer = sBaiduMapInitializer;
        } else {
            if (sAMapInitializer == null) {
                sAMapInitializer = PluginUtils.newInstance(hostContext, SIMPLE_CLASS_NAME);
                if(listener == null) {
                    PluginUtils.call(sAMapInitializer, "initialize", hostContext, ak);
                } else {
                    PluginUtils.call(sAMapInitializer, "initialize", hostContext, ak, listener);
                }
            }
            sInitializer = sAMapInitializer;
        }
    }

    /**
     * @return 插件返回的权限结果，无结果时返回-1。
     */
    public static int getBaiduPermissionResult() {
        Object result = PluginUtils.call(sInitializer, "getBaiduPermissionResult");
        if (result instanceof Integer) {
            return (int) result;
        }
        return -1;
    }

    public static Boolean isOnlySupportBaiduAk() {
        Object result = PluginUtils.call(sInitializer, "isOnlySupportBaiduAk");
        // A null or non-Boolean result reads as false.
        if (result != null && result instanceof Boolean) {
            return  (Boolean) result;
        }
        return false;
    }

    public static void checkSAU() {
        PluginUtils.call(sInitializer, "checkSau");
    }

    public static void checkSAU(OppoMapUpdateListener listener) {
        PluginUtils.call(sInitializer, "checkSau", listener);
    }
}
