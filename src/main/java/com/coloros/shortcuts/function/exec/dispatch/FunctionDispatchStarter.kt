/*
 * Starts FunctionServiceDispatchActivity with a function id and card type. It sends the intent
 * through a PendingIntent that carries version-dependent ActivityOptions. If that send throws, it
 * falls back to a direct startActivity. Failures on either path are only logged and never thrown
 * to the caller.
 */
package com.coloros.shortcuts.function.exec.dispatch

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils

object FunctionDispatchStarter {
    // Background activity start mode passed to ActivityOptions
    private fun getBackgroundStartMode(): Int {
        // The value depends only on SDK level: 36 and above gives 3, lower gives 1.
        return if (Build.VERSION.SDK_INT >= 36) 3
               else 1
    }

    private fun makeActivityOptionsBundle(): Bundle? {
        // Below API 34 no bundle is built, so both the PendingIntent and the fallback start
        // without options.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return null
        val mode = getBackgroundStartMode()
        return ActivityOptions.makeBasic().apply {
            pendingIntentBackgroundActivityStartMode = mode
            // The creator-side mode is set only from API 35, while the sender-side mode is set
            // from API 34.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                setPendingIntentCreatorBackgroundActivityStartMode(mode)
            }
        }.toBundle()
    }

    fun startFunctionDispatch(context: Context, requestCode: Int, cardType: Int) {
        // The application context is not an activity, so the intent needs FLAG_ACTIVITY_NEW_TASK
        // below.
        val appCtx = context.applicationContext
        val intent = Intent().setClassName(
            appCtx.packageName,
            FunctionServiceDispatchActivity::class.java.name,
        ).apply {
            putExtra("dispatch_function_id", requestCode)
            putExtra("dispatch_card_type", cardType)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val options = makeActivityOptionsBundle()

        val pendingResult = runCatching {
            // requestCode also serves as the PendingIntent request code, so different function ids
            // get separate PendingIntents. A repeat id with FLAG_UPDATE_CURRENT replaces the
            // stored extras, such as a new card type.
            PendingIntent.getActivity(
                appCtx,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                options,
            ).send()
        }
        val t = pendingResult.exceptionOrNull()
        if (t != null) {
            LogUtils.logInfo(
                "FuncDispatchStarter",
                "PendingIntent.send failed, fallback startActivity",
                t,
            )
            // Reuses the same intent and options, so the fallback carries the same extras and
            // flags.
            val direct = runCatching {
                if (options != null) {
                    appCtx.startActivity(intent, options)
                } else {
                    appCtx.startActivity(intent)
                }
            }
            val fallbackError = direct.exceptionOrNull()
            if (fallbackError != null) {
                LogUtils.logInfo("FuncDispatchStarter", "startActivity fallback failed", fallbackError)
            }
        }
    }
}
