/*
 * Checks a Bundle that describes a broadcast and stores the accepted values in a BundleParams,
 * read back through nullable getters. Because the constructor is private, instances come only from
 * Builder.build. It copies packageName, action and className only when they are non-empty, and
 * copies the category, type and data keys as they are.
 */
package app.action.params

import android.os.Bundle
import android.text.TextUtils

/**
 * A params which is used to do a broadcast.
 */
class BroadcastParams private constructor() : BundleParams() {
    class Builder {
        @Throws(IllegalArgumentException::class)
        fun build(attrs: Bundle?): BroadcastParams {
            if (attrs == null) {
                throw IllegalArgumentException("attrs is null")
            }
            val cast = BroadcastParams()
            if (!TextUtils.isEmpty(attrs.getString("packageName"))) {
                cast.putString("packageName", attrs.getString("packageName"))
            }
            if (!TextUtils.isEmpty(attrs.getString("action"))) {
                cast.putString("action", attrs.getString("action"))
            }
            if (!TextUtils.isEmpty(attrs.getString("className"))) {
                cast.putString("className", attrs.getString("className"))
            }
            // This check reads the source again, not the copy, and throws when both action and
            // className are empty. It runs before the intent keys are copied, so nothing more is
            // done for an invalid source.
            if (TextUtils.isEmpty(attrs.getString("action"))
                && TextUtils.isEmpty(attrs.getString("className"))
            ) {
                throw IllegalArgumentException("broadcast action and classname are both empty")
            }
            cast.putString(
                "intentCategory",
                attrs.getString("intentCategory")
            )
            cast.putString(
                "intentType",
                attrs.getString("intentType")
            )
            cast.putString(
                "intentData",
                attrs.getString("intentData")
            )
            return cast
        }
    }

    val packageName: String?
        get() = getString("packageName")
    val action: String?
        get() = getString("action")
    val className: String?
        get() = getString("className")
    val intentCategory: String?
        get() = getString("intentCategory")
    val intentType: String?
        get() = getString("intentType")
    val intentData: String?
        get() = getString("intentData")
}
