/*
 * Immutable record made of two required strings, an Attributes value and optional strings and
 * Booleans, serializable as JSON through a generated Moshi adapter and as a Parcel. A Parcel
 * carries no field names, so writeToParcel and CREATOR must keep exactly the same field order.
 */
package com.oplus.pantanal.drasaria.base

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Protocol(
    val type: String,
    val apiType: String,
    val attributes: Attributes,
    val appPackageName: String? = null,
    val appVersionCode: String? = null,
    val colorOSVersionCode: String? =
        null,
    val modelWhiteList: String? = null,
    val modelBlackList: String? = null,
    val deviceType: String? = null,
    /**
     * 是否管理员用户，true为管理员用户
     */
    val isAdminUser: Boolean? = null,
    val isRestrictModel: Boolean? = null,
    /**
     * lightOS_level
     */
    val lightOSLevel: String? = null,
    /**
     * 品牌
     */
    val brand: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Protocol> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Arguments are evaluated left to right, so the reads follow the write order, and the
            // !! on the first two reads throws if the parcel holds null there.
            Protocol(
                readString()!!, readString()!!, Attributes.CREATOR.createFromParcel(this),
                readString(), readString(), readString(), readString(), readString(),
                readString(), if (readInt() == 0) null else readInt() != 0,
                if (readInt() == 0) null else readInt() != 0, readString(), readString()
            )
        }

        override fun newArray(size: Int): Array<Protocol?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(type)
        writeString(apiType)
        // Attributes writes its own fields inline at this point, so the reader must consume them
        // at the same position.
        attributes.writeToParcel(out, flags)
        writeString(appPackageName)
        writeString(appVersionCode)
        writeString(colorOSVersionCode)
        writeString(modelWhiteList)
        writeString(modelBlackList)
        writeString(deviceType)
        // A nullable Boolean is written as a presence int, then a value int only when it is
        // present. Null writes 0, false writes 1 then 0, and true writes 1 then 1. The reader
        // reads the second int only after a nonzero first.
        if (isAdminUser == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isAdminUser) 1 else 0)
        }
        if (isRestrictModel == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isRestrictModel) 1 else 0)
        }
        writeString(lightOSLevel)
        writeString(brand)
    }
}
