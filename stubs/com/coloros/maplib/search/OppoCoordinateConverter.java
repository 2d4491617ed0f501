// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoCoordinateConverter: converts a point
// from another coordinate system to the map's, through the map plugin's converter (the point is
// returned unchanged when no plugin converts it).
package com.coloros.maplib.search;

import com.coloros.maplib.model.OppoLatLng;
import com.coloros.maplib.plugin.PluginUtils;

public class OppoCoordinateConverter {

    public enum CoordType {
        GPS,
        COMMON
    }

    private final Object mConverter = PluginUtils.newInstance(PluginUtils.getHostContext(), "CoordinateConverter");
    private CoordType mFrom = CoordType.GPS;
    private OppoLatLng mCoord;

    public OppoCoordinateConverter from(CoordType type) {
        mFrom = type;
        return this;
    }

    public OppoCoordinateConverter coord(OppoLatLng latLng) {
        mCoord = latLng;
        return this;
    }

    public OppoLatLng convert() {
        Object result = PluginUtils.call(mConverter, "convert", mFrom.name(), mCoord);
        return result instanceof OppoLatLng ? (OppoLatLng) result : mCoord;
    }
}
