// Stand-in for the map wrapper SDK's com.coloros.maplib.model.OppoMapStatus: what the map shows (its
// centre, zoom level, rotation and overlook).
package com.coloros.maplib.model;

public class OppoMapStatus {

    public OppoLatLng target;
    public float zoom;
    public float rotate;
    public float overlook;
}
