// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoOnGetPoiSearchResultListener: told the
// results of place searches and place-detail searches.
package com.coloros.maplib.search;

public interface OppoOnGetPoiSearchResultListener {

    void onGetPoiResult(OppoPoiResult result);

    void onGetPoiDetailResult(OppoPoiDetailResult result);
}
