// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoPolyline: a line on the map through
// the given points.
package com.coloros.maplib.map;

import com.coloros.maplib.model.OppoLatLng;

import java.util.ArrayList;
import java.util.List;

public class OppoPolyline extends OppoOverlay {

    private final List<OppoLatLng> mPoints;

    public OppoPolyline(OppoPolylineOptions options) {
        mPoints = new ArrayList<>(options.mPoints);
        setExtraInfo(options.mExtraInfo);
    }

    public List<OppoLatLng> getPoints() {
        return mPoints;
    }
}
