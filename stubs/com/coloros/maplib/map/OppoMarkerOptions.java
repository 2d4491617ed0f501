// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoMarkerOptions: where a marker is to be
// added and its icon.
package com.coloros.maplib.map;

import com.coloros.maplib.model.OppoLatLng;

public class OppoMarkerOptions extends OppoOverlayOptions {

    OppoLatLng mPosition;
    int mIcon;

    public OppoMarkerOptions position(OppoLatLng position) {
        mPosition = position;
        return this;
    }

    public OppoMarkerOptions icon(int resId) {
        mIcon = resId;
        return this;
    }
}
