/*
 * Wraps one untyped value so it can be passed between processes as a Parcelable.
 */
package com.oplus.contextaware.client.fact;

import android.os.Parcel;
import android.os.Parcelable;

public class MetisLiteral implements Parcelable {
    protected MetisLiteral(Parcel in) {
        // The value is read back with this class's loader so that custom value types written by
        // writeValue can be resolved. The constructor and writeToParcel must each handle exactly
        // one value in the same order.
        this.value = in.readValue(MetisLiteral.class.getClassLoader());
    }

    public static final Creator<MetisLiteral> CREATOR = new Creator<MetisLiteral>() {
        @Override
        public MetisLiteral createFromParcel(Parcel in) {
            return new MetisLiteral(in);
        }

        @Override
        public MetisLiteral[] newArray(int size) {
            return new MetisLiteral[size];
        }
    };

    private Object value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(value);
    }
}
