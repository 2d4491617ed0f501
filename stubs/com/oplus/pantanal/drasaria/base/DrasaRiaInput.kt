// Stand-in for the OEM Pantanal (drasaria) SDK's com.oplus.pantanal.drasaria.base.DrasaRiaInput: the input of a
// remote API call over DrasaRiaContract (the same arguments as ApiProxy.t: API name, package, params, invoke
// JSON); parcelable.
package com.oplus.pantanal.drasaria.base

import android.os.Parcel
import android.os.Parcelable

data class DrasaRiaInput(
    val apiName: String? = null,
    val packageName: String? = null,
    val params: List<PTParam> = emptyList(),
    val invokeJson: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DrasaRiaInput> {
        override fun createFromParcel(parcel: Parcel): DrasaRiaInput = with(parcel) {
            val apiName = readString()
            val packageName = readString()
            val params = ArrayList<PTParam>().also { readTypedList(it, PTParam.CREATOR) }
            DrasaRiaInput(apiName, packageName, params, readString())
        }

        override fun newArray(size: Int): Array<DrasaRiaInput?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(apiName)
        writeString(packageName)
        writeTypedList(params)
        writeString(invokeJson)
    }
}
