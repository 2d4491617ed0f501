// Stand-in for the map wrapper SDK's com.coloros.maplib.model.OppoPoiInfo: a place found by a search
// (name, address, city, location and id).
package com.coloros.maplib.model;

public class OppoPoiInfo {

    public String name;
    public String address;
    public String city;
    public String uid;
    public OppoLatLng location;
}
