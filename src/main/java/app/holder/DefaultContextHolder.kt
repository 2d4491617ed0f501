package app.holder

import android.app.Application
import android.content.Context
import app.server.ContextHolder
import com.oplus.shortcuts.news.GlobalContext

/**
 * The contexts of the process the news code runs in, as GlobalContext holds them.
 */
class DefaultContextHolder : ContextHolder {

    override val context: Context
        get() = GlobalContext.appContext

    override val baseContext: Context
        get() = application.baseContext

    override var application: Application = GlobalContext.application
        ?: GlobalContext.appContext.applicationContext as Application
}
