/*
 * Exposes a context, a base context and a settable Application.
 */
package app.server

import android.app.Application
import android.content.Context

interface ContextHolder {
    val context: Context
    val baseContext: Context

    var application: Application
}
