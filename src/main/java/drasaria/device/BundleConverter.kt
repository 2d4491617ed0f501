/*
 * Flattens an Android Bundle into ContentValues for content-provider style writes, or into a
 * nested Map. Both entry points treat a null bundle as empty and return an empty container.
 */
package drasaria.device

import android.content.ContentValues
import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap

object BundleConverter {

    private fun putValue(values: ContentValues, key: String, value: Any?) {
        when (value) {
            null -> values.putNull(key)
            is String -> values.put(key, value)
            is Byte -> values.put(key, value)
            is Short -> values.put(key, value)
            is Int -> values.put(key, value)
            is Long -> values.put(key, value)
            is Float -> values.put(key, value)
            is Double -> values.put(key, value)
            is Boolean -> values.put(key, value)
            is ByteArray -> values.put(key, value)
            else -> {
                // Any value type not listed above, such as a Parcelable or a list, aborts the
                // whole conversion; null never reaches here because the first branch handles it.
                throw IllegalArgumentException("Unsupported type " + value!!.javaClass)
            }
        }
    }

    fun toContentValues(bundle: Bundle?): ContentValues {
        val values = ContentValues()
        if (bundle != null) {
            for (key in bundle.keySet()) {
                putValue(values, key, bundle[key])
            }
        }
        return values
    }

    fun toMap(bundle: Bundle?): Map<String, Any> {
        // ConcurrentHashMap rejects null values, and the !! below throws NullPointerException
        // first for any key that maps to null.
        val map: MutableMap<String, Any> = ConcurrentHashMap()
        if (bundle != null) {
            for (key in bundle.keySet()) {
                val value = bundle[key]
                // Nested bundles are converted recursively, so {"a": Bundle{"b": 1}} becomes {"a":
                // {"b": 1}}.
                if (value is Bundle) {
                    val newMap = toMap(value as Bundle)
                    map[key] = newMap
                } else {
                    map[key] = value!!
                }
            }
        }
        return map
    }
}
