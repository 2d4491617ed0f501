// Stand-in for the OEM Pantanal (drasaria) SDK's com.oplus.pantanal.drasaria.adapter.ApiProxy (obfuscated
// member names kept: c() gives the proxy of the application, t() calls a typed API): the SDK's entry. A call
// runs the in-tree callApiV2 on a coroutine: the invoke JSON is parsed into a DrasaRiaInvokeInput (or, without
// JSON, built from the params), a protocol variant that fits this device is matched, the adapter of its apiType
// runs, and its reply completes the returned future (ApiResultCallback).
package com.oplus.pantanal.drasaria.adapter

import android.app.Application
import android.os.Build
import android.os.Bundle
import com.oplus.os.OplusBuild
import com.oplus.pantanal.drasaria.adapter.common.TypeUtils
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.base.Attributes
import com.oplus.pantanal.drasaria.base.DrasaRiaInvokeInput
import com.oplus.pantanal.drasaria.base.DrasaRiaInvokeInputWrapped
import com.oplus.pantanal.drasaria.base.PTParam
import com.oplus.pantanal.drasaria.base.Protocol
import com.oplus.pantanal.drasaria.base.Result
import com.oplus.pantanal.drasaria.manager.BlockListIds
import com.squareup.moshi.JsonAdapter
import drasaria.device.DeviceUtils
import drasaria.device.ResultCallback
import drasaria.log.DrasaRiaLog
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class ApiProxy private constructor(val context: Application) {

    /** The future of one call: completed once, by the first result. */
    class ApiResultCallback : CompletableFuture<Result>()

    private val jsonParser by lazy { moshi() }

    /** Entries "package" or "package/apiName" that are refused; none are configured in this app. */
    private val blackList: Set<String> = emptySet()

    fun t(apiName: String, packageName: String, params: List<PTParam>, invokeJson: String?): Future<Result> {
        val callback = ApiResultCallback()
        // Failures the adapters report through onError complete the same future.
        val asyncCallback = object : ResultCallback {
            override fun onSuccess(response: Result?) {
                response?.let { callback.complete(it) }
            }

            override fun onFailure(response: Result?) {
                response?.let { callback.complete(it) }
            }
        }
        scope().launch {
            try {
                callApiV2(apiName, packageName, params, invokeJson, this@ApiProxy, callback, null, asyncCallback)
            } catch (e: Exception) {
                DrasaRiaLog.error(TAG, "call $apiName failed", e)
                callback.complete(Result(ResultCodeE.ERROR.value, "Unknown Invoke Error: ${e.message}"))
            }
        }
        return callback
    }

    internal fun isInBlackList(apiName: String, packageName: String): Boolean =
        packageName in blackList || "$packageName/$apiName" in blackList

    internal fun isLightOsRestrictedApi(apiName: String): Boolean =
        apiName in blockList(BlockListIds.light_OS_block_list)

    internal fun isOs15RestrictedApi(apiName: String): Boolean =
        apiName in blockList(BlockListIds.OS_15_0_block_list)

    private fun blockList(resId: Int): List<String> =
        context.getString(resId).split(",").map { it.trim() }.filter { it.isNotEmpty() }

    internal fun getInputAdapter(): JsonAdapter<DrasaRiaInvokeInput> =
        jsonParser.adapter(DrasaRiaInvokeInput::class.java)

    internal fun getInputAdapterWrapped(): JsonAdapter<DrasaRiaInvokeInputWrapped> =
        jsonParser.adapter(DrasaRiaInvokeInputWrapped::class.java)

    /**
     * Puts the call's params into the invoke JSON's inputParams (a param of the call replaces the declared
     * one of the same key) and adds the resulting params to unwrappedParams. JSON that is no object is
     * returned as it is, with the call's params alone.
     */
    internal fun wrapInvokeJson(
        params: List<PTParam>,
        invokeJson: String,
        unwrappedParams: MutableList<PTParam>
    ): String {
        val root = try {
            JSONObject(invokeJson)
        } catch (e: JSONException) {
            unwrappedParams.addAll(params)
            return invokeJson
        }
        val invoke = root.optJSONObject("invoke") ?: root
        val merged = LinkedHashMap<String?, PTParam>()
        invoke.optJSONArray("inputParams")?.let { declared ->
            for (i in 0 until declared.length()) {
                val item = declared.optJSONObject(i) ?: continue
                val param = PTParam(item.optString("key", null), item.optString("type", null), item.optString("value", null))
                merged[param.key] = param
            }
        }
        params.forEach { merged[it.key] = it }
        invoke.put("inputParams", JSONArray(merged.values.map {
            JSONObject().put("key", it.key).put("type", it.type).put("value", it.value)
        }))
        unwrappedParams.addAll(merged.values)
        return root.toString()
    }

    /**
     * Builds the input from the params alone: "apiType" names the adapter, the other params fill the
     * attributes of the same names (packageName defaults to the call's package). Without an apiType there is
     * no capability to call (null).
     */
    internal fun createInvokeInput(
        apiResultCallback: ApiResultCallback,
        packageName: String,
        apiName: String,
        params: List<PTParam>,
        unwrappedParams: MutableList<PTParam>
    ): DrasaRiaInvokeInput? {
        unwrappedParams.addAll(params)
        val apiType = params.firstOrNull { it.key == KEY_API_TYPE }?.value ?: return null
        val fields = params.filter { it.key != null && it.key != KEY_API_TYPE }.associate { it.key!! to it.value }
        val attributes = try {
            jsonParser.adapter(Attributes::class.java)
                .fromJsonValue(mapOf("packageName" to packageName) + fields)
        } catch (e: Exception) {
            DrasaRiaLog.error(TAG, "attributes of $apiName are invalid", e)
            apiResultCallback.complete(Result(ResultCodeE.INVALID_ARGUMENT.value, "invalid attributes: ${e.message}"))
            null
        } ?: return null
        return DrasaRiaInvokeInput(params, Protocol(apiName, apiType, attributes))
    }

    /** The first protocol variant whose conditions all hold on this device, or null. */
    internal fun matchProtocol(invoke: DrasaRiaInvokeInput): Protocol? =
        invoke.protocolVariants?.firstOrNull { matches(it) }

    private fun matches(protocol: Protocol): Boolean {
        protocol.appPackageName.given()?.let {
            val versionCode = DeviceUtils.getVersionCode(context, it)
            if (versionCode < 0 || versionCode < (protocol.appVersionCode?.toLongOrNull() ?: 0L)) return false
        }
        protocol.colorOSVersionCode?.toIntOrNull()?.let { if (OplusBuild.getOplusOSVERSION() < it) return false }
        protocol.modelWhiteList.given()?.let { if (Build.MODEL !in it.split(",").map(String::trim)) return false }
        protocol.modelBlackList.given()?.let { if (Build.MODEL in it.split(",").map(String::trim)) return false }
        protocol.deviceType.given()?.let { if (!it.equals(DeviceUtils.getDeviceType(context), true)) return false }
        protocol.isAdminUser?.let { if (it != DeviceUtils.isOwnerUser(context)) return false }
        protocol.isRestrictModel?.let { if (it != DeviceUtils.isCompanyVersion(context)) return false }
        protocol.lightOSLevel.given()?.let { if (it.trim() != DeviceUtils.getLightOsLevel(context).toString()) return false }
        protocol.brand.given()?.let { if (!it.equals(Build.BRAND, true)) return false }
        return true
    }

    private fun String?.given(): String? = this?.takeIf { it.isNotBlank() }

    /** The protocol's attributes under the keys the adapters' params read. */
    internal fun buildExtraBundle(protocol: Protocol, apiType: String): Bundle {
        val attributes = protocol.attributes
        return Bundle().apply {
            putString("packageName", attributes.packageName)
            putString("className", attributes.className)
            putString("action", attributes.action)
            putString("addFlagsValue", attributes.addFlagsValue)
            putString("intentType", attributes.intentType)
            putString("intentCategory", attributes.intentCategory)
            putString("intentData", attributes.intentData)
            putString("DeeplinkUri", attributes.deepLinkUri)
            putString("authority", attributes.authority)
            putString("type", attributes.type)
            putString("id", attributes.id)
            putBoolean("runInForeground", attributes.runInForeground)
            putString("method", attributes.method)
            putInt("msgWhat", attributes.msgWhat ?: 0)
            putString("settingType", attributes.settingType)
            putString("maxValue", attributes.maxValue)
            putString("minValue", attributes.minValue)
            putString("defaultValue", attributes.defaultValue)
            attributes.projection?.let { putStringArray("projection", it.toTypedArray()) }
            putString("selection", attributes.selection)
            attributes.selectionArgs?.let { putStringArray("selectionArgs", it.toTypedArray()) }
            putString("sortOrder", attributes.sortOrder)
            putString("where", attributes.where)
            putString("arg", attributes.arg)
            putString("userHandle", attributes.userHandle)
            putString("shortcutId", attributes.shortcutId)
            putString("timeout", attributes.timeout)
            if (apiType == API_TYPE_CONTENT_PROVIDER) {
                attributes.queryArgs.takeIf { it.isNotEmpty() }?.let { putBundle("queryArgs", TypeUtils.fromPTParams(it)) }
                attributes.contentValues.takeIf { it.isNotEmpty() }?.let { putBundle("contentValues", TypeUtils.fromPTParams(it)) }
                attributes.extras.takeIf { it.isNotEmpty() }?.let { putBundle("extras", TypeUtils.fromPTParams(it)) }
            }
        }
    }

    companion object {
        private const val TAG = "USIP:ApiProxy"
        private const val KEY_API_TYPE = "apiType"
        private const val API_TYPE_CONTENT_PROVIDER = "ANDROID_CONTENT_PROVIDER"

        @Volatile
        private var instance: ApiProxy? = null

        @JvmStatic
        fun c(application: Application): ApiProxy =
            instance ?: synchronized(this) { instance ?: ApiProxy(application).also { instance = it } }

        /** Names the path that produced a result (this SDK calls through callApiV2). */
        @JvmStatic
        fun implementation(): String = "callApiV2"
    }
}
