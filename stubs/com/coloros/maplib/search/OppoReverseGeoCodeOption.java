// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoReverseGeoCodeOption: the location to
// find the address of.
package com.coloros.maplib.search;

import com.coloros.maplib.model.OppoLatLng;

public class OppoReverseGeoCodeOption {

    private OppoLatLng mLocation;

    public OppoReverseGeoCodeOption location(OppoLatLng location) {
        mLocation = location;
        return this;
    }

    public OppoLatLng getLocation() {
        return mLocation;
    }
}
