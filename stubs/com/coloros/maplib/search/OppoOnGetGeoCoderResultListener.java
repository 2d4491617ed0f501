// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoOnGetGeoCoderResultListener: told the
// results of geocoding and reverse geocoding.
package com.coloros.maplib.search;

public interface OppoOnGetGeoCoderResultListener {

    void onGetGeoCodeResult(OppoGeoCodeResult result);

    void onGetReverseGeoCodeResult(OppoReverseGeoCodeResult result);
}
