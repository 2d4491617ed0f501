package app.setup

import android.app.Application
import android.content.Context
import app.AppContext

/**
 * Gives AppContext its Application when the news code runs in a process whose Application did
 * not (the player service hosted by another app).
 */
object ContextSetup {

    fun init(context: Context) {
        val hasApplication = runCatching { AppContext.getApplication() }.getOrNull() != null
        if (hasApplication) {
            return
        }
        val application = context.applicationContext as? Application ?: return
        AppContext.init(application)
    }
}
