/*
 * Runs one API call. It rejects blacklisted api and package pairs, turns the invoke JSON or the
 * params into a DrasaRiaInvokeInput, settles on a protocol, and hands a ResultContext to the
 * adapter made for that protocol's apiType. Parsing tries the plain input adapter first, then the
 * wrapped adapter, then builds the input from the params. One shared list collects the unwrapped
 * params, which are later merged with the protocol's params or extras. Each early return completes
 * apiResultCallback once; otherwise the adapter reports through ApiCallListener, which holds both
 * callbacks.
 */
package com.oplus.pantanal.drasaria.adapter

import android.os.Build
import android.text.TextUtils
import com.oplus.os.OplusBuild
import com.oplus.pantanal.drasaria.adapter.common.TypeUtils
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.adapter.context.ResultContext
import com.oplus.pantanal.drasaria.base.DrasaRiaInvokeInput
import com.oplus.pantanal.drasaria.base.PTParam
import com.oplus.pantanal.drasaria.base.Param
import com.oplus.pantanal.drasaria.base.Result
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import drasaria.device.DeviceUtils
import drasaria.device.ResultCallback
import drasaria.log.DrasaRiaLog
import java.io.IOException

private const val TAG = "USIP:ApiProxy"
/**
 * Protocols of these two api types take their merged params from attributes.params; every other
 * type uses attributes.extras.
 */
private const val API_TYPE_ANDROID_DEEPLINK = "ANDROID_DEEPLINK"
private const val API_TYPE_RUN_SHORTCUT = "RUN_SHORTCUT"

/**
 * Resolves the invoke input, picks a protocol and adapter, and runs it. Each early exit reports
 * one Result through apiResultCallback before returning. A normal run answers through the
 * ApiCallListener built below.
 */
