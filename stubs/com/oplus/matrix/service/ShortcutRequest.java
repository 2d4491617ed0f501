// Stand-in for the Matrix app's shortcut-service parcel com.oplus.matrix.service.ShortcutRequest: a
// request to run (or query) a shortcut, with its arguments and a tag that pairs it with its result.
package com.oplus.matrix.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ShortcutRequest implements Parcelable {

    private final long mShortcutId;
    private final Bundle mArgs;
    private final String mRequestTag;

    public ShortcutRequest(long shortcutId, Bundle args, String requestTag) {
        mShortcutId = shortcutId;
        mArgs = args;
        mRequestTag = requestTag;
    }

    protected ShortcutRequest(Parcel in) {
        mShortcutId = in.readLong();
        mArgs = in.readBundle(ShortcutRequest.class.getClassLoader());
        mRequestTag = in.readString();
    }

    public long getShortcutId() {
        return mShortcutId;
    }

    public Bundle getArgs() {
        return mArgs;
    }

    public String getRequestTag() {
        return mRequestTag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mShortcutId);
        dest.writeBundle(mArgs);
        dest.writeString(mRequestTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortcutRequest> CREATOR = new Creator<ShortcutRequest>() {
        @Override
        public ShortcutRequest createFromParcel(Parcel in) {
            return new ShortcutRequest(in);
        }

        @Override
        public ShortcutRequest[] newArray(int size) {
            return new ShortcutRequest[size];
        }
    };
}
