// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoPoiSearch, the place search: searchPoiDetail() asks the map plugin for a place's details; the plugin answers the listener.
// Like OppoMap, it forwards each call to the map plugin's PoiSearch object.
package com.coloros.maplib.search;

import com.coloros.maplib.plugin.PluginUtils;

public class OppoPoiSearch {

    private final Object mSearch;

    private OppoPoiSearch(Object search) {
        mSearch = search;
    }

    public static OppoPoiSearch newInstance() {
        return new OppoPoiSearch(PluginUtils.newInstance(PluginUtils.getHostContext(), "PoiSearch"));
    }

    public void setOnGetPoiSearchResultListener(OppoOnGetPoiSearchResultListener listener) {
        PluginUtils.call(mSearch, "setOnGetPoiSearchResultListener", listener);
    }

    public boolean searchPoiDetail(OppoPoiDetailSearchOption option) {
        Object result = PluginUtils.call(mSearch, "searchPoiDetail", option);
        return Boolean.TRUE.equals(result);
    }

    public void destroy() {
        PluginUtils.call(mSearch, "destroy");
    }
}