internal suspend fun callApiV2(
    apiName: String,
    packageName: String,
    params: List<PTParam>,
    invokeJson: String?,
    apiProxy: ApiProxy,
    apiResultCallback: ApiProxy.ApiResultCallback,
    timeout: Long?,
    asyncCallback: ResultCallback
) {
    DrasaRiaLog.info(TAG, "callApiV2: $apiName $packageName")
    DrasaRiaLog.verbose(TAG, "callApiV2: $params\n${invokeJson}")
    // Checked before any parsing, so a blocked pair never reaches the input adapters.
    if (apiProxy.isInBlackList(apiName, packageName)) {
        apiResultCallback.complete(
            Result(
                ResultCodeE.BLACK_LIST_BLOCK.value,
                message = "block api:$apiName package:$packageName",
                implementation = ApiProxy.implementation()
            )
        )
        return
    }
    // The same mutable instance is handed to wrapInvokeJson or createInvokeInput and later to
    // mergeParams, so whatever those calls add ends up in the merged params.
    val unwrappedParams: MutableList<PTParam> = mutableListOf()
    val invokeObj: Any?
    invokeObj = if (invokeJson.isNullOrBlank()) {
        // Without invoke JSON the input is built directly from the params
        apiProxy.createInvokeInput(apiResultCallback, packageName, apiName, params, unwrappedParams)
    } else {
        val wrappedJsonData = apiProxy.wrapInvokeJson(params, invokeJson, unwrappedParams)
        try {
            // The nanoTime difference times 1e-6 logs milliseconds; for example, 2,500,000 ns logs
            // as 2.5.
            val startTimestamp = System.nanoTime()
            val adapter = apiProxy.getInputAdapter().fromJson(wrappedJsonData)
            val endTimestamp = System.nanoTime()
            DrasaRiaLog.verbose(
                TAG,
                "time cost inputAdapter ${(endTimestamp - startTimestamp) * 1e-6f}"
            )
            // A null result is turned into JsonDataException so that it takes the same catch path
            // and reaches the wrapped fallback.
            if (adapter != null) {
                adapter
            } else {
                throw JsonDataException()
            }
        } catch (e: Exception) {
            DrasaRiaLog.warn(
                TAG,
                "wrapped invokeObj error${e.message}"
            )
            DrasaRiaLog.verbose(TAG, "", e)
            // Fall back to the wrapped input form, then to building the input from the params
            val startTimestamp = System.nanoTime()
            // Only JsonEncodingException, JsonDataException and IOException fall back to
            // createInvokeInput; any other exception from the wrapped adapter propagates out of
            // callApiV2. A parsed wrapper whose invoke is null yields null here.
            try {
                val adapterWrapped = apiProxy.getInputAdapterWrapped().fromJson(wrappedJsonData)
                adapterWrapped?.invoke
            } catch (e: JsonEncodingException) {
                DrasaRiaLog.error(TAG, "invokeObj error${e.message}")
                DrasaRiaLog.verbose(TAG, "", e)
                apiProxy.createInvokeInput(apiResultCallback, packageName, apiName, params, unwrappedParams)
            } catch (e: JsonDataException) {
                DrasaRiaLog.error(TAG, "invokeObj error${e.message}")
                DrasaRiaLog.verbose(TAG, "", e)
                apiProxy.createInvokeInput(apiResultCallback, packageName, apiName, params, unwrappedParams)
            } catch (e: IOException) {
                DrasaRiaLog.error(TAG, "invokeObj error${e.message}")
                DrasaRiaLog.verbose(TAG, "", e)
                apiProxy.createInvokeInput(apiResultCallback, packageName, apiName, params, unwrappedParams)
            }.also {
                val endTimestamp = System.nanoTime()
                DrasaRiaLog.verbose(
                    TAG,
                    "time cost inputAdapterWrapped ${(endTimestamp - startTimestamp) * 1e-6f}"
                )
            }
        }
    }
    // Any of the paths above can leave null here; that case is reported as a missing capability
    // definition rather than as a parse error.
    if (invokeObj == null) {
        DrasaRiaLog.error(TAG, "invokeObj is null.")
        apiResultCallback.complete(
            Result(
                ResultCodeE.CAPABILITY_DEFINITION_NOT_FOUND.value,
                "capability definition not found"
            )
        )
        return
    }
    val invoke = invokeObj as DrasaRiaInvokeInput
    // Start of the matching-time log; the span also covers the device queries below.
    val start = System.currentTimeMillis()

    // These device facts are only logged; the restriction checks below query the light OS state
    // and the OS version again.
    val isOwnerUser = DeviceUtils.isOwnerUser(apiProxy.context.baseContext)
    val colorOSVersionCode = OplusBuild.getOplusOSVERSION()
    val model = Build.MODEL
    val deviceType = DeviceUtils.getDeviceType(apiProxy.context.baseContext)
    DrasaRiaLog.verbose(
        TAG,
        "isAdminUser $isOwnerUser" +
                "\ncolorOSVersionCode $colorOSVersionCode" +
                "\nmodel $model" +
                "\ndeviceType $deviceType" +
                "\nisRestrictModel ${DeviceUtils.isCompanyVersion(apiProxy.context.baseContext)}"
    )

    // A matched protocol skips both OS restriction checks. The returns inside `let` exit
    // callApiV2, not just the lambda.
    val protocol = apiProxy.matchProtocol(invoke) ?: run {
        when {
            apiProxy.isLightOsRestrictedApi(apiName) && DeviceUtils.isLightOs(
                apiProxy.context
            ) -> {
                Result(
                    ResultCodeE.LIGHT_OS_BLOCK.value,
                    message = "light OS block api",
                    implementation = ApiProxy.implementation()
                ).let {
                    apiResultCallback.complete(it)
                    return
                }
            }

            // The light OS check runs first, so an api restricted in both lists reports
            // LIGHT_OS_BLOCK. Here a reported version of 34 blocks the call and 35 lets it
            // through.
            apiProxy.isOs15RestrictedApi(apiName) && OplusBuild.getOplusOSVERSION() <= 34 -> {
                Result(
                    ResultCodeE.OS_15_BLOCK.value,
                    message = "OS 15 block api",
                    implementation = ApiProxy.implementation()
                ).let {
                    apiResultCallback.complete(it)
                    return
                }
            }

            else -> {
                // No protocol matched and no restriction applied, so the protocol carried by the
                // invoke input is used.
                invoke.protocol
            }
        }
    }
    DrasaRiaLog.verbose(TAG, "matching time cost ${System.currentTimeMillis() - start}")

    // Any exception from the factory is reported as INVALID_API_TYPE, carrying the exception
    // message.
    val adapter = try {
        ApiAdapterFactory.create(apiProxy.context, protocol.apiType)
    } catch (e: Exception) {
        apiResultCallback.complete(
            Result(
                ResultCodeE.INVALID_API_TYPE.value,
                message = e.message,
            )
        )
        return
    }

    val context = ResultContext.newBuilder()

    val extraBundle = apiProxy.buildExtraBundle(protocol, protocol.apiType)
    // The timeout is stored as a string under "timeout", for example 5000 becomes "5000"; a null
    // timeout leaves the key unset.
    if (timeout != null) {
        extraBundle.putString("timeout", timeout.toString())
    }
    context.withBundle(extraBundle)

    val mergedParams = TypeUtils.mergeParams(
        unwrappedParams,
        if (TextUtils.equals(API_TYPE_ANDROID_DEEPLINK, protocol.apiType) || TextUtils.equals(
                API_TYPE_RUN_SHORTCUT,
                protocol.apiType
            )
        ) {
            protocol.attributes.params
        } else {
            protocol.attributes.extras
        }
    )

    var successResponseParam = protocol.attributes.response
    var errorResponseParam = protocol.attributes.failedResponse

    DrasaRiaLog.debug(
        TAG,
        "callApiV2 protocol.response = $successResponseParam protocol.failedResponse = $errorResponseParam"
    )

    context.withExtraParams(protocol.attributes.response)
    context.withResponseParams(protocol.attributes.failedResponse)
    context.withParams(mergedParams)
    // ApiCallListener receives both apiResultCallback and asyncCallback, so results delivered
    // after this point reach the caller through it.
    context.withResponse(ApiCallListener(apiResultCallback, asyncCallback))

    val resultContext = context.build()

    // An exception thrown by onResponse completes apiResultCallback with ERROR and the exception
    // message instead of escaping callApiV2.
    try {
        adapter.onResponse(resultContext)
    } catch (e: Exception) {
        DrasaRiaLog.error(TAG, "Unknown Invoke Error", e)
        apiResultCallback.complete(
            Result(
                ResultCodeE.ERROR.value,
                message = "Unknown Invoke Error: ${e.message}"
            )
        )
    }
}
