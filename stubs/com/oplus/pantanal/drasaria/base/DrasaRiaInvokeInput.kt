// Stand-in for the OEM Pantanal (drasaria) SDK's com.oplus.pantanal.drasaria.base.DrasaRiaInvokeInput: a
// capability invocation as its invoke JSON describes it (input params, the protocol, declared outputs,
// protocol variants), with the fields and defaults its generated JSON adapter (found by Moshi through
// @JsonClass) expects; parcelable.
package com.oplus.pantanal.drasaria.base

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DrasaRiaInvokeInput(
    val inputParams: List<PTParam> = emptyList(),
    val protocol: Protocol,
    val outputParams: List<OutputParams> = emptyList(),
    val protocolVariants: List<Protocol>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DrasaRiaInvokeInput> {
        override fun createFromParcel(parcel: Parcel): DrasaRiaInvokeInput = with(parcel) {
            val inputParams = ArrayList<PTParam>().also { readTypedList(it, PTParam.CREATOR) }
            val protocol = Protocol.CREATOR.createFromParcel(this)
            val outputParams = ArrayList<OutputParams>().also { readTypedList(it, OutputParams.CREATOR) }
            val variants = if (readInt() == 0) null else ArrayList<Protocol>().also { readTypedList(it, Protocol.CREATOR) }
            DrasaRiaInvokeInput(inputParams, protocol, outputParams, variants)
        }

        override fun newArray(size: Int): Array<DrasaRiaInvokeInput?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeTypedList(inputParams)
        protocol.writeToParcel(out, flags)
        writeTypedList(outputParams)
        if (protocolVariants == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeTypedList(protocolVariants)
        }
    }
}
