/*
 * Sends widget logs to Android's log under a tag prefixed "CardWidget."; the conditional debug
 * variant logs only while GlobalFlags.enabled is true.
 */
package app.flags

import android.util.Log

object CardWidgetLogger {
    @JvmStatic
    fun logDebug(tag: String, message: String) {
        Log.d("CardWidget.${tag}", message)
    }

    @JvmStatic
    fun logDebugIfEnabled(tag: String, message: String) {
        if (GlobalFlags.enabled) {
            Log.d("CardWidget.${tag}", message)
        }
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        Log.e("CardWidget.${tag}", message)
    }
}
