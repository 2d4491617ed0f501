/*
 * Parcelable settings for how the user's own location is drawn: a LocationMode, whether direction
 * is shown, and an optional custom marker icon. The chainable setters return this. The parcel form
 * writes the mode as its enum ordinal, direction as one byte and the marker as a nested
 * parcelable, and the Parcel constructor reads them back in that order.
 */
package com.coloros.maplib.map;

import android.os.Parcel;
import android.os.Parcelable;

public class OpMyLocationConfiguration implements Parcelable {
    private static final String TAG = "OppoMyLocationConfiguration";
    public LocationMode locationMode;
    public boolean enableDirection;
    public OpBitmapDescriptor customMarker;

    public OpMyLocationConfiguration(LocationMode locationMode, boolean enableDirection,
                                       OpBitmapDescriptor resource) {
        // A null mode defaults to NORMAL here, but the locationMode setter stores whatever it is
        // given, and writeToParcel needs a non-null mode to take its ordinal.
        this.locationMode = locationMode == null ? LocationMode.NORMAL : locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = resource;
    }

    public OpMyLocationConfiguration customMarker(OpBitmapDescriptor resource) {
        this.customMarker = resource;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public OpMyLocationConfiguration enableDirection(boolean direction) {
        this.enableDirection = direction;
        return this;
    }

    public OpBitmapDescriptor getCustomMarker() {
        return this.customMarker;
    }

    public boolean getEnableDirection() {
        return this.enableDirection;
    }

    public LocationMode getLocationMode() {
        return this.locationMode;
    }

    public OpMyLocationConfiguration locationMode(LocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(locationMode.ordinal());
        parcel.writeByte(enableDirection ? (byte) 1 : 0);
        parcel.writeParcelable(customMarker, flags);
    }

    protected OpMyLocationConfiguration(Parcel in) {
        // The ordinal is used as an index into values(), so reordering or inserting LocationMode
        // constants changes what parceled data decodes to; for example, 2 reads back as COMPASS.
        locationMode = LocationMode.values()[in.readInt()];
        enableDirection = in.readByte() != 0;
        customMarker = in.readParcelable(OpBitmapDescriptor.class.getClassLoader());
    }

    public static final Creator<OpMyLocationConfiguration> CREATOR = new Creator<OpMyLocationConfiguration>() {
        @Override
        public OpMyLocationConfiguration createFromParcel(Parcel in) {
            return new OpMyLocationConfiguration(in);
        }

        @Override
        public OpMyLocationConfiguration[] newArray(int size) {
            return new OpMyLocationConfiguration[size];
        }
    };

    public enum LocationMode {
        NORMAL,

        FOLLOWING,

        COMPASS,
    }
}
