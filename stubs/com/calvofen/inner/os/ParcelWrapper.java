// Stand-in for the OEM compat SDK's ParcelWrapper: Parcel reads and writes of array sets and plain
// strings.
package com.calvofen.inner.os;

import android.os.Parcel;
import android.util.ArraySet;

public class ParcelWrapper {

    public static ArraySet<? extends Object> readArraySet(Parcel source, ClassLoader loader) {
        int size = source.readInt();
        if (size < 0) {
            return null;
        }
        ArraySet<Object> result = new ArraySet<>(size);
        for (int i = 0; i < size; i++) {
            result.add(source.readValue(loader));
        }
        return result;
    }

    public static void writeArraySet(Parcel dest, ArraySet<? extends Object> val) {
        if (val == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(val.size());
        for (Object o : val) {
            dest.writeValue(o);
        }
    }

    public static String[] readStringArray(Parcel parcel) {
        return parcel.createStringArray();
    }

    public static String readStringNoHelper(Parcel parcel) {
        // Uses readString, which goes through any ReadWriteHelper set on the parcel, unlike
        // Parcel's own readStringNoHelper.
        return parcel.readString();
    }

    public static void writeStringNoHelper(Parcel parcel, String str) {
        parcel.writeString(str);
    }
}
