/*
 * Static pass-throughs to ParcelWrapper that read and write string arrays, strings and ArraySets
 * on a Parcel. The string methods catch any Throwable, log it at error level and then return null
 * or do nothing. The ArraySet methods catch nothing, so their failures reach the caller.
 */
package com.calvofen.compat.os;

import android.os.Parcel;
import android.util.ArraySet;
import android.util.Log;

import com.calvofen.inner.os.ParcelWrapper;

public class ParcelNative {

    private static final String TAG = "ParcelNative";

    public static ArraySet<? extends Object> readArraySet(Parcel source, ClassLoader loader) {
        return ParcelWrapper.readArraySet(source, loader);
    }

    /**
     * A null result may come either from a failed call or from what the wrapper itself returned.
     */
    public static final String[] readStringArray(Parcel parcel) {
        String[] array = null;
        try {
            array = ParcelWrapper.readStringArray(parcel);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
        }
        return array;
    }

    public static String readStringNoHelper(Parcel parcel) {
        String str = null;
        try {
            str = ParcelWrapper.readStringNoHelper(parcel);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
        }
        return str;
    }

    public static void writeArraySet(Parcel dest, ArraySet<? extends Object> val) {
        ParcelWrapper.writeArraySet(dest, val);
    }

    /**
     * Failures are only logged, so the caller gets no signal that the write did not happen.
     */
    public static void writeStringNoHelper(Parcel parcel, String str) {
        try {
            ParcelWrapper.writeStringNoHelper(parcel, str);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
        }
    }
}
