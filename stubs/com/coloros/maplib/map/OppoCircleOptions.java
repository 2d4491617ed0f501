// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoCircleOptions: the centre, radius
// (metres), fill and stroke of a circle to be added to the map.
package com.coloros.maplib.map;

import com.coloros.maplib.model.OppoLatLng;

public class OppoCircleOptions extends OppoOverlayOptions {

    OppoLatLng mCenter;
    int mRadius;
    int mFillColor;
    int mStrokeColor;
    int mStrokeWidth;

    public OppoCircleOptions center(OppoLatLng center) {
        mCenter = center;
        return this;
    }

    public OppoCircleOptions radius(int radius) {
        mRadius = radius;
        return this;
    }

    public OppoCircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public OppoCircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public OppoCircleOptions strokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }
}
