/*
 * Describes one function entry that belongs to a category. check() returns the instance itself
 * when id and categoryId are positive and title, icon and url are present; otherwise it logs and
 * returns null. Equality and hashing use only id, categoryId, title and icon.
 */
package com.coloros.shortcuts.carddata.entities

import com.coloros.shortcuts.base.utils.LogUtils2
import java.util.Objects

class FunctionSpec : Cloneable {
    var id: Int = 0
    var categoryId: Int = 0
    var order: Int = -1
    var title: String = ""
    var backgroundColor: GradientColor = GradientColor()
    var textColor: String = ""
    var icon: String = ""
    var packageName: String = ""
    var url: List<String> = emptyList()
    var downloadApp: Boolean = false
    var fromApp: String = ""
    var alreadyAdded: Boolean = false

    var functionCategory: FunctionCategory = FunctionCategory()

    fun check(): FunctionSpec? {
        if (id <= 0 || categoryId <= 0 || title.isBlank()) {
            LogUtils2.logDebug(TAG, "check: id:$id categoryId:$categoryId title:$title")
            return null
        }
        if (icon.isBlank() || url.isEmpty()) {
            LogUtils2.logDebug(TAG, "check: empty icon or url")
            return null
        }
        return this
    }

    override fun equals(other: Any?): Boolean {
        return other is FunctionSpec
                && id == other.id
                && categoryId == other.categoryId
                && title == other.title
                && icon == other.icon
    }

    override fun hashCode(): Int {
        return Objects.hash(id, categoryId, title, icon)
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares url, backgroundColor and
     * functionCategory with the source. If cloning throws, a default FunctionSpec is returned.
     */
    public override fun clone(): FunctionSpec {
        try {
            return super.clone() as? FunctionSpec ?: FunctionSpec()
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "clone error", e)
        }
        return FunctionSpec()
    }

    companion object {
        const val TABLE_NAME = "function_spec"
        private const val TAG = "FunctionSpec"
    }
}
