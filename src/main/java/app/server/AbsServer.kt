/*
 * Keeps registered client callbacks and fans each event out to those still alive, pruning dead
 * ones after every broadcast. Events arriving through onEvent take the same path as direct
 * broadcastEvent calls.
 */
package app.server

import android.os.Bundle
import callback2.CallbackWrapper
import java.util.concurrent.CopyOnWriteArrayList
import logging.Logger

abstract class AbsServer : RemoteServer, Callback {
    companion object {
        private const val TAG = "AbsServer"
    }

    /**
     * Copy-on-write list, so a broadcast iterates a snapshot while registrations or removals
     * happen concurrently; duplicates are kept and would receive each event twice.
     */
    private val callbacks = CopyOnWriteArrayList<CallbackWrapper>()

    override fun onBinderDie() {
        Logger.logWarning(TAG, "onCallbackBinderDie")
    }

    /**
     * Only CallbackWrapper instances are stored; null or other Callback types are logged and
     * ignored.
     */
    override fun registerCallback(callback: Callback?) {
        if (callback is CallbackWrapper) {
            callbacks.add(callback)
        } else {
            Logger.logWarning(TAG, "setCallback: callback is not CallbackWrapper")
        }
    }

    /**
     * An event reaching this server as a callback goes on to its own clients.
     */
    override fun onEvent(event: String, data: String?, bundle: Bundle?) = broadcastEvent(event, data, bundle)

    open fun broadcastEvent(
        event: String,
        args: String?,
        callParams: Bundle?
    ) {
        val toRemove = mutableListOf<CallbackWrapper>()
        callbacks.forEach { callback ->
            if (callback.isAlive()) {
                callback.onEvent(event, args, callParams)
                if (Logger.isDebugEnabled()) {
                    Logger.logDebug(TAG, "callback($callback), event: $event, args: $args")
                }
            } else {
                toRemove.add(callback)
            }
        }
        Logger.logWarning(TAG, "callbacks size: ${callbacks.size}, toRemove: ${toRemove.size}")
        runCatching {
            callbacks.removeAll(toRemove)
        }
    }
}
