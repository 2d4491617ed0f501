package app.server

import android.os.Bundle

/**
 * Receives the events a server pushes to its client (CallbackWrapper forwards them through
 * IApiCallback).
 */
interface Callback {
    fun onEvent(event: String, data: String?, bundle: Bundle?)
}
