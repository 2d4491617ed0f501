/*
 * Wraps one remote IApiCallback binder so server events can be forwarded to it and its process
 * death noticed. The constructor links a death recipient and registers the callback in a
 * RemoteCallbackList, then marks the wrapper alive. onEvent broadcasts only while that flag is
 * set. A binder death unlinks, unregisters, clears the flag and runs the onClientDie hook, after
 * which isAlive reports false.
 */
package callback2

import android.os.Bundle
import android.os.IBinder
import android.os.RemoteCallbackList
import android.os.RemoteException
import app.server.Callback
import com.oplus.shortcuts.api.service.IApiCallback
import logging.Logger
import java.util.concurrent.atomic.AtomicBoolean

class CallbackWrapper @Throws(RemoteException::class) constructor(
    private val callback: IApiCallback,
    private val onClientDie: () -> Unit
) : Callback {

    private val callbacks = RemoteCallbackList<IApiCallback>()
    /**
     * Lazy, so the same instance is passed to linkToDeath and unlinkToDeath and the unlink matches
     * the link.
     */
    private val deathRecipient: IBinder.DeathRecipient by lazy {
        IBinder.DeathRecipient { onDeath() }
    }
    private val binder: IBinder = callback.asBinder()
    private val alive = AtomicBoolean(false)

    init {
        // linkToDeath throws RemoteException if the binder is already dead, which leaves the
        // constructor as its declared exception.
        binder.linkToDeath(deathRecipient, 0)
        callbacks.register(callback)
        alive.set(true)
    }

    private fun onDeath() {
        binder.unlinkToDeath(deathRecipient, 0)
        callbacks.unregister(callback)
        alive.set(false)
        // Runs after the flag is cleared, so the hook already sees isAlive() as false.
        onClientDie.invoke()
        Logger.logInfo(TAG, "onRemoteClientDied")
    }

    override fun onEvent(event: String, data: String?, bundle: Bundle?) {
        if (!alive.get()) {
            Logger.logInfo(TAG, "Client disconnected")
            return
        }

        // beginBroadcast must be paired with finishBroadcast, hence the finally. Exceptions are
        // caught per item so that one failing client does not end the loop.
        val n = callbacks.beginBroadcast()
        try {
            for (i in 0 until n) {
                try {
                    callbacks.getBroadcastItem(i).callback(event, data, bundle)
                } catch (e: RemoteException) {
                    Logger.logInfo(TAG, "Client disconnected: ${e.message}")
                } catch (e: RuntimeException) {
                    Logger.logError(TAG, "Client callback error: ${e.message}")
                }
            }
        } finally {
            callbacks.finishBroadcast()
        }
    }

    fun isAlive(): Boolean {
        return alive.get()
    }

    companion object {
        private const val TAG: String = "CallbackWrapper"
    }
}
