// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoPolylineOptions: the points of a line
// to be added to the map.
package com.coloros.maplib.map;

import com.coloros.maplib.model.OppoLatLng;

import java.util.ArrayList;
import java.util.List;

public class OppoPolylineOptions extends OppoOverlayOptions {

    final List<OppoLatLng> mPoints = new ArrayList<>();

    public OppoPolylineOptions points(List<OppoLatLng> points) {
        mPoints.clear();
        mPoints.addAll(points);
        return this;
    }
}
