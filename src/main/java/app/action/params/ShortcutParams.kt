/*
 * Copies packageName and shortcutId from a Bundle when they are non-empty, and timeout as it is,
 * into a ShortcutParams that only Builder can create. Unlike the other builders, build checks
 * nothing beyond a non-null source.
 */
package app.action.params

import android.os.Bundle
import android.text.TextUtils

/**
 * A params which is to launch a shortcut.
 */
class ShortcutParams private constructor() : BundleParams() {
    class Builder {
        @Throws(IllegalArgumentException::class)
        fun build(attrs: Bundle?): ShortcutParams {
            if (attrs == null) {
                throw IllegalArgumentException("attrs is null")
            }
            val cast = ShortcutParams()
            if (!TextUtils.isEmpty(attrs.getString("packageName"))) {
                cast.putString("packageName", attrs.getString("packageName"))
            }
            // An empty shortcutId leaves the key absent, so the getter returns null rather than an
            // empty string.
            if (!TextUtils.isEmpty(attrs.getString("shortcutId"))) {
                cast.putString("shortcutId", attrs.getString("shortcutId"))
            }
            cast.putString("timeout", attrs.getString("timeout"))
            return cast
        }
    }

    val shortcutId: String?
        get() = getString("shortcutId")
}
