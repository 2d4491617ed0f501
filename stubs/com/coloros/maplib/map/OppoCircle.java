// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoCircle: a circle on the map.
package com.coloros.maplib.map;

import com.coloros.maplib.model.OppoLatLng;

public class OppoCircle extends OppoOverlay {

    private final OppoLatLng mCenter;
    private final int mRadius;

    public OppoCircle(OppoCircleOptions options) {
        mCenter = options.mCenter;
        mRadius = options.mRadius;
        setExtraInfo(options.mExtraInfo);
    }

    public OppoLatLng getCenter() {
        return mCenter;
    }

    public int getRadius() {
        return mRadius;
    }
}
