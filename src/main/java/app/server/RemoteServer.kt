/*
 * Contract for a server: method calls returning a Bundle, callback registration and event
 * dispatch.
 */
package app.server

import android.os.Bundle

interface RemoteServer {
    fun onBinderDie()

    fun callMethod(method: String, args: String?, params: Bundle?): Bundle

    fun registerCallback(callback: Callback?)

    fun dispatchEvent(event: String, args: String?, callParams: Bundle?)
}
