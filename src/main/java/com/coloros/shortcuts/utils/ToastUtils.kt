/*
 * Sends resource-id toasts to showToastResource and text toasts to showToastText; show, showRes
 * and showToast are overloads or synonyms of these two.
 */
package com.coloros.shortcuts.utils

import com.coloros.shortcuts.base.utils.ToastUtils as BaseToastUtils

/**
 * Toasts under the names the callers of this package use; shown through the base ToastUtils.
 */
object ToastUtils {

    /**
     * The two show overloads are told apart only by argument type, so an Int is always taken as a
     * resource id.
     */
    @JvmStatic
    fun show(resId: Int) = BaseToastUtils.showToastResource(resId)

    @JvmStatic
    fun show(message: CharSequence) = BaseToastUtils.showToastText(message)

    @JvmStatic
    fun showRes(resId: Int) = BaseToastUtils.showToastResource(resId)

    @JvmStatic
    fun showToast(resId: Int) = BaseToastUtils.showToastResource(resId)

    /**
     * toastDuration defaults to 0, the value of Toast.LENGTH_SHORT.
     */
    @JvmStatic
    @JvmOverloads
    fun showToast(message: CharSequence, toastDuration: Int = 0) = BaseToastUtils.showToastText(message, toastDuration)

    @JvmStatic
    @JvmOverloads
    fun showToastText(message: CharSequence, toastDuration: Int = 0) =
        BaseToastUtils.showToastText(message, toastDuration)
}
