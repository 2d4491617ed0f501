// Stand-in for the map wrapper SDK's com.coloros.maplib.model.OppoMyLocationData: the device location
// shown on the map (position, accuracy and direction).
package com.coloros.maplib.model;

public class OppoMyLocationData {

    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
