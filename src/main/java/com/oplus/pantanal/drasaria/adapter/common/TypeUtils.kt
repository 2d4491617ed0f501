/*
 * Converts between Android Bundles and lists of Param name/type/string-value triples. toParamList
 * sends each bundle entry through createParam, which picks a type tag from the value's runtime
 * class. Arrays, maps and lists are serialized to JSON using a lazily built Moshi instance.
 * toBundle reverses this by switching on the lowercased type tag. Every tag createParam writes is
 * accepted by toBundle, though maps and lists come back as JSON strings. The merge helpers combine
 * two inputs, with the second-applied source winning on duplicate keys.
 */
package com.oplus.pantanal.drasaria.adapter.common

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.oplus.pantanal.drasaria.base.PTParam
import com.oplus.pantanal.drasaria.base.Param
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.ParamJsonAdapterFactory
import drasaria.log.DrasaRiaLog
import java.lang.reflect.ParameterizedType

/**
 * Conversion helpers between Bundle and Param lists
 */
object TypeUtils {

    private const val TAG = "USIP:TypeUtils"

    /**
     * Built on first use and then reused; the Param adapter factory is registered on it.
     */
    private val moshi = lazy {
        Moshi.Builder().add(ParamJsonAdapterFactory()).build()
    }

    private fun getMoshi(): Moshi {
        return moshi.value
    }

    // convert Bundle to List<Param>, values of unsupported types are dropped
    fun toParamList(bundle: Bundle?): List<Param> {
        val result = ArrayList<Param>()
        bundle?.run {
            for (key in keySet()) {
                // Values that createParam cannot classify come back as null and are left out, so
                // the result can be shorter than the key set.
                val param = createParam(key, get(key))
                param?.let {
                    result.add(it)
                }
            }
        }
        return result
    }

    // convert List<Param> to Bundle; params without a value are skipped, empty values take defaults
    fun toBundle(params: List<Param>?): Bundle {
        val bundle = Bundle()
        params?.forEach {
            // Lowercasing lets "Int32" or "STRING" match. A null or unknown type falls to the else
            // branch, is logged and is skipped.
            when (it.parameterType?.lowercase()) {
                "uri" -> it.paramValue?.let { paramValue ->
                    val value = Uri.parse(paramValue)
                    bundle.putParcelable(it.parameterName, value)
                }

                "string" -> bundle.putString(it.parameterName, it.paramValue)
                "int", "int32" -> it.paramValue?.let { paramValue ->
                    bundle.putInt(it.parameterName, paramValue.ifEmpty { "0" }.toInt())
                }

                "long", "int64" -> it.paramValue?.let { paramValue ->
                    bundle.putLong(
                        it.parameterName,
                        paramValue.ifEmpty { "0" }.toLong()
                    )
                }

                "float", "float32" -> it.paramValue?.let { paramValue ->
                    bundle.putFloat(
                        it.parameterName,
                        paramValue.ifEmpty { "0.0" }.toFloat()
                    )
                }

                "double", "float64" -> it.paramValue?.let { paramValue ->
                    bundle.putDouble(
                        it.parameterName,
                        paramValue.ifEmpty { "0.0" }.toDouble()
                    )
                }

                "bool", "boolean" -> bundle.putBoolean(
                    it.parameterName,
                    (it.paramValue ?: "false").toBoolean()
                )

                "stringarray" -> it.paramValue?.let { paramValue ->
                    val valueString = paramValue.ifEmpty { "[]" }
                    val adapter = moshi.value.adapter<List<String>>(
                        Types.newParameterizedType(
                            List::class.java,
                            String::class.java,
                        )
                    )
                    val value = try {
                        adapter.fromJson(valueString)?.toTypedArray()
                    } catch (e: Exception) {
                        DrasaRiaLog.warn(TAG, "fromJson failed. $valueString ${e.message}")
                        DrasaRiaLog.verbose(TAG, "", e)
                        null
                    }
                    bundle.putStringArray(
                        it.parameterName,
                        value ?: valueString.split(",").toTypedArray()
                    )
                }

                "uriarray" -> it.paramValue?.let { paramValue ->
                    val valueString = paramValue.ifEmpty { "[]" }
                    val adapter = moshi.value.adapter<List<String>>(
                        Types.newParameterizedType(
                            List::class.java,
                            String::class.java,
                        )
                    )
                    val value = try {
                        adapter.fromJson(valueString)?.toTypedArray()
                    } catch (e: Exception) {
                        DrasaRiaLog.warn(TAG, "fromJson failed. $valueString ${e.message}")
                        DrasaRiaLog.verbose(TAG, "", e)
                        null
                    }
                    // This works like the string array branch but parses each item into a Uri.
                    // Items from the comma split are not trimmed, so "a, b" yields " b" as the
                    // second Uri text.
                    bundle.putParcelableArray(
                        it.parameterName,
                        value?.map { item -> Uri.parse(item) }
                            ?.toTypedArray() ?: valueString.split(",")
                            .toTypedArray().map { item -> Uri.parse(item) }.toTypedArray()
                    )
                }

                else -> DrasaRiaLog.error(
                    TAG,
                    "unsupported param type: ${it.parameterName}(${it.parameterType}). ignored."
                )
            }
        }
        return bundle
    }

