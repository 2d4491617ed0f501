/*
 * Holds the validated arguments of a content provider operation as BundleParams, with each
 * argument exposed as a read-only property read from the bundle by key. Parser.parse is the only
 * code shown that fills an instance. It requires a non-null bundle with non-empty authority and
 * type strings, and converts type into a MethodE. It then copies the remaining keys across, so
 * properties return whatever the caller supplied, including nothing for keys left out. getType
 * returns the enum chosen during parsing; an instance built directly reports NULL.
 */
package com.oplus.pantanal.drasaria.adapter.attributes

import android.os.Bundle
import android.text.TextUtils
import app.action.params.BundleParams

class ContentProviderAttributes : BundleParams() {

    enum class MethodE {
        NULL,
        INSERT,
        QUERY,
        UPDATE,
        DELETE,
        CALL
    }

    /**
     * The enum is kept in this field alongside the "type" string key. Only Parser.parse assigns
     * it.
     */
    private var type: MethodE = MethodE.NULL
    val id: String?
        get() = getString("id")
    val method: String?
        get() = getString("method")
    val queryArgs: Bundle?
        get() = getBundle("queryArgs")
    val contentValues: Bundle?
        get() = getBundle("contentValues")
    val projection: Array<String>?
        get() = getStringArray("projection")
    val selection: String?
        get() = getString("selection")
    val selectionArgs: Array<String>?
        get() = getStringArray("selectionArgs")
    val sortOrder: String?
        get() = getString("sortOrder")
    val where: String?
        get() = getString("where")
    val arg: String?
        get() = getString("arg")
    val extras: Bundle?
        get() = getBundle("extras")
    val authority: String?
        get() = getString("authority")
    /**
     * The timeout stays a string; no numeric conversion or range check happens here.
     */
    val timeout: String?
        get() = getString("timeout")

    fun getType(): MethodE {
        return type
    }

    internal class Parser {
        fun parse(attrs: Bundle?): ContentProviderAttributes {
            if (attrs != null) {
                val res = ContentProviderAttributes()
                if (TextUtils.isEmpty(attrs.getString("authority"))) {
                    throw IllegalArgumentException("authority must not be empty")
                } else {
                    res.putString("authority", attrs.getString("authority"))
                }
                if (TextUtils.isEmpty(attrs.getString("type"))) {
                    throw IllegalArgumentException("type must not be empty")
                } else {
                    //deal with method
                    val method =
                        attrs.getString("type")!!.trim { it <= ' ' }
                            .uppercase()
                    // The type is trimmed and uppercased before lookup, so " query " becomes
                    // QUERY. An unknown name such as "upsert" makes valueOf throw
                    // IllegalArgumentException. The literal "null" is accepted as MethodE.NULL.
                    val enum = MethodE.valueOf(method)
                    res.putString("type", enum.toString())
                    res.type = enum
                }
                val id = attrs.getString("id")
                // id and method are stored only when non-empty, so an empty string from the caller
                // is not written into the result.
                if (!TextUtils.isEmpty(id)) {
                    res.putString("id", id)
                }
                val method = attrs.getString("method")
                if (!TextUtils.isEmpty(method)) {
                    res.putString("method", method)
                }
                //parser query args
                res.putBundle("queryArgs", attrs.getBundle("queryArgs"))
                //parser contentValues
                val contentValuesBundle: Bundle? = attrs.getBundle("contentValues")
                // Only contentValues is wrapped in a new Bundle before storing; queryArgs and
                // extras are stored as obtained from attrs.
                res.putBundle("contentValues", contentValuesBundle?.let { Bundle(it) })
                //parser query related parameter
                res.putStringArray("projection", attrs.getStringArray("projection"))
                // Absent keys are still put, with null values, so every property key exists in the
                // result regardless of input.
                res.putString("selection", attrs.getString("selection"));
                res.putStringArray("selectionArgs", attrs.getStringArray("selectionArgs"))
                res.putString("sortOrder", attrs.getString("sortOrder"));
                //parser update related parameter
                res.putString("where", attrs.getString("where"))

                //parser query/insert/update/delete
                res.putString("arg", attrs.getString("arg"))
                res.putBundle("extras", attrs.getBundle("extras"))
                res.putString("timeout", attrs.getString("timeout"))
                return res
            } else {
                // A null input is rejected with the same exception type as missing authority or
                // type.
                throw IllegalArgumentException("attrs is null")
            }
        }
    }
}
