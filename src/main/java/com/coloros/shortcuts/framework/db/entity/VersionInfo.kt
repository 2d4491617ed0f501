/*
 * Gives config entries an inclusive OS version range and picks, from a list, the entry for the
 * running system.
 */
package com.coloros.shortcuts.framework.db.entity

import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.google.gson.annotations.SerializedName

open class VersionInfo {

    /**
     * 适用的最低系统版本
     */
    @SerializedName("minOsVersion")
    var minOsVersion: Int = 0

    /**
     * 适用的最高系统版本
     */
    @SerializedName("maxOsVersion")
    var maxOsVersion: Int = Int.MAX_VALUE

    companion object {
        /**
         * 返回第一个适用于当前系统版本的配置项
         */
        @JvmStatic
        fun <T : VersionInfo> List<T>?.getCurrent(): T? {
            val currentVersion = ShortcutVersionUtils.getOsVersion()
            // The first entry whose inclusive range covers the version wins. At version 30, ranges
            // 0..28 and 29..MAX yield the second. A null list, or no match, gives null.
            return this?.toList()?.find { it.maxOsVersion >= currentVersion && it.minOsVersion <= currentVersion }
        }
    }
}
