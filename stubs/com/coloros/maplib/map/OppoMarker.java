// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoMarker: a marker on the map at a
// position.
package com.coloros.maplib.map;

import com.coloros.maplib.model.OppoLatLng;

public class OppoMarker extends OppoOverlay {

    private OppoLatLng mPosition;

    public OppoMarker(OppoMarkerOptions options) {
        mPosition = options.mPosition;
        setExtraInfo(options.mExtraInfo);
    }

    public OppoLatLng getPosition() {
        return mPosition;
    }

    public void setPosition(OppoLatLng position) {
        mPosition = position;
    }
}
