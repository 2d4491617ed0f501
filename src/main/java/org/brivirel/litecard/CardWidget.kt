/*
 * Base class for a card instance whose internal entry points record the time of the last activity
 * and then hand a request Bundle to overridable hooks that return a reply Bundle. A data request
 * can be answered from the JSON last stored by updateCard instead of calling onCardUpdate.
 * Identity fields are filled by either setupInfo overload, from a Bundle or from JSON, using the
 * same key names. updateCard stores new data and, by default, reports the change to
 * CardWidgetManager.
 */
package org.brivirel.litecard

import android.content.Context
import android.os.Bundle
import android.os.SystemClock

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

abstract class CardWidget(val context: Context) {
    var instanceId: String? = null
    var shortId: String? = null
    var mPackage: String? = null
    var path: String? = null
    var host: String? = null
    var scene: String? = null
    var version: String? = null
    var sha256: String? = null
    var size: String? = null
    var minProviderVersion: String? = null
    var providerPackage: String? = null
    var platformVersion: String? = null

    /**
     * Last JSON passed to updateCard; null until then, and the only source for cache-first replies
     * in requestData.
     */
    private var data: JSONObject? = null
    fun getCurrentData(): JSONObject? {
        return data
    }

    /**
     * Starts true and only setDisable changes it, one way, to false; being atomic, isEnable reads
     * see that change from other threads.
     */
    private var enable = AtomicBoolean(true)
    val isEnable: Boolean
        get() = enable.get()

    /**
     * Uptime in milliseconds of the last createCard, handleCardEvent or requestData call, 0 before
     * any of them. It pauses in deep sleep, so compare it only with other uptime readings.
     */
    var lastActiveTime = 0L
        private set

    internal fun createCard(bundle: Bundle): Bundle {
        lastActiveTime = SystemClock.uptimeMillis()
        return onCardCreate(bundle)
    }

    /**
     * Default reply is CODE_SUCCESS with the message "success" and no data.
     */
    open fun onCardCreate(bundle: Bundle): Bundle {
        return Bundle().apply {
            putInt(PARAM_CODE, CODE_SUCCESS)
            putString(PARAM_MESSAGE, "success")
        }
    }

    internal fun handleCardEvent(bundle: Bundle): Bundle {
        lastActiveTime = SystemClock.uptimeMillis()
        return onCardEvent(bundle)
    }

    /**
     * When PARAM_CACHE_FIRST is true and data is stored, the reply carries that JSON as text under
     * PARAM_DATA and onCardUpdate is skipped. A missing flag reads as false, and with no stored
     * data the request also falls through to onCardUpdate.
     */
    internal fun requestData(bundle: Bundle): Bundle {
        lastActiveTime = SystemClock.uptimeMillis()
        if (bundle.getBoolean(PARAM_CACHE_FIRST)) {
            val cachedData = getCurrentData()
            if (cachedData != null) {
                return Bundle().apply {
                    putInt(PARAM_CODE, CODE_SUCCESS)
                    putString(PARAM_MESSAGE, "success")
                    putString(PARAM_DATA, cachedData.toString())
                }
            }
        }
        return onCardUpdate(bundle)
    }

    internal fun setDisable() {
        this.enable.set(false)
    }

    abstract fun onCardUpdate(params: Bundle): Bundle

    abstract fun onCardSubscribe(params: Bundle): Bundle

    abstract fun onCardUnsubscribe(params: Bundle): Bundle

    abstract fun onCardEvent(data: Bundle): Bundle

    abstract fun onCardDestroy()

    internal fun setupInfo(bundle: Bundle) {
        // getString with a default returns an empty string for a missing or null entry, so every
        // field is non-null after this call.
        instanceId = bundle.getString(PARAM_INSTANCEID, "")
        shortId = bundle.getString(PARAM_SHORTID, "")
        mPackage = bundle.getString(PARAM_MCARDPACKAGE, "")
        path = bundle.getString(PARAM_PATH, "")
        host = bundle.getString(PARAM_HOST, "")
        scene = bundle.getString(PARAM_SCENE, "")
        version = bundle.getString(PARAM_VERSION, "")
        sha256 = bundle.getString(PARAM_SHA256, "")
        size = bundle.getString(PARAM_SIZE, "")
        minProviderVersion = bundle.getString(PARAM_MIN_PROVIDER_VERSION, "")
        providerPackage = bundle.getString(PARAM_PROVIDER_PACKAGE, "")
        platformVersion = bundle.getString(PARAM_PLATFORM_VERSION, "")
    }

    override fun toString(): String {
        return "hap://widget/$mPackage/$path/$instanceId@${hashCode()}"
    }

    /**
     * With notify false the data is only stored, so a later cache-first requestData returns it
     * while the manager is not told of the change.
     */
    fun updateCard(data: JSONObject, notify: Boolean = true) {
        this.data = data
        if (notify) {
            CardWidgetManager.notifyWidgetDataChange(context, this)
        }
    }

    internal fun setupInfo(json: JSONObject) {
        // Same fields as the Bundle overload; optString gives an empty string for absent keys, and
        // each field is set independently, so the order does not matter.
        instanceId = json.optString(PARAM_INSTANCEID)
        mPackage = json.optString(PARAM_MCARDPACKAGE)
        path = json.optString(PARAM_PATH)
        host = json.optString(PARAM_HOST)
        scene = json.optString(PARAM_SCENE)
        version = json.optString(PARAM_VERSION)
        sha256 = json.optString(PARAM_SHA256)
        size = json.optString(PARAM_SIZE)
        shortId = json.optString(PARAM_SHORTID)
        minProviderVersion = json.optString(PARAM_MIN_PROVIDER_VERSION)
        providerPackage = json.optString(PARAM_PROVIDER_PACKAGE)
        platformVersion = json.optString(PARAM_PLATFORM_VERSION)
    }

    companion object {
        // parameters
        const val PARAM_INSTANCEID = "instanceId"
        const val PARAM_SHORTID = "shortId"
        const val PARAM_MCARDPACKAGE = "package"
        const val PARAM_PATH = "path"
        const val PARAM_HOST = "host"
        const val PARAM_SCENE = "scene"
        const val PARAM_VERSION = "version"
        const val PARAM_SHA256 = "sha256"
        const val PARAM_SIZE = "size"
        const val PARAM_MIN_PROVIDER_VERSION = "min_provider_version"
        const val PARAM_PROVIDER_PACKAGE = "provider_package"
        const val PARAM_PLATFORM_VERSION = "platform_version"

        // result bundle
        const val PARAM_CODE = "code"
        const val PARAM_MESSAGE = "message"
        const val PARAM_DATA = "data"

        // extra data
        const val PARAM_CACHE_FIRST = "cache_first"

        /**
         * 请求执行成功
         */
        const val CODE_SUCCESS = 0

        /**
         * 权限错误
         */
        const val CODE_PERMISSION_ERROR = -1

        /**
         * 参数错误
         */
        const val CODE_PARAM_ERROR = -2

        /**
         * 未安装、被卸载或者失效的卡片
         */
        const val INVALID_CARD = -3
    }
}
