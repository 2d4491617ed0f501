/*
 * Checks a Bundle that describes a service binding and stores it in a BundleParams, with both
 * packageName and className required by Builder.build. The flag keys arrive as strings and are
 * turned into Booleans before they are stored.
 */
package app.action.params

import android.os.Bundle
import android.text.TextUtils
import java.util.Locale
import java.util.Objects

internal class ServiceParams private constructor() : BundleParams() {
    companion object

    val packageName: String?
        get() = getString("packageName")
    /**
     * requireNonNull throws a NullPointerException if the key is absent. That cannot happen for an
     * instance made by build, since build rejects an empty className.
     */
    val className: String?
        get() = Objects.requireNonNull(getString("className"))
    /**
     * The false default covers the case where build skipped the key because the source string was
     * empty.
     */
    val isKeepBinding: Boolean
        get() = getBooleanOrDefault("keepBinding", false)
    val isInvokeOnBind: Boolean
        get() = getBooleanOrDefault("invokeOnBind", false)
    val msgWhat: Int
        get() = getInt("msgWhat")
    val timeout: String?
        get() = getString("timeout")

    internal class Builder {
        @Throws(IllegalArgumentException::class)
        fun build(attrs: Bundle?): ServiceParams {
            require(!(attrs == null)) { "attrs is null" }
            val cast = ServiceParams()
            if (TextUtils.isEmpty(attrs.getString("packageName"))) {
                throw IllegalArgumentException("package name must not be empty")
            }
            cast.putString("packageName", attrs.getString("packageName"))
            if (TextUtils.isEmpty(attrs.getString("className"))) {
                throw IllegalArgumentException("class name must not be empty")
            }
            cast.putString("className", attrs.getString("className"))
            // The match is case-insensitive on the whole string: "TRUE" or "True" store true,
            // while "yes" or "1" store false. Locale.ROOT keeps the lowercasing independent of the
            // device language.
            if (!TextUtils.isEmpty(attrs.getString("keepBinding"))) {
                cast.putBoolean(
                    "keepBinding",
                    attrs.getString("keepBinding")!!.lowercase(Locale.ROOT) == "true"
                )
            }
            if (!TextUtils.isEmpty(attrs.getString("invokeOnBind"))) {
                cast.putBoolean(
                    "invokeOnBind",
                    attrs.getString("invokeOnBind")!!.lowercase(Locale.ROOT) == "true"
                )
            }
            // msgWhat is read as an Int, so a missing key stores 0. timeout is kept as a string
            // and may be null.
            cast.putInt("msgWhat", attrs.getInt("msgWhat"))
            cast.putString("timeout", attrs.getString("timeout"))
            return cast
        }
    }
}