    // convert PTParam list to Bundle
    @Suppress("unused")
    fun fromPTParams(params: List<PTParam>?): Bundle {
        val list: List<Param>? = params?.map {
            // Keys, types and values are copied as they are, nulls included; a null type then hits
            // toBundle's unsupported branch.
            Param(it.key, it.type, it.value)
        }
        return toBundle(list)
    }

    @Suppress("unused")
    //A的Bundle和B的Bundle合并，B会覆盖A
    fun mergeBundles(a: Bundle, b: Bundle): Bundle {
        // Mutates and returns a; b's values replace a's for shared keys.
        a.putAll(b)
        return a
    }

    //params和extParams参数合并，params会覆盖extParams
    @Suppress("unused")
    fun mergeParams(params: List<PTParam>, extParams: List<PTParam>?): List<Param> {
        val result = LinkedHashMap<String, Param>()
        // extParams are inserted first and params then overwrite matching keys. LinkedHashMap
        // keeps the first-insertion position, so ext [x, y] plus params [y] gives [x, y] with y
        // taken from params. Null keys all collapse to "" and overwrite each other.
        extParams?.forEach { result[it.key ?: ""] = Param(it.key ?: "", it.type ?: "", it.value ?: "") }
        params.forEach { result[it.key ?: ""] = Param(it.key ?: "", it.type ?: "", it.value ?: "") }
        return result.values.toList()
    }

    private fun createParam(key: String, value: Any?): Param? {
        var type: String? = null
        var strValue: String? = null
        when (value) {
            is String -> {
                type = "string"
                strValue = value
            }

            is Int -> {
                type = "int32"
                strValue = value.toString()
            }

            is Uri -> {
                type = "uri"
                strValue = value.toString()
            }

            is Array<*> -> {
                // Only arrays whose component type is String are converted. Other arrays leave
                // type null and are dropped by the check below.
                if (value is Array<*> && value.isArrayOf<String>()) {
                    val itemListAdapter: JsonAdapter<List<String>> =
                        getMoshi().adapter(
                            Types.newParameterizedType(
                                List::class.java,
                                String::class.java,
                            )
                        )
                    val valueStrings: List<String> = (value as Array<String>).asList()
                    return Param(key, "stringarray", itemListAdapter.toJson(valueStrings))
                }
            }

            is Map<*, *> -> {
                if (value is Map<*, *>) {
                    val itemListType: ParameterizedType = Types.newParameterizedType(
                        Map::class.java,
                        Any::class.java,
                        Any::class.java
                    )
                    val itemListAdapter: JsonAdapter<Any> = getMoshi().adapter(itemListType)
                    // The map is serialized to JSON but tagged "string", so toBundle restores it
                    // as a String, not a Map.
                    return Param(key, "string", itemListAdapter.toJson(value))
                }
            }

            is ArrayList<*> -> {
                if (value is ArrayList<*>) {
                    val itemListType: ParameterizedType = Types.newParameterizedType(
                        List::class.java,
                        Any::class.java
                    )
                    val itemListAdapter: JsonAdapter<Any> = getMoshi().adapter(itemListType)
                    return Param(key, "string", itemListAdapter.toJson(value))
                }
            }

            is Long -> {
                type = "int64"
                strValue = value.toString()
            }

            is Boolean -> {
                type = "bool"
                strValue = value.toString()
            }

            is Float -> {
                type = "float32"
                strValue = value.toString()
            }

            is Double -> {
                type = "float64"
                strValue = value.toString()
            }
        }
        // This rejects null values and any class not matched above, such as Short or Bundle.
        if (TextUtils.isEmpty(type)) {
            DrasaRiaLog.error(TAG, "coverItem: can not found type")
            return null
        }
        return Param(key, type, strValue)
    }
}
