/*
 * Hands dialog styling to DialogStyleHelper and the status bar height to StatusBarUtils; helper
 * returns the object itself for callers wanting an instance.
 */
package com.coloros.shortcuts.utils

import android.app.Dialog
import android.content.Context
import app.ui.StatusBarUtils
import dialog.DialogStyleHelper

object DialogUtils {

    val helper: DialogUtils
        get() = this

    @JvmStatic
    fun configureDialog(context: Context, dialog: Dialog) = DialogStyleHelper.applyDialogStyle(context, dialog)

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = StatusBarUtils.getStatusBarHeight(context)
}
