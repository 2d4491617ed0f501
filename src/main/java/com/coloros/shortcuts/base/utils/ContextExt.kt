/*
 * Extension helpers that register a broadcast receiver off the calling thread. registerReceiver2
 * and asyncRegisterReceiver drop the request if the receiver or filter is null. Otherwise they
 * queue doRegisterReceiver on AsyncSingleTask, which registers on the application context as
 * exported and logs any failure.
 */
package com.coloros.shortcuts.base.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Handler

fun Context.registerReceiver2(
    receiver: BroadcastReceiver?,
    filter: IntentFilter?
) {
    // Passes no permission and no handler, so any sender may deliver and the platform picks the
    // delivery thread.
    asyncRegisterReceiver(receiver, filter, null, null)
}

@SuppressLint("InlinedApi")
fun Context.asyncRegisterReceiver(
    receiver: BroadcastReceiver?,
    filter: IntentFilter?,
    broadcastPermission: String?,
    scheduler: Handler?
) {
    // Returns without registering or logging, so the caller cannot tell a dropped request from a
    // queued one.
    if (receiver == null || filter == null) {
        return
    }
    AsyncSingleTask.instance.runTask {
        doRegisterReceiver(
            context = this@asyncRegisterReceiver,
            receiver = receiver,
            filter = filter,
            broadcastPermission = broadcastPermission,
            scheduler = scheduler
        )
    }
}

@SuppressLint("InlinedApi")
private fun doRegisterReceiver(
    context: Context,
    receiver: BroadcastReceiver,
    filter: IntentFilter,
    broadcastPermission: String?,
    scheduler: Handler?
) {
    runCatching {
        // Using the application context ties the registration to the app's lifetime rather than to
        // the calling component.
        context.applicationContext.registerReceiver(
            receiver,
            filter,
            broadcastPermission,
            scheduler,
            Context.RECEIVER_EXPORTED
        )
    }.onFailure {
        // The failure is only logged, and the caller that queued the task is never told.
        logError("ContextExt", "asyncRegisterReceiver ${it.message}")
    }
}
