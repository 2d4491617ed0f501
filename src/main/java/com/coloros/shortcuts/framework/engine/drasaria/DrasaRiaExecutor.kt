/*
 * Runs a tagged device setting through a per-tag proxy and the platform ApiProxy, and returns
 * whether the call succeeded. execute looks up or builds the proxy for the tag, asks it for call
 * data and a power-save check, then sends that data through apiProxy and maps the result code to
 * true or false. Proxies are cached in a concurrent map shared by execute and getAvailableTags, so
 * whichever runs first creates the instance that both then use.
 */
package com.coloros.shortcuts.framework.engine.drasaria

import android.content.Context
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.engine.TaskException
import com.oplus.pantanal.drasaria.adapter.ApiProxy
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import java.util.concurrent.ConcurrentHashMap

internal object DrasaRiaExecutor {

    private val apiProxy: ApiProxy by lazy {
        createApiProxy()
    }

    private val proxies = ConcurrentHashMap<String, DrasaRiaProxy>()

    /**
     * Returns the cached proxy, or else builds one for a known tag and caches it; an unknown tag
     * yields null and nothing is stored.
     */
    private fun getProxy(tag: String): DrasaRiaProxy? {
        return proxies[tag] ?: when (tag) {
            "takeaway_mode" -> TakeawayDrasaRiaProxy()
            else -> null
        }?.also {
            proxies[tag] = it
        }
    }

    private fun createApiProxy(): ApiProxy
        = ApiProxy.c(AppContext.instance.getApplication())

    fun execute(context: Context, tag: String, configSettingValue: ConfigSettingValue): Boolean {
        LogUtils2.logDebug("DrasaRiaManager", "execute: ")
        val proxy = getProxy(tag)
        if (proxy != null) {
            LogUtils2.logDebug("DrasaRiaManager", "execute, proxy is not null")
            // A proxy that cannot turn the setting into call data ends the run with false before
            // any platform call is made.
            val drasaRiaData = proxy.createData(context, configSettingValue) ?: return false
            try {
                if (proxy.isPowerSaveBlocking(context, configSettingValue)){
                    throw TaskException(notificationContent = context.getString(StringResources.not_open_takeaway_mod),
                        message = "not open takeaway_mode when the power save mode")
                }
                val resultData = apiProxy.t(
                    drasaRiaData.apiName,
                    drasaRiaData.packageName,
                    emptyList(),
                    drasaRiaData.invokeJson
                ).get()
                // A null code is treated as ERROR, so only an explicit OK code returns true.
                when (val resultCode = resultData.code.let { ResultCodeE.of(it ?: ResultCodeE.ERROR.value) }) {
                    ResultCodeE.OK -> {
                        LogUtils2.logDebug("DrasaRiaManager", "$tag execute success")
                        return true
                    }
                    else -> {
                        LogUtils2.logDebug("DrasaRiaManager", "$tag execute failed, code=$resultCode")
                        return false
                    }
                }
            } catch (e: Throwable) {
                // Every other throwable, including failures from the platform call, is logged and
                // swallowed, so execute returns false.
                LogUtils2.logDebug("DrasaRiaManager", "execute failed, failed msg=$e")
                // Matched by message text, so it must stay identical to the message thrown
                // above.
                if ("not open takeaway_mode when the power save mode" == e.message) {
                    throw e
                }
            }
        }
        return false
    }

    /**
     * Building a proxy here also caches it for later execute calls.
     */
    fun getAvailableTags(context: Context): List<String> {
        return arrayOf("takeaway_mode").filter {
            getProxy(it)?.isAvailable(context) ?: false
        }
    }

    data class DrasaRiaData(
        val apiName: String,
        val packageName: String,
        val invokeJson: String?
    )
}
