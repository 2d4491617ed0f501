// Stand-in for the OEM Pantanal (drasaria) SDK's com.oplus.pantanal.drasaria.base.DrasaRiaOutputBody: the body
// of a remote API call's output (the call's Result, absent when the call did not run); parcelable.
package com.oplus.pantanal.drasaria.base

import android.os.Parcel
import android.os.Parcelable

data class DrasaRiaOutputBody(
    val result: Result? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DrasaRiaOutputBody> {
        override fun createFromParcel(parcel: Parcel) =
            DrasaRiaOutputBody(if (parcel.readInt() == 0) null else Result.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int): Array<DrasaRiaOutputBody?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            result.writeToParcel(out, flags)
        }
    }
}
