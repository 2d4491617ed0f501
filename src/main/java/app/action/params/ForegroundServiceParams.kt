/*
 * Checks a Bundle for starting a service and keeps the result in a BundleParams. Only Builder can
 * create an instance, and the getters read back what build stored.
 */
package app.action.params

import android.os.Bundle
import android.text.TextUtils

/**
 * A params which is to launch a foreground service.
 */
internal class ForegroundServiceParams private constructor() : BundleParams() {
    class Builder {
        @Throws(IllegalArgumentException::class)
        fun build(attrs: Bundle?): ForegroundServiceParams {
            if (attrs == null) {
                throw IllegalArgumentException("attrs is null")
            }
            val cast = ForegroundServiceParams()
            // packageName is the one required key. A missing or empty value throws before anything
            // is stored, while className and action are copied only when they are non-empty.
            if (TextUtils.isEmpty(attrs.getString("packageName"))) {
                throw IllegalArgumentException("appId must not be empty")
            }
            cast.putString("packageName", attrs.getString("packageName"))
            if (!TextUtils.isEmpty(attrs.getString("className"))) {
                cast.putString("className", attrs.getString("className"))
            }
            if (!TextUtils.isEmpty(attrs.getString("action"))) {
                cast.putString("action", attrs.getString("action"))
            }
            // runInForeground is read from the source as a real Boolean, so a missing key, or one
            // holding another type, gives false.
            cast.putBoolean("runInForeground", attrs.getBoolean("runInForeground"))
            return cast
        }
    }

    val action: String?
        get() = getString("action")
    val packageName: String?
        get() = getString("packageName")
    val className: String?
        get() = getString("className")
    val isRunInForeground: Boolean
        get() = getBoolean("runInForeground")
}
