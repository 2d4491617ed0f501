// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoPoiDetailResult: the details of one
// place (id, name, address, location).
package com.coloros.maplib.search;

import com.coloros.maplib.model.OppoLatLng;

public class OppoPoiDetailResult extends OppoSearchResult {

    private final String mUid;
    private final String mName;
    private final String mAddress;
    private final OppoLatLng mLocation;

    public OppoPoiDetailResult(String uid, String name, String address, OppoLatLng location) {
        mUid = uid;
        mName = name;
        mAddress = address;
        mLocation = location;
    }

    public String getUid() {
        return mUid;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public OppoLatLng getLocation() {
        return mLocation;
    }
}
