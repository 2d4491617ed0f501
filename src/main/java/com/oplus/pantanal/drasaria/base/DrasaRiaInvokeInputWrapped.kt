package com.oplus.pantanal.drasaria.base

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Parcels exactly as the wrapped input with nothing added, so createFromParcel hands the parcel
 * straight to DrasaRiaInvokeInput.CREATOR.
 */
@JsonClass(generateAdapter = true)
data class DrasaRiaInvokeInputWrapped(
    val invoke: DrasaRiaInvokeInput
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        invoke.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<DrasaRiaInvokeInputWrapped> {

        override fun createFromParcel(parcel: Parcel) =
            DrasaRiaInvokeInputWrapped(DrasaRiaInvokeInput.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int) = arrayOfNulls<DrasaRiaInvokeInputWrapped>(size)
    }
}
