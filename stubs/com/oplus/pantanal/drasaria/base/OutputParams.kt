// Stand-in for the OEM Pantanal (drasaria) SDK's com.oplus.pantanal.drasaria.base.OutputParams: an
// output a capability declares (its key and type), read from the invoke JSON.
package com.oplus.pantanal.drasaria.base

import android.os.Parcel
import android.os.Parcelable

data class OutputParams(
    val key: String? = null,
    val type: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<OutputParams> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            OutputParams(readString(), readString())
        }

        override fun newArray(size: Int): Array<OutputParams?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(key)
        writeString(type)
    }
}
