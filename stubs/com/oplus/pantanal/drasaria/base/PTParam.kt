// Stand-in for the OEM Pantanal (drasaria) SDK's com.oplus.pantanal.drasaria.base.PTParam: a typed
// parameter of a capability protocol (key, type name, value as text), parcelable like Param.
package com.oplus.pantanal.drasaria.base

import android.os.Parcel
import android.os.Parcelable

data class PTParam(
    val key: String? = null,
    val type: String? = null,
    val value: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PTParam> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            PTParam(readString(), readString(), readString())
        }

        override fun newArray(size: Int): Array<PTParam?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(key)
        writeString(type)
        writeString(value)
    }
}
