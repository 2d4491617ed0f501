// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoMarkerOptions: where a marker is to be
// added.
package com.coloros.maplib.map;

import com.coloros.maplib.model.OppoLatLng;

public class OppoMarkerOptions extends OppoOverlayOptions {

    OppoLatLng mPosition;

    public OppoMarkerOptions position(OppoLatLng position) {
        mPosition = position;
        return this;
    }
}
