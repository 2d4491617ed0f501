/*
 * Returns true only when the function's spec exists and at least one of its urls contains the
 * wxpay router prefix. A missing spec or any Throwable returns false.
 */
package com.coloros.shortcuts.function.exec.dispatch

import com.coloros.shortcuts.carddata.repo.FunctionSpecRepo

object WxPayChecker {
    fun isWxPayFunction(functionId: Int): Boolean {
        return try {
            val spec = FunctionSpecRepo.getInstance().findById(functionId) ?: return false
            spec.url.any { url -> url.contains("asrouter://wxpay") }
        } catch (t: Throwable) {
            false
        }
    }
}
