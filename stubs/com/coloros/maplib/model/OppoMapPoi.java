// Stand-in for the map wrapper SDK's com.coloros.maplib.model.OppoMapPoi: a point of interest tapped on
// the map (its name, position and id).
package com.coloros.maplib.model;

public class OppoMapPoi {

    public String name;
    public OppoLatLng position;
    public String uid;
}
