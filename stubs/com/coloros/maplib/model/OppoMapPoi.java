// Stand-in for the map wrapper SDK's com.coloros.maplib.model.OppoMapPoi: a point of interest tapped on
// the map (its name, position and id), as the map plugin reports it.
package com.coloros.maplib.model;

public class OppoMapPoi {

    private final String mName;
    private final OppoLatLng mPosition;
    private final String mUid;

    public OppoMapPoi(String name, OppoLatLng position, String uid) {
        mName = name;
        mPosition = position;
        mUid = uid;
    }

    public String getName() {
        return mName;
    }

    public OppoLatLng getPosition() {
        return mPosition;
    }

    public String getUid() {
        return mUid;
    }
}
