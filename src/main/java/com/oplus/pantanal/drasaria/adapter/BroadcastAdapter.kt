/*
 * Turns a request context into an Android broadcast. Target and intent fields come from
 * BroadcastParams built out of the context's bundle, the context's params become extras, and the
 * broadcast is sent on the adapter's context. Success is reported with OK, and an
 * IllegalArgumentException raised while building or sending is reported as INVALID_ARGUMENT with
 * its message.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.oplus.pantanal.drasaria.adapter.common.TypeUtils
import com.oplus.pantanal.drasaria.adapter.context.BaseContext
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.adapter.context.ResultContract
import drasaria.log.DrasaRiaLog
import app.action.params.BroadcastParams

/**
 * A null Context fails here with NullPointerException before any request is handled.
 */
internal class BroadcastAdapter(ctx: Context?) : BaseApiAdapter(ctx!!) {
    companion object {}

    private fun sendBroadcast(resultContext: BaseContext) {
        val builder = BroadcastParams.Builder()
        try {
            val params = builder.build(resultContext.bundle)
            val intent = Intent()
            val className = params?.className
            val pkgName = params?.packageName
            val action = params.action

            if (null != action) {
                intent.action = action
            }

            if (null != pkgName) {
                intent.`package` = pkgName
            }

            // The package alone limits delivery to that app; with a class name as well,
            // setClassName also makes the intent explicit for that component.
            if (null != className && null != pkgName) {
                intent.setClassName(pkgName, className)
            }

            resultContext.params?.let {
                intent.putExtras(
                    TypeUtils.toBundle(
                        it
                    )
                )
            }

            // add category
            params.intentCategory?.takeIf {
                it.isNotEmpty()
            }?.also {
                intent.addCategory(it)
            }

            // add intent data & type
            val uriString: String? = params.intentData
            val typeString: String? = params.intentType
            // When both are present they go through setDataAndType, because setting data alone
            // clears the type and setting type alone clears the data.
            when {
                !uriString.isNullOrEmpty() && !typeString.isNullOrEmpty() -> intent.setDataAndType(
                    Uri.parse(uriString), typeString
                )
                !uriString.isNullOrEmpty() -> intent.data = Uri.parse(uriString)
                !typeString.isNullOrEmpty() -> intent.type = typeString
                else -> Unit
            }

            DrasaRiaLog.info("USIP:BroadcastAdapter",  "send broadcast $action $pkgName $className")
            context.sendBroadcast(intent)
            buildReply(resultContext, true, ResultCodeE.OK, successMessage)
        } catch (e: IllegalArgumentException) {
            DrasaRiaLog.error("USIP:BroadcastAdapter",  "send broadcast exception ${e.message}", e)
            buildReply(resultContext, false, ResultCodeE.INVALID_ARGUMENT, e.message ?: "")
        }
    }

    override fun onResponse(resultContract: ResultContract?) {
        sendBroadcast(resultContract as BaseContext)
    }
}
