/*
 * Describes a shown card by type, business id, host id, source and an optional extra bundle, and
 * can be sent through a Parcel. The parcel constructor reads fields in the same order
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor. Equality and
 * hashing cover all five fields, while toKey joins only three of them.
 */
package com.oplus.cardservice.repository.request.data

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class CardShowInfo(
    private val type: String,
    private val businessId: String,
    val hostId: String,
    private val source: Int,
    private val extra: Bundle?
) : Parcelable {

    /**
     * The read order must match writeToParcel: three strings, an int, then the bundle. A mismatch
     * shifts every later field. Null strings come back as "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readBundle(CREATOR.javaClass.classLoader)
    )

    /**
     * For type "a", businessId "b" and hostId "c", this gives "a&b&c". Two infos that differ only
     * in source or extra share one key.
     */
    fun toKey(): String {
        return "$type&$businessId&$hostId"
    }

    override fun toString(): String {
        return "CardShowInfo(type=$type, businessId=$businessId, hostId=$hostId, source=$source, extra=$extra)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(businessId)
        parcel.writeString(hostId)
        parcel.writeInt(source)
        parcel.writeBundle(extra)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardShowInfo) return false
        if (type != other.type) return false
        if (businessId != other.businessId) return false
        if (hostId != other.hostId) return false
        if (source != other.source) return false
        // Bundle does not override equals, so extras match only when they are the same instance or
        // both null.
        if (extra != other.extra) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + businessId.hashCode()
        result = 31 * result + hostId.hashCode()
        result = 31 * result + source.hashCode()
        // A null extra adds 0. That keeps hashCode consistent with equals, which treats two null
        // extras as equal.
        result = 31 * result + (extra?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<CardShowInfo> {
        override fun createFromParcel(parcel: Parcel): CardShowInfo {
            return CardShowInfo(parcel)
        }

        override fun newArray(size: Int): Array<CardShowInfo?> {
            return arrayOfNulls(size)
        }
    }
}
