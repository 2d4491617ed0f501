/*
 * Reads a Parcelable using the given class loader; any exception is logged and becomes a null
 * result instead of propagating.
 */
package com.oplus.utrace.utils

import android.os.Parcel
import android.os.Parcelable

fun <T : android.os.Parcelable> android.os.Parcel.readParcelableSafe(cl: ClassLoader?): T? {
    return runCatching { readParcelable<T>(cl) }.onFailure {
        Logs.error(msg = "readParcelableSafe: ${it.message}", throwable = it, tag = "UTrace.Lib.ProtectUtil")
    }.getOrNull()
}
