package app.action.params

import android.os.Bundle

/**
 * A key/val cast which keeps the settings' values.
 */
class SettingParams : BundleParams() {
    /**
     * The same key names are read from the source bundle and written to the params, so renaming a
     * key changes the expected input too. VALUE_PUT, VALUE_GET, VALUE_INCREASE and VALUE_DECREASE
     * are values for KEY_METHOD. build does not check the method against them.
     */
    companion object {
        /**
         * A constant identifier refer to the setting item type.
         */
        val KEY_SETTING_TYPE = "settingType"

        /**
         * A constant identifier refer to the setting method.
         */
        val KEY_METHOD = "method"

        /**
         * A constant identifier refer to the setting item's max value.
         */
        val KEY_MAX_VALUE = "maxValue"

        /**
         * A constant identifier refer to the setting item's min value.
         */
        val KEY_MIN_VALUE = "minValue"

        /**
         * A constant identifier refer to the setting item's default value.
         */
        val KEY_DEFAULT_VALUE = "defaultValue"

        /**
         * A constant identifier refer to the valid user handles.
         */
        val KEY_USER_HANDLE = "userHandle"

        /**
         * A constant refer to the setting method: PUT.
         */
        val VALUE_PUT = "PUT"

        /**
         * A constant refer to the setting method: GET.
         */
        val VALUE_GET = "GET"

        /**
         * A constant refer to the setting method: INCREASE.
         */
        val VALUE_INCREASE = "INCREASE"

        /**
         * A constant valuer refer to the setting method: DECREASE.
         */
        val VALUE_DECREASE = "DECREASE"
    }

    /**
     * Get user handle properties.
     */
    val userHandle: String?
        get() = getString(KEY_USER_HANDLE)

    /**
     * Get default value properties.
     */
    val defaultValue: String?
        get() = getString(KEY_DEFAULT_VALUE)

    /**
     * Get max value properties.
     */
    val maxValue: String?
        get() = getString(KEY_MAX_VALUE)

    /**
     * Get setting method value properties.
     */
    val method: String?
        get() = getString(KEY_METHOD)

    /**
     * Get min value properties.
     */
    val minValue: String?
        get() = getString(KEY_MIN_VALUE)

    /**
     * Get setting type properties.
     */
    val settingType: String?
        get() = getString(KEY_SETTING_TYPE)

    class Builder {
        /**
         * Build the setting params.
         *
         * @param data target data to build params.
         * @return [SettingParams]
         */
        fun build(data: Bundle?): SettingParams {
            if (data == null) {
                throw IllegalArgumentException("attrs is null")
            }
            val cast = SettingParams()
            // Only null fails here. Unlike other builders, an empty settingType or method is
            // accepted.
            val type = data.getString(KEY_SETTING_TYPE) ?: throw IllegalArgumentException("settingType is null")
            cast.putString(KEY_SETTING_TYPE, type)
            val method = data.getString(KEY_METHOD) ?: throw IllegalArgumentException("method is null")
            cast.putString(KEY_METHOD, method)
            // Range, default and user handle are optional strings, stored unparsed. Null stays
            // null, and any numeric checks are left to the reader.
            cast.putString(KEY_MAX_VALUE, data.getString(KEY_MAX_VALUE))
            cast.putString(KEY_MIN_VALUE, data.getString(KEY_MIN_VALUE))
            cast.putString(KEY_DEFAULT_VALUE, data.getString(KEY_DEFAULT_VALUE))
            cast.putString(KEY_USER_HANDLE, data.getString(KEY_USER_HANDLE))
            return cast
        }
    }
}
