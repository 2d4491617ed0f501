package app

import android.app.Application
import android.content.Context
import android.content.res.Resources
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the application instance and its context.
 */
object AppContext {
    private var appContext: Context? = null
    private val application = AtomicReference<Application>()

    val context: Context
        get() {
            // Only a non-null application context is cached; the base context is a fallback
            return appContext ?: application.get().let {
                it.applicationContext?.also { context -> appContext = context } ?: it.baseContext
            }
        }

    /**
     * Returns whatever init stored, with no fallback.
     */
    fun getApplication(): Application {
        return application.get()
    }

    fun getResources(): Resources {
        return context.resources
    }

    /**
     * Must run before context or getApplication() is used; until then the reference is empty and
     * reading context fails.
     */
    fun init(application: Application) {
        this.application.set(application)
        application.applicationContext?.let { appContext = it }
    }
}
