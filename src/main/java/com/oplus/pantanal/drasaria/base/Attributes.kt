/*
 * Holds one set of optional settings, decoded from JSON by a Moshi adapter generated at build time
 * and carried across processes as a Parcel. writeToParcel flattens every field in a fixed order,
 * and createFromParcel reads them back in that same order to rebuild the object. A nullable list
 * or a nullable Int is written with an int presence flag in front, while a non-null list is
 * written as its size followed by each element. Each PTParam is written and read by that class's
 * own parcel methods, so these two methods must stay in step field by field.
 */
package com.oplus.pantanal.drasaria.base

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * The generated adapter builds the class through its constructor, so a key missing from the JSON
 * takes the default shown here, such as false for runInForeground or an empty list for extras.
 */
@JsonClass(generateAdapter = true)
data class Attributes(
    val className: String? = null,
    val packageName: String? = null,
    val action: String? = null,
    val addFlagsValue: String? = null,
    val intentType: String? = null,
    val intentCategory: String? = null,
    val intentData: String? = null,
    val deepLinkUri: String? = null,
    val authority: String? = null,
    val type: String? = null,
    val id: String? = null,
    val runInForeground: Boolean = false,
    val method: String? = null,
    val msgWhat: Int? = 0,
    val settingType: String? = null,
    val maxValue: String? = null,
    val minValue: String? = null,
    val defaultValue: String? = null,
    val extras: List<PTParam> = emptyList(),
    val response: List<PTParam>? = emptyList(),
    val failedResponse: List<PTParam>? = emptyList(),
    val params: List<PTParam> = emptyList(),
    val contentValues: List<PTParam> = emptyList(),
    val queryArgs: List<PTParam> = emptyList(),
    val projection: List<String>? = null,
    val selection: String? = null,
    val selectionArgs: List<String>? = null,
    val sortOrder: String? = null,
    val where: String? = null,
    val arg: String? = null,
    val userHandle: String? = null,
    val shortcutId: String? = null,
    val timeout: String? = null
) : Parcelable {
    /**
     * Returning 0 reports that the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel. Adding, removing or reordering a
     * field needs the same change in both methods, or every later read lands on the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(className)
        out.writeString(packageName)
        out.writeString(action)
        out.writeString(addFlagsValue)
        out.writeString(intentType)
        out.writeString(intentCategory)
        out.writeString(intentData)
        out.writeString(deepLinkUri)
        out.writeString(authority)
        out.writeString(type)
        out.writeString(id)
        // Parcel has no plain Boolean writer here, so true is stored as 1 and false as 0. The
        // reader treats any nonzero int as true.
        out.writeInt(if (runInForeground) 1 else 0)
        out.writeString(method)
        // The flag keeps null apart from a real number. Null writes only 0, while 5 writes 1 and
        // then 5. The default of 0 writes 1 and then 0, so it comes back as 0, not null.
        if (msgWhat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(msgWhat)
        }
        out.writeString(settingType)
        out.writeString(maxValue)
        out.writeString(minValue)
        out.writeString(defaultValue)
        // A non-null list needs no flag, so an empty list writes just a count of 0.
        out.writeInt(extras.size)
        extras.forEach {
            it.writeToParcel(out, flags)
        }
        // The flag keeps null and empty apart. Null writes a single 0, while an empty list writes
        // 1 and then a size of 0.
        if (response == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(response.size)
            response.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (failedResponse == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(failedResponse.size)
            failedResponse.forEach {
                it.writeToParcel(out, flags)
            }
        }
        out.writeInt(params.size)
        params.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(contentValues.size)
        contentValues.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(queryArgs.size)
        queryArgs.forEach {
            it.writeToParcel(out, flags)
        }
        // writeStringList stores a length of -1 for null, so null and empty projection or
        // selectionArgs values stay distinct after the round trip.
        out.writeStringList(projection)
        out.writeString(selection)
        out.writeStringList(selectionArgs)
        out.writeString(sortOrder)
        out.writeString(where)
        out.writeString(arg)
        out.writeString(userHandle)
        out.writeString(shortcutId)
        out.writeString(timeout)
    }

    /**
     * Android finds the factory through the static field named CREATOR. Naming the companion
     * object CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<Attributes> {
        /**
         * Each read consumes the next value the writer put down. One missing or extra read shifts
         * every field after it.
         */
        override fun createFromParcel(parcel: Parcel): Attributes {
            val className = parcel.readString()
            val packageName = parcel.readString()
            val action = parcel.readString()
            val addFlagsValue = parcel.readString()
            val intentType = parcel.readString()
            val intentCategory = parcel.readString()
            val intentData = parcel.readString()
            val deepLinkUri = parcel.readString()
            val authority = parcel.readString()
            val type = parcel.readString()
            val id = parcel.readString()
            val runInForeground = (parcel.readInt() != 0)
            val method = parcel.readString()
            // The if expression reads the flag first and reads the value only when the flag is
            // nonzero, which mirrors the two-int form used by the writer.
            val msgWhat = if (parcel.readInt() == 0) null else parcel.readInt()
            val settingType = parcel.readString()
            val maxValue = parcel.readString()
            val minValue = parcel.readString()
            val defaultValue = parcel.readString()
            val extras = mutableListOf<PTParam>()
            // The range end is evaluated once, before the loop starts, so the count is read ahead
            // of the elements. It is not read again on each pass.
            for (i in 0 until parcel.readInt()) {
                extras.add(PTParam.CREATOR.createFromParcel(parcel))
            }
            // A 0 flag means null, and no size follows it, which is why the size is read only in
            // the else branch.
            val response = if (parcel.readInt() == 0) {
                null
            } else {
                val responseSize = parcel.readInt()
                val responseParams = mutableListOf<PTParam>()
                for (i in 0 until responseSize) {
                    responseParams.add(PTParam.CREATOR.createFromParcel(parcel))
                }
                responseParams
            }
            val failedResponse = if (parcel.readInt() == 0) {
                null
            } else {
                val failedResponseSize = parcel.readInt()
                val failedResponseParams = mutableListOf<PTParam>()
                for (i in 0 until failedResponseSize) {
                    failedResponseParams.add(PTParam.CREATOR.createFromParcel(parcel))
                }
                failedResponseParams
            }
            val params = mutableListOf<PTParam>()
            for (i in 0 until parcel.readInt()) {
                params.add(PTParam.CREATOR.createFromParcel(parcel))
            }
            val contentValues = mutableListOf<PTParam>()
            for (i in 0 until parcel.readInt()) {
                contentValues.add(PTParam.CREATOR.createFromParcel(parcel))
            }
            val queryArgs = mutableListOf<PTParam>()
            for (i in 0 until parcel.readInt()) {
                queryArgs.add(PTParam.CREATOR.createFromParcel(parcel))
            }
            // createStringArrayList returns null when it meets the -1 length that writeStringList
            // writes for a null list.
            val projection = parcel.createStringArrayList()
            val selection = parcel.readString()
            val selectionArgs = parcel.createStringArrayList()
            val sortOrder = parcel.readString()
            val where = parcel.readString()
            val arg = parcel.readString()
            val userHandle = parcel.readString()
            val shortcutId = parcel.readString()
            val timeout = parcel.readString()
            // The arguments are positional and must follow the constructor's order. Many
            // neighbours share the type String, so a swap would still compile but would put values
            // in the wrong fields.
            return Attributes(
                className,
                packageName,
                action,
                addFlagsValue,
                intentType,
                intentCategory,
                intentData,
                deepLinkUri,
                authority,
                type,
                id,
                runInForeground,
                method,
                msgWhat,
                settingType,
                maxValue,
                minValue,
                defaultValue,
                extras,
                response,
                failedResponse,
                params,
                contentValues,
                queryArgs,
                projection,
                selection,
                selectionArgs,
                sortOrder,
                where,
                arg,
                userHandle,
                shortcutId,
                timeout
            )
        }

        /**
         * This supports creating typed arrays of this class. The slots start as null for the
         * caller to fill.
         */
        override fun newArray(size: Int): Array<Attributes?> {
            return arrayOfNulls(size)
        }

    }
}
