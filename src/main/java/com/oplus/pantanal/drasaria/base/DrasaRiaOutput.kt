/*
 * Holds the result of a call, namely the original input, a numeric error code and a body, and
 * moves it through a Parcel. writeToParcel writes input, then code, then body, and CREATOR reads
 * them back in that same order, so the two must change together.
 */
package com.oplus.pantanal.drasaria.base

import android.os.Parcel
import android.os.Parcelable

data class DrasaRiaOutput(
    val input: DrasaRiaInput,
    val errCode: Int,
    val body: DrasaRiaOutputBody
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        input.writeToParcel(dest, flags)
        dest.writeInt(errCode)
        body.writeToParcel(dest, flags)
    }

    companion object {
        /**
         * These are the values used for errCode. OK is zero, and 101 to 105 and 201 are the
         * non-zero codes defined here.
         */
        const val OK = 0
        const val errServiceNotFound = 101
        const val errApiNotMatch = 102
        const val errApiExecuteTimeout = 103
        const val errApiExecuteException = 104
        const val errApiMatchException = 105
        const val errServerInputData = 201

        @JvmField
        val CREATOR: Parcelable.Creator<DrasaRiaOutput> = object : Parcelable.Creator<DrasaRiaOutput> {

            override fun createFromParcel(parcel: Parcel) = DrasaRiaOutput(
                DrasaRiaInput.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                DrasaRiaOutputBody.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<DrasaRiaOutput>(size)
        }
    }
}
