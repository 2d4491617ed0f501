/*
 * Runs an action and logs any Exception it throws under the given tag and message instead of
 * propagating it. Errors still propagate.
 */
package com.coloros.shortcuts.base.utils

object SafeRunner {

    @JvmStatic
    fun runSafely(tag: String, message: String, action: () -> Unit) {
        try {
            action.invoke()
        } catch (e: Exception) {
            LogUtils2.logError(tag, message, e)
        }
    }

}
