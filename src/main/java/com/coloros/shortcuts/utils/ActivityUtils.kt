package com.coloros.shortcuts.utils

import android.content.Context
import android.content.Intent
import app.ui.ContextUtils

/**
 * Starting activities under the names their callers use; the start is
 * ContextUtils.startActivityWithModal (isModal slides the new screen up).
 */
object ActivityUtils {

    @JvmStatic
    fun startActivity(context: Context, intent: Intent, isModal: Boolean) =
        ContextUtils.startActivityWithModal(context, intent, isModal)

    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent, isModal: Boolean) =
        ContextUtils.startActivityWithModal(context, intent, isModal)
}

/**
 * Other names the callers use for ActivityUtils.
 */
typealias ActivityLauncher = ActivityUtils

typealias ActivityStarter = ActivityUtils
