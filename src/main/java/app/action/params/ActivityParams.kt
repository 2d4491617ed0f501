/*
 * Turns a loosely filled Bundle into a checked set of activity-launch values, read back through
 * nullable properties. Builder.build copies each known key into a new ActivityParams through the
 * inherited putString, so the values live in the private bundle of BundleParams and each getter
 * reads the same key back. The check comes after copying, so an invalid source throws instead of
 * returning a partly filled object.
 */
package app.action.params

import android.os.Bundle
import android.text.TextUtils

/**
 * A Params which is to start activity.
 */
class ActivityParams : BundleParams() {
    companion object

    /**
     * Builder to build activity parameters.
     */
    internal class Builder {
        /**
         * Build the parameters from bundle.
         *
         * @param sources will be an action at receiver.
         * @return An [ActivityParams] if build success.
         */
        @Throws(IllegalArgumentException::class)
        fun build(sources: Bundle?): ActivityParams {
            if (sources == null) {
                throw IllegalArgumentException("attrs is null")
            }
            val cast = ActivityParams()
            // packageName is copied only when it is non-empty, so an empty source value leaves the
            // key absent and the getter returns null. The other keys are copied even when they are
            // null or empty.
            if (!TextUtils.isEmpty(sources.getString("packageName"))) {
                cast.putString("packageName", sources.getString("packageName"))
            }
            val className = sources.getString("className")
            cast.putString("className", className)
            val action = sources.getString("action")
            cast.putString("action", action)
            cast.putString("addFlagsValue", sources.getString("addFlagsValue"))
            cast.putString(
                "intentCategory",
                sources.getString("intentCategory")
            )
            cast.putString(
                "intentType",
                sources.getString("intentType")
            )
            cast.putString(
                "intentData",
                sources.getString("intentData")
            )
            // At least one of className or action must be non-empty. For example, a source holding
            // only packageName throws here, while one with action set and no className passes.
            if (TextUtils.isEmpty(className) && TextUtils.isEmpty(action)) {
                throw IllegalArgumentException("className and action is empty")
            }
            return cast
        }
    }

    val packageName: String? get() {
        return getString("packageName")
    }

    val className: String? get() {
        return getString("className")
    }

    val action: String? get() {
        return getString("action")
    }

    val addFlagsValue: String? get() {
        return getString("addFlagsValue")
    }

    val intentCategory: String? get() {
        return getString("intentCategory")
    }

    val intentType: String? get() {
        return getString("intentType")
    }

    val intentData: String? get() {
        return getString("intentData")
    }
}
