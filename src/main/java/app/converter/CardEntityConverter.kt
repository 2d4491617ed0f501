/*
 * Converts a GradientColor to and from JSON through JsonUtil, substituting an empty string when
 * serialization yields null.
 */
package app.converter

import app.card.util.JsonUtil
import com.coloros.shortcuts.carddata.entities.GradientColor

object CardEntityConverter {
    @JvmStatic
    fun toJson(value: GradientColor?): String {
        // The elvis keeps the return type non-null, so a null color or failed serialization is
        // stored as "".
        return JsonUtil.toJson(value) ?: ""
    }

    @JvmStatic
    fun fromJson(jsonString: String?): GradientColor? {
        return JsonUtil.fromJson(jsonString, GradientColor::class.java)
    }
}
