/*
 * bindIfNeeded binds the service with BIND_AUTO_CREATE while unbound and at least one client
 * exists, and unbind releases it. The bound flag makes repeated calls of either a no-op. The
 * connection callbacks report loss of the service through onDied.
 */
package com.oplus.shortcuts.player.impl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.oplus.shortcuts.lab.TaskMonitorService

/**
 * Keeps [TaskMonitorService] bound while something plays, so removing the app's task reaches it;
 * [onDied] runs when the bound service goes away without an unbind.
 */
class TaskMonitorBinder(
    private val context: Context,
    private val onDied: () -> Unit
) {
    companion object {
        private const val TAG = "TaskMonitorBinder"
    }

    /**
     * True only after bindService returned true. A false result or a thrown exception leaves it
     * false, so the next bindIfNeeded tries again.
     */
    private var bound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(TAG, "onServiceConnected: $name")
        }

        // The binding stays registered here, and bound stays true, so bindIfNeeded does not bind a
        // second time.
        override fun onServiceDisconnected(name: ComponentName?) {
            Log.i(TAG, "onServiceDisconnected: $name")
            onDied()
        }

        // The binding cannot come back, so it is released first. bound then turns false and a
        // later bindIfNeeded can bind anew.
        override fun onBindingDied(name: ComponentName?) {
            Log.i(TAG, "onBindingDied: $name")
            unbind()
            onDied()
        }
    }

    /**
     * Binds once, and only while some client is connected.
     */
    fun bindIfNeeded(clientCount: Int) {
        if (bound || clientCount <= 0) {
            return
        }
        val intent = Intent(context, TaskMonitorService::class.java)
        bound = runCatching {
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }.onFailure {
            Log.e(TAG, "bindIfNeeded: $it")
        }.getOrDefault(false)
        Log.d(TAG, "bindIfNeeded: clientCount=$clientCount, bound=$bound")
    }

    fun unbind() {
        if (!bound) {
            return
        }
        // Cleared before unbindService, so even a failing unbind leaves the binder able to bind
        // again.
        bound = false
        runCatching { context.unbindService(connection) }
            .onFailure { Log.e(TAG, "unbind: $it") }
    }
}
