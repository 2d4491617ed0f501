/*
 * Maps an apiType string to the ResponseListener that carries out that kind of call. Eight types
 * each get a newly constructed adapter on the given context, and RUN_SHORTCUT goes to the instance
 * returned by IntentFrameworkAdapter.getInstance. Any other value, null included, is logged and
 * rejected with UnsupportedOperationException.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.Context
import drasaria.device.ResponseListener
import drasaria.log.DrasaRiaLog

object ApiAdapterFactory {
    fun create(context: Context?, apiType: String?): ResponseListener {
        return when (apiType) {
            "ANDROID_BROADCAST" -> BroadcastAdapter(context)
            "ANDROID_MESSENGER" -> MessengerAdapter(context)
            "ANDROID_CONTENT_PROVIDER" -> ContentProviderAdapter(context)
            "ANDROID_START_SERVICE" -> StartServiceAdapter(context)
            "ANDROID_START_ACTIVITY" -> StartActivityAdapter(context)
            "ANDROID_DEEPLINK" -> DeepLinkAdapter(context)
            "ANDROID_SETTINGS" -> SettingsAdapter(context)
            "RUN_SHORTCUT" -> IntentFrameworkAdapter.getInstance(context)
            "REPLY_DIRECTLY" -> ReplyDirectlyAdapter(context)
            else -> {
                DrasaRiaLog.error("USIP:ApiAdapterFactory", "unsupported apiType $apiType")
                throw UnsupportedOperationException("unsupported apiType $apiType")
            }
        }
    }
}
