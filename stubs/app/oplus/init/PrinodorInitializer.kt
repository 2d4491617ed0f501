// Stand-in for the OEM system SDK initializer that the app starts on Android U and later (Prinodor).
// Plain: it keeps the application context it was given, so the app's start can run without the SDK.
package app.oplus.init

import android.content.Context

object PrinodorInitializer {

    @Volatile
    var context: Context? = null
        private set

    fun initPrinodor(context: Context) {
        this.context = context.applicationContext
    }
}
