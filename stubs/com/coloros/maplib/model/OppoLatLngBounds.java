// Stand-in for the map wrapper SDK's com.coloros.maplib.model.OppoLatLngBounds: the smallest box
// holding the points given to its Builder.
package com.coloros.maplib.model;

public class OppoLatLngBounds {

    public final OppoLatLng southwest;
    public final OppoLatLng northeast;

    private OppoLatLngBounds(OppoLatLng southwest, OppoLatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static class Builder {
        private double mSouth = Double.POSITIVE_INFINITY;
        private double mWest = Double.POSITIVE_INFINITY;
        private double mNorth = Double.NEGATIVE_INFINITY;
        private double mEast = Double.NEGATIVE_INFINITY;

        public Builder include(OppoLatLng point) {
            if (point != null) {
                mSouth = Math.min(mSouth, point.getLatitude());
                mNorth = Math.max(mNorth, point.getLatitude());
                mWest = Math.min(mWest, point.getLongitude());
                mEast = Math.max(mEast, point.getLongitude());
            }
            return this;
        }

        public OppoLatLngBounds build() {
            if (mSouth > mNorth) {
                throw new IllegalStateException("no point included");
            }
            return new OppoLatLngBounds(new OppoLatLng(mSouth, mWest), new OppoLatLng(mNorth, mEast));
        }
    }
}
