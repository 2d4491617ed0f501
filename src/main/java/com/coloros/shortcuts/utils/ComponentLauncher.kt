/*
 * Starts the given activity class with the optional bundle as extras. It adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which startActivity requires there.
 * Any failure is logged as a warning instead of thrown.
 */
package com.coloros.shortcuts.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils2

object ComponentLauncher {

    @JvmStatic
    fun launch(context: Context, activity: Class<*>, bundle: Bundle?) {
        try {
            val intent = Intent(context, activity).apply {
                bundle?.let { putExtras(it) }
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        } catch (throwable: Throwable) {
            LogUtils2.logWarning("ComponentLauncher", "launch failure:${throwable.message}")
        }
    }
}
