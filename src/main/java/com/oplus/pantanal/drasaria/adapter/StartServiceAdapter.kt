/*
 * Starts an Android service described by a result context's bundle, then reports the outcome
 * through buildReply. onResponse casts the incoming contract to BaseContext and passes it to
 * startService. startService builds ForegroundServiceParams from the bundle and assembles an
 * Intent from the class name and/or action, adding the context's Param list as extras. It then
 * calls startForegroundService or startService depending on the foreground flag. A null component
 * maps to BIND_SERVICE_ERROR, an IllegalArgumentException to INVALID_ARGUMENT and any other
 * exception to ERROR.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.action.params.ForegroundServiceParams
import com.oplus.pantanal.drasaria.adapter.common.TypeUtils
import com.oplus.pantanal.drasaria.adapter.context.BaseContext
import com.oplus.pantanal.drasaria.adapter.context.IResultContract
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE

/**
 * The non-null assertion makes construction with a null Context throw NullPointerException.
 */
internal class StartServiceAdapter(context: Context?) : BaseApiAdapter(context!!) {

    companion object {

    }

    override fun onResponse(resultContract: IResultContract?) {
        // The cast sits outside startService's try block, so a null contract or a non-BaseContext
        // implementation throws here and no reply is built.
        val resultContext = resultContract as BaseContext
        startService(resultContext)
    }

    private fun startService(resultContext: BaseContext) {
        val serviceParams = ForegroundServiceParams.Builder()
        try {
            //package name and class name
            val params = serviceParams.build(resultContext.bundle)
            //construct intent
            val intent = Intent(Intent.ACTION_MAIN)
            val className = params.className
            if (!TextUtils.isEmpty(className)) {
                // When a class name is set, the package name must also be non-null; otherwise the
                // NullPointerException is caught by the generic handler and reported as ERROR.
                intent.setClassName(params.packageName!!, className!!)
            }
            val action = params.action
            if (!TextUtils.isEmpty(action)) {
                intent.action = action
                // When both class name and action are given, the Intent keeps the explicit
                // component and also gets the action plus a package restriction.
                intent.setPackage(params.packageName)
            }
            if (resultContext.params != null) {
                intent.putExtras(TypeUtils.toBundle(resultContext.params))
            }

            //start
            val component =
                if (params.isRunInForeground) context.startForegroundService(
                    intent
                ) else {
                    context.startService(
                        intent
                    )
                }
            // A non-null ComponentName means the system resolved a service to start.
            buildReply(
                resultContext,
                component != null,
                if (component != null) ResultCodeE.OK else ResultCodeE.BIND_SERVICE_ERROR,
                if (component != null) successMessage else " start service failed"
            )
        } catch (e: IllegalArgumentException) {
            // This handler must come before the generic Exception catch, or argument errors would
            // be reported as ERROR instead of INVALID_ARGUMENT.
            e.printStackTrace()
            buildReply(
                resultContext, false,
                ResultCodeE.INVALID_ARGUMENT, e.message.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            buildReply(resultContext, false, ResultCodeE.ERROR, e.message ?: "")
        }
    }
}
