/*
 * Starts an activity described by the request context. ActivityParams built from the context's
 * bundle supply flags, component or action, category, data and type, and the context's params
 * become extras. A request naming neither a class nor an action is rejected as INVALID_ARGUMENT
 * before any launch. Exceptions during building or launching map to INVALID_ARGUMENT,
 * ACTIVITY_NOT_FOUND, PERMISSION_DENIED or ERROR, and a launch that returns normally is reported
 * as OK.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.oplus.pantanal.drasaria.adapter.common.TypeUtils
import com.oplus.pantanal.drasaria.adapter.context.BaseContext
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.adapter.context.ResultContract
import drasaria.log.DrasaRiaLog
import app.action.params.ActivityParams

internal class StartActivityAdapter(ctx: Context?) : BaseApiAdapter(ctx!!) {
    companion object {
    }

    private fun startActivityFromIntent(resultContext: BaseContext) {
        val builder = ActivityParams.Builder()
        try {
            val params = builder.build(resultContext.bundle)
            val intent = Intent()
            // A non-empty digits-only value such as "32768" is added as flags, and any other
            // string adds none; only a null value adds NEW_TASK with CLEAR_TASK.
            params.addFlagsValue?.also {
                if (TextUtils.isDigitsOnly(it) && !it.isBlank()) {
                    intent.addFlags(Integer.valueOf(it))
                    DrasaRiaLog.debug("USIP:StartActivityAdapter", "addFlags ${Integer.parseInt(it)}")
                } else {
                    DrasaRiaLog.debug("USIP:StartActivityAdapter", "addFlags none")
                }
            } ?: run {
                DrasaRiaLog.debug("USIP:StartActivityAdapter", "addFlags default")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }

            val activity: String? = params.className
            val action: String? = params.action

            DrasaRiaLog.debug("USIP:StartActivityAdapter", "activity = $activity action = $action sendData = ${resultContext.params?.let {
                DrasaRiaLog.splitMessage(
                    it.toString()
                )
            }}")

            if (activity.isNullOrEmpty() && action.isNullOrEmpty()) {
                buildReply(resultContext, false, ResultCodeE.INVALID_ARGUMENT, "invalid argument: action and class are both empty")
                return
            }

            if (!TextUtils.isEmpty(activity)) {
                // A class name needs packageName; if that is null, the !! throws
                // NullPointerException, which the catch reports as ERROR.
                intent.component = ComponentName(params.packageName!!, activity!!)
            }
            // With both class and action set, the intent carries the component and the action, and
            // the package from params, possibly null, is also set.
            if (!TextUtils.isEmpty(action)) {
                intent.action = action
                intent.`package` = params.packageName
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
            // Data and type together go through setDataAndType, since setting either one alone
            // clears the other.
            when {
                !uriString.isNullOrEmpty() && !typeString.isNullOrEmpty() -> intent.setDataAndType(
                    Uri.parse(uriString), typeString
                )
                !uriString.isNullOrEmpty() -> intent.data = Uri.parse(uriString)
                !typeString.isNullOrEmpty() -> intent.type = typeString
                else -> Unit
            }

            resultContext.params?.let {
                intent.putExtras(
                    TypeUtils.toBundle(
                        it
                    )
                )
            }

            context.startActivity(intent)
            buildReply(resultContext, true, ResultCodeE.OK, successMessage)
        } catch (e: Exception) {
            DrasaRiaLog.debug("USIP:StartActivityAdapter", "start activity error", e)
            buildReply(resultContext, false, when (e) {
                is IllegalArgumentException -> {
                    ResultCodeE.INVALID_ARGUMENT
                }
                is ActivityNotFoundException -> {
                    ResultCodeE.ACTIVITY_NOT_FOUND
                }
                is SecurityException -> {
                    ResultCodeE.PERMISSION_DENIED
                }
                else -> {
                    ResultCodeE.ERROR
                }
            }, e.message ?: "")
        }
    }

    override fun onResponse(resultContract: ResultContract?) {
        startActivityFromIntent(resultContract as BaseContext)
    }
}
