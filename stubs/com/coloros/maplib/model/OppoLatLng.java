// Stand-in for the map wrapper SDK's com.coloros.maplib.model.OppoLatLng: a latitude and longitude.
package com.coloros.maplib.model;

public class OppoLatLng {

    public final double latitude;
    public final double longitude;

    public OppoLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OppoLatLng && ((OppoLatLng) o).latitude == latitude && ((OppoLatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "OppoLatLng{" + latitude + ", " + longitude + "}";
    }
}
