// Stand-in for the map wrapper SDK's com.coloros.maplib.model.OppoMyLocationData: the device location
// shown on the map, built by its Builder.
package com.coloros.maplib.model;

public class OppoMyLocationData {

    private final double mLatitude;
    private final double mLongitude;

    private OppoMyLocationData(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public static class Builder {
        private double mLatitude;
        private double mLongitude;

        public Builder latitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public OppoMyLocationData build() {
            return new OppoMyLocationData(mLatitude, mLongitude);
        }
    }
}
