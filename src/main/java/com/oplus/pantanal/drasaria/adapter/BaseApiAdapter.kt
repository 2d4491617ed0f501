/*
 * Gives each call adapter one way to finish a request. buildReply writes the result code and
 * message onto the BaseContext, has formatOutParams assemble the outgoing Bundle, and then, unless
 * told not to, hands the context to its response listener. The outgoing Bundle combines an
 * optional status pair, the success or failure parameters carried by the context, and any extra
 * Bundle, in that order.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.Context
import android.os.Bundle
import com.oplus.pantanal.drasaria.adapter.common.TypeUtils
import com.oplus.pantanal.drasaria.adapter.context.BaseContext
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import drasaria.device.ResponseListener
import drasaria.log.DrasaRiaLog
import kotlin.math.abs

abstract class BaseApiAdapter(ctx: Context) : ResponseListener {

    protected var context: Context = ctx

    private val bizCodeKey = "apiproxy_biz_code"
    private val bizMessageKey = "apiproxy_biz_message"

    val successMessage: String = "ok from ApiProxy.BaseApiAdapter"
    val failMessage: String = "fail from ApiProxy.BaseApiAdapter"

    /**
     * isUnderstand is passed on as formatOutParams's alwaysReport; with notifyCaller false the
     * context is still updated, but no listener is called.
     */
    fun buildReply(
        context: BaseContext,
        success: Boolean,
        resultCode: ResultCodeE?,
        message: String,
        bundle: Bundle? = null,
        isUnderstand: Boolean = true,
        notifyCaller: Boolean = true,
    ) {
        context.resultCode = resultCode
        context.message = message
        context.extraBundle =
            formatOutParams(context, success, resultCode?.value, message, bundle, isUnderstand)
        if (notifyCaller) {
            context.response?.onEvent(context)
        }
    }

    fun formatOutParams(
        context: BaseContext,
        success: Boolean,
        resultCode: Int?,
        message: String,
        extraBundle: Bundle? = null,
        alwaysReport: Boolean = true
    ): Bundle {
        DrasaRiaLog.debug("USIP:BaseApiAdapter",
            DrasaRiaLog.splitMessage("protocol.response = ${context.extraParams} protocol.failedResponse = ${context.responseParams}"))
        val bundle = Bundle()
        if (resultCode != null && message.isNotEmpty()) {
            // The status pair is added when alwaysReport is true or extraBundle is non-null and
            // non-empty; otherwise only when the context carries the parameter list matching the
            // outcome, extraParams on success and responseParams on failure. A null resultCode or
            // an empty message never adds it.
            if (alwaysReport || !(extraBundle?.isEmpty != false)) {
                bundle.putAll(buildResultBundle(resultCode, message))
            } else if (success && !context.extraParams.isNullOrEmpty()) {
                bundle.putAll(buildResultBundle(resultCode, message))
            } else if (!success && !context.responseParams.isNullOrEmpty()) {
                bundle.putAll(buildResultBundle(resultCode, message))
            }
        }
        // Later putAll calls overwrite equal keys, so context parameters override the status pair
        // and extraBundle overrides both.
        if (success) {
            bundle.putAll(TypeUtils.fromPTParams(context.extraParams))
        } else {
            bundle.putAll(TypeUtils.fromPTParams(context.responseParams))
        }
        if (extraBundle != null) {
            bundle.putAll(extraBundle)
        }
        return bundle
    }

    fun buildResultBundle(resultCode: Int, msg: String): Bundle {
        val bundle = Bundle()
        // The code is stored as its absolute value, so -3 and 3 are both reported as 3.
        bundle.putInt(bizCodeKey, abs(resultCode))
        bundle.putString(bizMessageKey, msg)
        return bundle
    }
}
