// Stand-in for the map wrapper SDK's com.coloros.maplib.model.OppoLatLng: a latitude and longitude.
package com.coloros.maplib.model;

public class OppoLatLng {

    private final double mLatitude;
    private final double mLongitude;

    public OppoLatLng(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OppoLatLng && ((OppoLatLng) o).mLatitude == mLatitude
                && ((OppoLatLng) o).mLongitude == mLongitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(mLatitude) * 31 + Double.hashCode(mLongitude);
    }

    @Override
    public String toString() {
        return "OppoLatLng{" + mLatitude + ", " + mLongitude + "}";
    }
}
