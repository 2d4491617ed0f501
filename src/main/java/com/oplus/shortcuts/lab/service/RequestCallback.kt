/*
 * Receives calls and posted events for a server whose base class is AbsServer, and forwards only
 * statistics events. Synchronous calls through callMethod are logged and answered with an empty
 * Bundle. Posted events through dispatchEvent are matched by method name, and only "statCommon" is
 * handled: its JSON payload is turned into one report per list entry.
 */
package com.oplus.shortcuts.lab.service

import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.StatisticsUtils
import app.content.GsonTool
import app.server.AbsServer

class RequestCallback : AbsServer() {

    companion object {
        private const val TAG = "NewsServer"
    }

    init {
        LogUtils2.logInfo(TAG, "NewsServer init")
    }

    override fun callMethod(method: String, args: String?, extras: Bundle?): Bundle {
        LogUtils2.logInfo(TAG, "onCall:$method, args:$args, extras:$extras")
        LogUtils2.logInfo(TAG, "StatisticsServer unsupported")
        return Bundle()
    }

    override fun dispatchEvent(method: String, args: String?, extras: Bundle?) {
        LogUtils2.logInfo(TAG, "onPost:$method, args:$args, extras:$extras")
        when (method) {
            "statCommon" -> {
                val data = extras?.getString("data")
                // The "data" extra must be a JSON array of maps; when extras or "data" is null,
                // nothing is reported.
                val mapList = data?.let { GsonTool.fromJsonList(it, Map::class.java, null) }
                mapList?.forEach {
                    // Each map needs at least one entry, and only its first is used. For example,
                    // [{"click":{"k":"v"}}] calls reportCommon("click", {"k":"v"}).
                    StatisticsUtils.reportCommon(it.keys.first() as String, it.values.first() as Map<String, String>)
                }
            }

            else -> {
                LogUtils2.logInfo(TAG, "StatisticsServer unsupported")
            }
        }
    }

}
