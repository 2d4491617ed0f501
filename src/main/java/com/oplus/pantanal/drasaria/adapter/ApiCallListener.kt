/*
 * Turns replies from a drasaria event source into Result objects and passes them on. Successful
 * events complete the ApiProxy.ApiResultCallback, while errors go to the optional ResultCallback.
 * Both paths use TypeUtils to turn the reply Bundle into a Param list. If that conversion throws,
 * the ApiResultCallback is completed with an INVALID_ARGUMENT result instead.
 */
package com.oplus.pantanal.drasaria.adapter

import android.os.Bundle
import com.oplus.pantanal.drasaria.adapter.common.TypeUtils
import com.oplus.pantanal.drasaria.adapter.context.BaseContext
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.adapter.context.ResultContract
import com.oplus.pantanal.drasaria.base.Param
import com.oplus.pantanal.drasaria.base.Result
import drasaria.device.DrasariaEventListener
import drasaria.device.ResultCallback
import drasaria.log.DrasaRiaLog

internal class ApiCallListener(
    private val apiCallback: ApiProxy.ApiResultCallback,
    private val callback: ResultCallback?
) : DrasariaEventListener {

    override fun onEvent(context: ResultContract?) {
        // The cast runs before the try, so a null or non-BaseContext context throws to the caller
        // rather than producing an error result.
        val resultContext = context as BaseContext
        // Only the first reply completes the callback; later replies are logged and dropped.
        if (apiCallback.isDone) {
            DrasaRiaLog.warn("USIP:ApiProxy", "is already completed. discard reply ${resultContext.extraBundle}")
            return
        }
        DrasaRiaLog.debug("USIP:ApiProxy", "builder reply run ${resultContext.extraBundle}")
        try {
            val params: List<Param> = TypeUtils.toParamList(resultContext.extraBundle)
            val result = Result(resultContext.resultCode?.value, resultContext.message, params, resultContext.extraBundle)
            DrasaRiaLog.verbose("USIP:ApiProxy", result.toString())
            apiCallback.complete(result)
        } catch (e: Exception) {
            DrasaRiaLog.error("USIP:ApiProxy", "output params error.", e)
            apiCallback.complete(Result(ResultCodeE.INVALID_ARGUMENT.value, "output params error: ${e.message}"))
        }
    }

    override fun onError(resultCode: ResultCodeE?, resultMsg: String?, bundle: Bundle?) {
        // With no ResultCallback the error is dropped and apiCallback is never completed here;
        // this path does not check isDone.
        if (callback != null) {
            DrasaRiaLog.debug("USIP:ApiProxy", "builder reply run $bundle")
            try {
                val params: List<Param> = TypeUtils.toParamList(bundle)
                val result = Result(resultCode?.value, resultMsg, params, bundle)
                DrasaRiaLog.verbose("USIP:ApiProxy", result.toString())
                callback.onFailure(result)
            } catch (e: Exception) {
                DrasaRiaLog.error("USIP:ApiProxy", "output params error.", e)
                apiCallback.complete(Result(ResultCodeE.INVALID_ARGUMENT.value, "output params error: ${e.message}"))
            }
        }
    }
}
