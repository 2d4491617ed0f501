// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoCircleOptions: the centre and radius
// (metres) of a circle to be added to the map.
package com.coloros.maplib.map;

import com.coloros.maplib.model.OppoLatLng;

public class OppoCircleOptions extends OppoOverlayOptions {

    OppoLatLng mCenter;
    int mRadius;

    public OppoCircleOptions center(OppoLatLng center) {
        mCenter = center;
        return this;
    }

    public OppoCircleOptions radius(int radius) {
        mRadius = radius;
        return this;
    }
}
