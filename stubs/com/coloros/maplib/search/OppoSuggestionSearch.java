// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoSuggestionSearch, the keyword suggestion search: requestSuggestion() asks the map plugin for places matching a keyword; the plugin answers the listener.
// Like OppoMap, it forwards each call to the map plugin's SuggestionSearch object.
package com.coloros.maplib.search;

import com.coloros.maplib.plugin.PluginUtils;

public class OppoSuggestionSearch {

    private final Object mSearch;

    private OppoSuggestionSearch(Object search) {
        mSearch = search;
    }

    public static OppoSuggestionSearch newInstance() {
        return new OppoSuggestionSearch(PluginUtils.newInstance(PluginUtils.getHostContext(), "SuggestionSearch"));
    }

    public void setOnGetSuggestionResultListener(OppoOnGetSuggestionResultListener listener) {
        PluginUtils.call(mSearch, "setOnGetSuggestionResultListener", listener);
    }

    public boolean requestSuggestion(OppoSuggestionSearchOption option) {
        Object result = PluginUtils.call(mSearch, "requestSuggestion", option);
        return Boolean.TRUE.equals(result);
    }

    public void destroy() {
        PluginUtils.call(mSearch, "destroy");
    }
}
