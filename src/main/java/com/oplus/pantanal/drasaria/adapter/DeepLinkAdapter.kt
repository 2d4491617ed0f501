/*
 * Opens a deep link. The DeeplinkUri string from the context's bundle gets the context's params
 * appended as encoded query arguments, and the result is launched as an ACTION_VIEW activity.
 * Flags, type and category come from further bundle keys. A launch that returns normally is
 * reported as OK, and any exception from startActivity is reported as ERROR.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.oplus.pantanal.drasaria.adapter.common.TypeUtils
import com.oplus.pantanal.drasaria.adapter.context.BaseContext
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.adapter.context.ResultContract
import drasaria.log.DrasaRiaLog

internal class DeepLinkAdapter(context: Context?) : BaseApiAdapter(context!!) {
    companion object {}

    private fun openDeepLink(data: BaseContext) {

        val bundle = data.bundle
        val sendData = TypeUtils.toBundle(data.params)

        val uri = bundle?.getString("DeeplinkUri")

        DrasaRiaLog.debug("ANDROID_DEEPLINK", "uri = $uri sendData = $sendData ")

        if (uri == null || uri.isBlank()) {
            buildReply(data, false, ResultCodeE.INVALID_ARGUMENT, "uri is null or blank")
            return
        }

        val fragmentStart = uri.indexOf('#').let { if (it < 0) uri.length else it }
        val openUri = StringBuilder(uri.substring(0, fragmentStart))
            .append(if (uri.substring(0, fragmentStart).contains('?')) "&" else "?")
            .also { stringBuilder ->
                sendData.keySet().forEach {
                    stringBuilder.append(Uri.encode(it)).append("=").append(Uri.encode(sendData.get(it).toString())).append("&")
                }
                // Removes the '&' after the last pair, or the lone separator when there are no
                // params, which leaves the link unchanged.
                stringBuilder.deleteCharAt(stringBuilder.length-1)
                stringBuilder.append(uri.substring(fragmentStart))
            }.toString()

        val openIntent = Intent()
        openIntent.action = Intent.ACTION_VIEW
        openIntent.data = Uri.parse(openUri)
        // A non-empty digits-only value is added as flags and any other string adds none; only a
        // missing key adds NEW_TASK with CLEAR_TASK. A digit string beyond Int range throws
        // NumberFormatException outside the try block.
        bundle.getString("addFlagsValue")?.let {
            if (TextUtils.isDigitsOnly(it) && !it.isBlank()) {
                openIntent.addFlags(Integer.valueOf(it))
                DrasaRiaLog.debug("USIP:StartActivityAdapter", "addFlags ${Integer.parseInt(it)}")
            } else {
                DrasaRiaLog.debug("USIP:StartActivityAdapter", "addFlags none")
            }
        } ?: run {
            DrasaRiaLog.debug("USIP:StartActivityAdapter", "addFlags default")
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        val type: String? = bundle.getString("intentType")
        if (!type.isNullOrEmpty()) {
            // setDataAndType keeps the data already set, because setting the type alone would
            // clear it.
            openIntent.setDataAndType(openIntent.data, bundle.getString("intentType"))
        }

        val category: String? = bundle.getString("intentCategory")
        if (!category.isNullOrEmpty()) {
            openIntent.addCategory(category)
        }

        try {
            context.startActivity(openIntent)
            buildReply(data, true, ResultCodeE.OK, successMessage)
        } catch (e: Exception) {
            DrasaRiaLog.debug("ANDROID_DEEPLINK", "deepLink error ", e)
            buildReply(data, false, ResultCodeE.ERROR, e.message ?: "")
        }
    }

    override fun onResponse(resultContract: ResultContract?) {
        openDeepLink(resultContract as BaseContext)
    }

}
