/*
 * Reads system properties through different classes depending on FeatureUtils checks. On Android U
 * or later, OplusSystemProperties and the SystemProperties wrapper are used. Otherwise the sysprop
 * native classes are used. String lookups may first try an alternate key in the Oplus property
 * store, then fall back to the standard store. An empty result always counts as missing, and every
 * read turns exceptions into a default value.
 */
package com.coloros.shortcuts.base.utils

import android.os.OplusSystemProperties
import com.oplus.wrapper.os.SystemProperties
import sysprop.OplusSystemPropertiesNative
import sysprop.SystemPropertiesNative

/**
 * 获取系统属性工具类,用于屏蔽android版本之间的差异
 */
object SystemPropertiesProxy {

    private const val TAG = "SystemPropertiesProxy"

    /**
     * 满足条件且key2非空时先用key2获取系统属性值，取不到时再用key获取
     */
    @JvmStatic
    operator fun get(
        key: String,
        key2: String = "",
        defValue: String = ""
    ): String {
        logDebug(TAG, "get: key2:$key2")
        var value = ""
        // key2 is only used when FeatureUtils.isSupportedByDefault() holds and key2 is non-empty.
        // Otherwise only key is read.
        if (FeatureUtils.isSupportedByDefault() && key2.isNotEmpty()) {
            value = getOplusProperty(key2)
            if (value.isEmpty()) {
                // The same key2 is retried in the standard property store when the Oplus store
                // gives nothing.
                value = getSystemProperty(key2)
            }
        }

        // Example: key2 is empty in both stores, so key is read, and defValue is returned if key
        // is empty or absent too.
        if (value.isEmpty()) {
            value = getPropertyOrDefault(key, defValue)
        }
        return value
    }

    /**
     * 满足条件且rKey非空时用rKey获取系统属性值，否则用key获取
     */
    @JvmStatic
    fun getBoolean(
        key: String,
        rKey: String = "",
        defValue: Boolean = false
    ): Boolean {
        logDebug(TAG, "getBoolean: rKey:$rKey")
        return try {
            // Unlike get, there is no fallback: when the rKey branch is chosen, key is never read,
            // even if rKey is unset.
            if (FeatureUtils.isSupportedByDefault() && rKey.isNotEmpty()) {
                if (FeatureUtils.isAndroidUOrLater()) {
                    OplusSystemProperties.getBoolean(rKey, defValue)
                } else {
                    OplusSystemPropertiesNative.getBoolean(rKey, defValue)
                }
            } else {
                if (FeatureUtils.isAndroidUOrLater()) {
                    SystemProperties.getBoolean(key, defValue)
                } else {
                    SystemPropertiesNative.getBoolean(key, defValue)
                }
            }

        } catch (e: Throwable) {
            logError(TAG, "getBoolean key${key} error ${e.message}")
            // Any Throwable from either store yields defValue.
            defValue
        }
    }

    /**
     * 获取diff版本号
     */
    @JvmStatic
    fun getDiffVersion(key112: String, key113: String, defValue: String = ""): String {
        logDebug(TAG, "getDiffVersion: key113:$key113")
        var diffVersion = defValue
        // The OS version check picks which key applies. The other key is ignored entirely.
        if (FeatureUtils.isOplusOs22Plus()) {
            // With an empty key113 on newer OS versions, the result is defValue without any read.
            if (key113.isNotEmpty()) {
                diffVersion = getOplusDiffVersion(key113)
                if (diffVersion.isEmpty()) {
                    // Falls back to the standard store with defValue only when the Oplus store
                    // returned empty or failed.
                    diffVersion = getDiffVersionValue(key113, defValue)
                }
            }
        } else {
            if (key112.isNotEmpty()) {
                // On older OS versions, only the standard store is read, using key112.
                diffVersion = getDiffVersionValueAlt(key112, defValue)
            }
        }
        return diffVersion
    }

    private fun getOplusDiffVersion(key2: String): String {
        // Failures yield an empty string, which getDiffVersion treats as missing before falling
        // back.
        return runCatching {
            if (FeatureUtils.isAndroidUOrLater()) {
                OplusSystemProperties.get(key2)
            } else {
                OplusSystemPropertiesNative.get(key2)
            }
        }.onFailure {
            logInfo(TAG, "getDiffVersion error !", it)
        }.getOrDefault("")
    }

    private fun getDiffVersionValue(key2: String, defValue: String): String {
        return runCatching {
            if (FeatureUtils.isAndroidUOrLater()) {
                SystemProperties.get(key2, defValue)
            } else {
                SystemPropertiesNative.get(key2, defValue)
            }
        }.onFailure {
            logInfo(TAG, "getDiffVersion error !", it)
        }.getOrDefault(defValue)
    }

    private fun getDiffVersionValueAlt(key: String, defValue: String): String {
        return runCatching {
            if (FeatureUtils.isAndroidUOrLater()) {
                SystemProperties.get(key, defValue)
            } else {
                SystemPropertiesNative.get(key, defValue)
            }
        }.onFailure {
            logInfo(TAG, "getDiffVersion error !", it)
        }.getOrDefault(defValue)
    }

    /**
     * 获取int属性值
     *
     * @param key      属性名
     * @param defValue 获取失败的默认值
     */
    @JvmStatic
    fun getInt(key: String, defValue: Int): Int {
        // Any failure returns defValue without logging. The debug log only runs on success.
        return runCatching {
            val value = if (FeatureUtils.isAndroidUOrLater()) {
                SystemProperties.getInt(key, defValue)
            } else {
                SystemPropertiesNative.getInt(key, defValue)
            }
            logDebug(TAG, "getInt: $value")
            value
        }.getOrDefault(defValue)
    }


    /**
     * Returns an empty string on failure, so get treats a read error the same as an unset
     * property.
     */
    private fun getOplusProperty(property: String): String {
        val value = runCatching {
            if (FeatureUtils.isAndroidUOrLater()) {
                OplusSystemProperties.get(property)
            } else {
                OplusSystemPropertiesNative.get(property)
            }
        }.onFailure {
            logDebug(TAG, "get key2 OplusSystemPropertiesNative error: $it")
        }.getOrDefault("")
        return value
    }

    /**
     * Reads without a default, so an unset property also comes back empty and get moves on to key.
     */
    private fun getSystemProperty(property: String): String {
        val value = runCatching {
            if (FeatureUtils.isAndroidUOrLater()) {
                SystemProperties.get(property)
            } else {
                SystemPropertiesNative.get(property)
            }
        }.onFailure {
            logDebug(TAG, "get key2 SystemPropertiesNative error: $it")
        }.getOrDefault("")
        return value
    }

    private fun getPropertyOrDefault(
        property: String,
        defaultValue: String
    ): String {
        // defaultValue covers both an unset property, through the reader's own default, and a
        // failed read, through getOrDefault.
        val value = runCatching {
            if (FeatureUtils.isAndroidUOrLater()) {
                SystemProperties.get(property, defaultValue)
            } else {
                SystemPropertiesNative.get(property, defaultValue)
            }
        }.onFailure {
            logDebug(TAG, "get key SystemPropertiesNative error: $it")
        }.getOrDefault(defaultValue)
        return value
    }
}
