/*
 * Holds an optional code and message, a list of Param values and an optional Bundle, and moves
 * them between processes as a Parcelable, while Moshi handles the JSON form. writeToParcel and
 * ResultCreator.createFromParcel must keep the same field order, because the parcel carries no
 * names.
 */
package com.oplus.pantanal.drasaria.base

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Result(
    val code: Int? = null,
    val message: String? = null,
    val params: List<Param> = emptyList(),
    val rawParams: Bundle? = null,
) : Parcelable {
    /**
     * The path that produced this result, when a caller names it; not parceled or written to JSON.
     */
    public var implementation: String? = null
        private set

    /**
     * Leaves params empty and rawParams null, then sets implementation, which the primary
     * constructor cannot set. Because implementation is declared in the class body, equals,
     * hashCode, copy and toString ignore it.
     */
    public constructor(code: Int?, message: String?, implementation: String?) : this(code, message) {
        this.implementation = implementation
    }

    public override fun describeContents(): Int = 0

    public override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0 or 1 marks whether code is present, and createFromParcel reads this flag
        // before it reads any value.
        if (code == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(code)
        }
        out.writeString(message)
        // The count goes first so the reader knows how many Param entries to rebuild with
        // Param.CREATOR.
        out.writeInt(params.size)
        params.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeBundle(rawParams)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Result> = ResultCreator()
    }

    public class ResultCreator : Parcelable.Creator<Result> {
        public override fun createFromParcel(parcel: Parcel): Result = Result(
            code = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            },
            message = parcel.readString(),
            params = List<Param>(
                    parcel.readInt()
            ) { Param.CREATOR.createFromParcel(parcel) },
            rawParams = parcel.readBundle(Result::class.java.classLoader),
        )

        public override fun newArray(size: Int): Array<Result?> = arrayOfNulls(size)
    }
}
