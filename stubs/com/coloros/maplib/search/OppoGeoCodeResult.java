// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoGeoCodeResult: the location found for
// an address.
package com.coloros.maplib.search;

import com.coloros.maplib.model.OppoLatLng;

public class OppoGeoCodeResult extends OppoSearchResult {

    private final OppoLatLng mLocation;

    public OppoGeoCodeResult(OppoLatLng location) {
        mLocation = location;
    }

    public OppoLatLng getLocation() {
        return mLocation;
    }
}
