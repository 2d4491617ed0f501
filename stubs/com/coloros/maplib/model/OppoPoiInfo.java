// Stand-in for the map wrapper SDK's com.coloros.maplib.model.OppoPoiInfo: a place found by a search
// (name, address, city, location and id), as the map plugin reports it.
package com.coloros.maplib.model;

public class OppoPoiInfo {

    private final String mName;
    private final String mAddress;
    private final String mCity;
    private final String mUid;
    private final OppoLatLng mLocation;

    public OppoPoiInfo(String name, String address, String city, String uid, OppoLatLng location) {
        mName = name;
        mAddress = address;
        mCity = city;
        mUid = uid;
        mLocation = location;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getUid() {
        return mUid;
    }

    public OppoLatLng getLocation() {
        return mLocation;
    }
}
