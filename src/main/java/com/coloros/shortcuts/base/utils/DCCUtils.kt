/*
 * Reports the app's data-collection consent to a system content provider. One flag, true only when
 * both inputs are true, goes into a JSON object. That JSON and the package name are inserted
 * through an unstable provider client, which is always closed afterwards.
 */
package com.coloros.shortcuts.base.utils

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import app.AppContext
import org.json.JSONObject

/**
 * 应用信息采集配置工具
 *
 */
object DCCUtils {

    @JvmStatic
    fun updateAppInfoConfig(approved: Boolean, isPersonalRecommendOpen: Boolean) {
        // Example: approved=true with personal recommendation off reports approved=false.
        val finalValue = approved && isPersonalRecommendOpen
        logVerbose(
            "DCCUtils",
            "updateAppInfoConfig approved: $approved isPersonalRecommendOpen: $isPersonalRecommendOpen finalValue: $finalValue"
        )
        var client: ContentProviderClient? = null
        try {
            val uri = Uri.parse("content://com.oplus.statistics.dcc.DonateContentProvider/4")
            val resolver: ContentResolver? = AppContext.instance.context.contentResolver
            if (null != resolver) {
                // An unstable client keeps a crash in the provider process from taking this
                // process down with it.
                client = resolver.acquireUnstableContentProviderClient(uri)
            }
            val jsonObject = JSONObject()
            jsonObject.put("approved", finalValue)
            val values = ContentValues().apply {
                put("appInfo", jsonObject.toString())
                put("appPackage", AppContext.instance.context.packageName)
            }

            // If no client was acquired, the insert is skipped and the log below shows a null id.
            val resultUri = client?.insert(uri, values)
            logVerbose(
                "DCCUtils",
                "updateAppInfoConfig approved: $approved finalValue: $finalValue id: ${resultUri?.getQueryParameter("id")}"
            )
        } catch (e: Throwable) {
            // Every error, including provider death, is logged at info level and swallowed, so the
            // caller never sees a failure.
            logInfo("DCCUtils", "updateAppInfoConfig exception:", e)
        } finally {
            client?.close()
        }
    }
}
