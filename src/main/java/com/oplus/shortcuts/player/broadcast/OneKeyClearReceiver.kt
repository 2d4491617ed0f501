/*
 * Turns one system broadcast action into a plain callback. register builds the filter, creates the
 * receiver and registers it. The caller keeps the returned instance and later passes it to
 * unregister. onReceive runs the callback only when the action string matches.
 */
package com.oplus.shortcuts.player.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import logging.Logger

/**
 * 一键清理广播，收到后执行 onClearAction。
 */
class OneKeyClearReceiver(private val onClearAction: () -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.info("OneKeyClearReceiver", "onReceive: ${intent?.action}")
        // The constant is placed first so that a null intent or action gives false rather than a
        // null error; every other action is logged and ignored.
        if ("com.oplus.oplusmorningsystem.FinishRemoveTask" == intent?.action) {
            onClearAction.invoke()
        }
    }

    companion object Companion {

        fun register(context: Context, onClearAction: () -> Unit): OneKeyClearReceiver {
            // The return inside apply leaves register directly, so the filter itself is never the
            // result.
            IntentFilter("com.oplus.oplusmorningsystem.FinishRemoveTask").apply {
                val receiver = OneKeyClearReceiver(onClearAction)
                // ContextCompat picks the right registerReceiver overload for the running platform
                // version, so no manual SDK check is needed here.
                ContextCompat.registerReceiver(context, receiver,
                    this, ContextCompat.RECEIVER_EXPORTED)
                Logger.info("OneKeyClearReceiver", "register success")
                return receiver
            }
        }

        fun unregister(context: Context, receiver: OneKeyClearReceiver) {
            // unregisterReceiver throws when the receiver is not registered, for example on a
            // second call; runCatching turns that into an error log instead of a crash.
            runCatching {
                context.unregisterReceiver(receiver)
                Logger.info("OneKeyClearReceiver", "unregister success")
            }.onFailure { e ->
                Logger.error("OneKeyClearReceiver", "unregister error: ${e.message}")
            }
        }
    }
}
