package com.oplus.shortcuts.news

import android.app.Application
import android.content.Context
import app.AppContext

/**
 * The Application of the process that hosts the news code (set by KoinInitializer).
 */
object GlobalContext {

    @Volatile
    var application: Application? = null
        private set

    /**
     * The news Application's context, or the app's own before init has run.
     */
    val appContext: Context
        get() = application?.applicationContext ?: AppContext.getApplication()

    fun init(application: Application) {
        this.application = application
    }

    fun getContext(): Context = appContext
}
