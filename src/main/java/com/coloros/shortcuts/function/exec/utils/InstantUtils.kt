/*
 * Gives Java callers static access through @JvmStatic to a ConfirmHelper resolved from Koin when
 * the object first loads. If that helper is null, both methods simply return false.
 */
package com.coloros.shortcuts.function.exec.utils

import android.content.Context
import app.KoinComponentHelper
import com.coloros.shortcuts.base.utils.LogUtils2
import org.koin.core.component.KoinComponent
import app.support.ConfirmHelper

object InstantUtils : KoinComponent {

    // Resolved once when the object is initialised; null if injection failed
    private val confirmHelper: ConfirmHelper? = KoinComponentHelper.injectFactory<ConfirmHelper>()

    /**
     * 即用即走是否可用。
     */
    @JvmStatic
    fun isInstantAvailable(context: Context): Boolean {
        return confirmHelper?.isSupported(context) ?: false
    }

    /**
     * 跳转即用即走页面。
     */
    @JvmStatic
    fun linkApplets(
        context: Context,
        oaps: String,
        onSuccess: (() -> Unit)?,
        onFailure: (() -> Unit)?,
    ): Boolean {
        LogUtils2.logDebug("InstantUtils", "linkApplets")
        // onSuccess and onFailure go to showConfirm unchanged, and this method never invokes them
        // itself.
        return confirmHelper?.showConfirm(context, oaps, onSuccess, onFailure) ?: false
    }
}
