/*
 * Reads one named XML configuration from the system update provider and returns it only when its
 * version is newer than the version last stored in shared preferences. Each returned document also
 * stores its version, so later calls return null until the provider holds a higher version.
 */
package com.coloros.shortcuts.base.romupdate

import android.net.Uri
import app.AppContext
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SpUtils

/**
 * Provider 帮助类
 */
object RomUpdateProviderHelper {
    private const val TAG = "RomUpdateProviderHelper"

    /**
     * Chooses one of two provider authorities based on an OS feature check, evaluated once when
     * this object is first initialized.
     */
    private val PROVIDER_URI: Uri = Uri.parse(
        if (FeatureUtils.isOplusOs22Plus()) {
            "content://com.oplus.romupdate.provider.db/update_list"
        } else {
            "content://com.nearme.romupdate.provider.db/update_list"
        }
    )
    /**
     * Prefix for the per-config preference key; the filter name is appended, one stored version
     * per config.
     */
    private const val SP_VERSION_KEY = "rus_version#"
    private const val COLUMN_FILTER_NAME = "filterName"
    private const val COLUMN_XML = "xml"
    private const val COLUMN_VERSION = "version"
    private const val SELECTION = "$COLUMN_FILTER_NAME = ?"

    /**
     * 加载保存的配置文件的版本号
     */
    private fun loadVersion(name: String): Long {
        // With nothing stored the default is 0, so the first provider row with a version above 0
        // is accepted.
        return SpUtils.getLong(
            "shortcut", SP_VERSION_KEY + name, 0
        )
    }

    /**
     * 保存当前配置文件的版本号
     */
    private fun saveVersion(name: String, ver: Long) {
        SpUtils.putValueAsync("shortcut", SP_VERSION_KEY + name, ver)
    }

    /**
     * 查询数据
     * @param filterName 过滤器名称
     */
    fun queryXml(filterName: String): String? {
        LogUtils2.logInfo(TAG, "query: $filterName")
        try {
            // The client is released right after the query; the cursor is read afterwards
            AppContext.instance.context.contentResolver.acquireUnstableContentProviderClient(
                PROVIDER_URI
            )?.use { client ->
                client.query(
                    PROVIDER_URI,  // uri
                    arrayOf(COLUMN_XML, COLUMN_VERSION),  // projection
                    SELECTION,  // selection
                    arrayOf(filterName),  // selection args
                    null // sort order
                )
            }?.use { cursor ->
                LogUtils2.logInfo(TAG, "query success: " + cursor.count)
                // Only the first matching row is read.
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    val curVer = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_VERSION))
                    val xml = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_XML))
                    val lastVer = loadVersion(filterName)
                    LogUtils2.logDebug(
                        TAG, "query success, oldVer:" + lastVer + ", newVer:" + curVer
                    )
                    // Worked case: stored 5 and provider 7 returns the XML and stores 7. A repeat
                    // call then sees 7 against 7 and returns null. Empty XML is never returned,
                    // and its version is not stored.
                    if (!xml.isNullOrEmpty() && curVer > lastVer) {
                        saveVersion(filterName, curVer)
                        return xml
                    }
                    LogUtils2.logInfo(TAG, "query empty data")
                } else {
                    LogUtils2.logInfo(TAG, "query empty result")
                }
                return null
            } ?: run {
                LogUtils2.logWarning(TAG, "query failed, null cursor")
                return null
            }
        } catch (e: Throwable) {
            // Any failure, including a missing column from getColumnIndexOrThrow, is logged and
            // reported as null, the same as "no new data".
            LogUtils2.logWarning(TAG, "query failure:" + e.message)
            return null
        }
    }
}
