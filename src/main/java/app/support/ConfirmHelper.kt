/*
 * Contract for checking support and showing a confirmation with callbacks.
 */
package app.support

import android.content.Context

interface ConfirmHelper {
    fun isSupported(context: Context): Boolean

    fun showConfirm(context: Context, reason: String, callback: (() -> Unit)?, clientDieCallback: (() -> Unit)?): Boolean
}
