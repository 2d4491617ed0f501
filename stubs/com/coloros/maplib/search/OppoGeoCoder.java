// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoGeoCoder, the geocoder: reverseGeoCode() asks the map plugin for the address of a location; the plugin answers the listener.
// Like OppoMap, it forwards each call to the map plugin's GeoCoder object.
package com.coloros.maplib.search;

import com.coloros.maplib.plugin.PluginUtils;

public class OppoGeoCoder {

    private final Object mSearch;

    private OppoGeoCoder(Object search) {
        mSearch = search;
    }

    public static OppoGeoCoder newInstance() {
        return new OppoGeoCoder(PluginUtils.newInstance(PluginUtils.getHostContext(), "GeoCoder"));
    }

    public void setOnGetGeoCodeResultListener(OppoOnGetGeoCoderResultListener listener) {
        PluginUtils.call(mSearch, "setOnGetGeoCodeResultListener", listener);
    }

    public boolean reverseGeoCode(OppoReverseGeoCodeOption option) {
        Object result = PluginUtils.call(mSearch, "reverseGeoCode", option);
        return Boolean.TRUE.equals(result);
    }

    public void destroy() {
        PluginUtils.call(mSearch, "destroy");
    }
}
