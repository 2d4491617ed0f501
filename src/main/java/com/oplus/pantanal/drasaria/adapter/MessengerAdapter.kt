/*
 * Sends a request to a service over a messenger. onResponse stores the incoming context,
 * buildRequest turns its bundle into an InvokeRequest via ServiceParams, and
 * MessengerDispatcher.submit carries it out. The outcome arrives later in a ResponseCallback bound
 * to that request's context, which copies the result code, data and message onto it and replies
 * through buildReply. Argument errors while building the request are reported at once as
 * INVALID_ARGUMENT.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.Context
import com.oplus.pantanal.drasaria.adapter.common.TypeUtils
import com.oplus.pantanal.drasaria.adapter.context.BaseContext
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.adapter.context.ResultContract
import drasaria.log.DrasaRiaLog
import app.messenger.InvokeRequest
import app.messenger.MessengerCallback
import app.messenger.MessengerDispatcher
import app.action.params.ServiceParams

internal class MessengerAdapter(ctx: Context?) : BaseApiAdapter(ctx!!) {
    companion object {}

    private var activeContext: BaseContext? = null
    /**
     * The identity hash lets log lines from different adapter instances be told apart.
     */
    private val logTag = "USIP:MessengerAdapter@" + Integer.toHexString(System.identityHashCode(this))

    private fun sendMessage(){
        val request = try {
            buildRequest()
        } catch (e: IllegalArgumentException) {
            DrasaRiaLog.error(logTag, "invalid argument: ${e.message}", e)
            buildReply(activeContext!!, false, ResultCodeE.INVALID_ARGUMENT, e.message.toString())
            return
        }

        MessengerDispatcher.submit(request, context, ResponseCallback(activeContext!!))
    }

    private inner class ResponseCallback(private val requestContext: BaseContext) : MessengerCallback {
        override fun onResult(request: InvokeRequest?) {
            // nothing to report when no listener is attached
            if (requestContext.response == null) return
            requestContext.resultCode = request?.resultCode
            requestContext.extraBundle = request?.resultData
            requestContext.message = request?.resultMessage
            // Success means the returned code equals OK. A null request leaves code, data and
            // message null, counts as failure, and sends an empty message, so no status pair is
            // added.
            buildReply(
                requestContext,
                request?.resultCode?.value == ResultCodeE.OK.value,
                requestContext.resultCode,
                requestContext.message ?: "",
                requestContext.extraBundle
            )
        }

    }

    /*
   *throw IllegalArgumentException when sth wrong
   */
    private fun buildRequest(): InvokeRequest {
        // A missing or non-numeric timeout falls back to 10000; for example "abc" or null gives
        // 10000 and "500" gives 500.
        val params = ServiceParams.Builder().build(activeContext!!.bundle)
        return InvokeRequest.builder()
            .timeout(params.timeout?.toLongOrNull() ?: 10000)
            .packageName(params.packageName)
            .className(params.className)
            .what(params.msgWhat)
            .keepBinding(params.isKeepBinding)
            .invokeOnBind(params.isInvokeOnBind)
            .bundle(TypeUtils.toBundle(activeContext!!.params))
            .build()
    }

//  [start] ResponseListener methods
    override fun onResponse(resultContract: ResultContract?) {
        // Each call replaces activeContext; each callback keeps the context of its own
        // request. A null contract passes this cast, then throws
        // NullPointerException in buildRequest.
        activeContext = resultContract as BaseContext?
        sendMessage()
    }
//  [end] ResponseListener methods

}
