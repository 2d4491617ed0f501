/*
 * Carries an optional key, an optional package name and an optional invocation input through a
 * Parcel, and Moshi also generates a JSON adapter for this class.
 */
package com.oplus.pantanal.drasaria.base

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DrasaRiaInvokeTestInputWrapped(
    val key: String? = null,
    val packageName: String? = null,
    val invoke: DrasaRiaInvokeInput?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(packageName)
        // A 0 or 1 flag comes before the input so the reader can tell whether an input follows.
        // createFromParcel must read the two strings and then the flag in this same order.
        if (invoke == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            invoke.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<DrasaRiaInvokeTestInputWrapped> {

        override fun createFromParcel(parcel: Parcel) = DrasaRiaInvokeTestInputWrapped(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else DrasaRiaInvokeInput.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<DrasaRiaInvokeTestInputWrapped>(size)
    }
}
