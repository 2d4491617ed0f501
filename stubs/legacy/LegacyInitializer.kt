// Stand-in for the OEM system SDK initializer that the app starts before Android U (the legacy one).
// Plain: it keeps the application context it was given, so the app's start can run without the SDK.
package legacy

import android.content.Context

object LegacyInitializer {

    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
