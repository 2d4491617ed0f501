// Stand-in for the Matrix app's shortcut-service parcel com.oplus.matrix.service.ShortcutResult: the
// result of a request (code, message, data Bundle, and the request's tag). a() and j() are the
// library's obfuscated getCode() and getData().
package com.oplus.matrix.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ShortcutResult implements Parcelable {

    private final int mCode;
    private final String mMessage;
    private final Bundle mData;
    private final String mRequestTag;

    public ShortcutResult(int code, String message, Bundle data, String requestTag) {
        mCode = code;
        mMessage = message;
        mData = data;
        mRequestTag = requestTag;
    }

    protected ShortcutResult(Parcel in) {
        mCode = in.readInt();
        mMessage = in.readString();
        mData = in.readBundle(ShortcutResult.class.getClassLoader());
        mRequestTag = in.readString();
    }

    public int getCode() {
        return mCode;
    }

    public int a() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public Bundle getData() {
        return mData;
    }

    public Bundle j() {
        return mData;
    }

    public String getRequestTag() {
        return mRequestTag;
    }

    @Override
    public String toString() {
        return "ShortcutResult{code=" + mCode + ", message=" + mMessage + ", tag=" + mRequestTag + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeString(mMessage);
        dest.writeBundle(mData);
        dest.writeString(mRequestTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortcutResult> CREATOR = new Creator<ShortcutResult>() {
        @Override
        public ShortcutResult createFromParcel(Parcel in) {
            return new ShortcutResult(in);
        }

        @Override
        public ShortcutResult[] newArray(int size) {
            return new ShortcutResult[size];
        }
    };
}
