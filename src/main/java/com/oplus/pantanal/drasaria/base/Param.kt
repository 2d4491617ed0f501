/*
 * Immutable holder of three optional strings that can travel in a Parcel or, through its generated
 * Moshi adapter, as JSON.
 */
package com.oplus.pantanal.drasaria.base

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Param(
    val parameterName: String? = null,
    val parameterType: String? = null,
    val paramValue: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Param> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Arguments are evaluated left to right, so the reads follow the write order in
            // writeToParcel, and a null string written there reads back as null.
            Param(readString(), readString(), readString())
        }

        override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(parameterName)
        writeString(parameterType)
        writeString(paramValue)
    }
}
