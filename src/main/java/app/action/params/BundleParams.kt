/*
 * Wraps one private Android Bundle behind typed put and get methods. Subclasses keep their values
 * there and expose them as properties, while callers never reach the Bundle itself.
 */
package app.action.params

import android.os.Bundle

/**
 * Cast params into a Bundle.
 */
open class BundleParams protected constructor() {
    private val bundle: Bundle = Bundle()

    fun putInt(key: String?, value: Int) {
        bundle.putInt(key, value)
    }

    fun putString(key: String?, value: String?) {
        bundle.putString(key, value)
    }

    /**
     * Missing keys follow the Bundle defaults: getInt returns 0, getBoolean returns false and
     * getString returns null. getBooleanOrDefault exists for cases that need a different fallback.
     */
    fun getInt(key: String?): Int {
        return bundle.getInt(key)
    }

    fun getString(key: String?): String? {
        return bundle.getString(key)
    }

    fun getBundle(key: String?): Bundle? {
        return bundle.getBundle(key)
    }

    fun putBundle(key: String?, value: Bundle?) {
        bundle.putBundle(key, value)
    }

    fun putStringArray(key: String?, values: Array<String?>?) {
        bundle.putStringArray(key, values)
    }

    fun putBoolean(key: String?, value: Boolean) {
        bundle.putBoolean(key, value)
    }

    fun getStringArray(key: String?): Array<String>? {
        return bundle.getStringArray(key)
    }

    fun getBoolean(key: String?): Boolean {
        return bundle.getBoolean(key)
    }

    fun getBooleanOrDefault(key: String?, defaultValue: Boolean): Boolean {
        return bundle.getBoolean(key, defaultValue)
    }
}
