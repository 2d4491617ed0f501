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
    private val applicationRef = AtomicReference<Application>()

    @JvmField
    val instance: AppContext = this

    val application: Application
        @JvmName("application") get() = getApplication()

    val context: Context
        @JvmName("context") get() {
            // Only a non-null application context is cached; the base context is a fallback
            return appContext ?: applicationRef.get().let {
                it.applicationContext?.also { context -> appContext = context } ?: it.baseContext
            }
        }

    /**
     * Returns whatever init stored, with no fallback.
     */
    fun getApplication(): Application {
        return applicationRef.get()
    }

    fun getContext(): Context {
        return context
    }

    fun getAppContext(): Context {
        return context
    }

    fun getResources(): Resources {
        return context.resources
    }

    /**
     * Must run before context or getApplication() is used; until then the reference is empty and
     * reading context fails.
     */
    fun init(application: Application) {
        this.applicationRef.set(application)
        appContext = application.applicationContext
    }
}
