// Stand-in for the OEM Pantanal (drasaria) SDK's com.oplus.pantanal.drasaria.manager.DrasaRiaManager
// (obfuscated member names kept): the client of the Matrix app's shortcut service
// (com.oplus.matrix/.service.ShortcutService). c() runs a shortcut and reports its result and updates
// to the callback; f() asks which of the given shortcuts are available; g() unbinds the service.
// Errors raised here come back as results with code -1.
package com.oplus.pantanal.drasaria.manager

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import com.oplus.matrix.service.IShortcutCallback
import com.oplus.matrix.service.IShortcutService
import com.oplus.matrix.service.ShortcutRequest
import com.oplus.matrix.service.ShortcutResult
import com.oplus.matrix.service.a_2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class DrasaRiaManager(private val application: Application) {

    private val executor = Executors.newSingleThreadExecutor()
    private val requestIds = AtomicInteger(0)
    private val lock = Any()

    @Volatile
    private var service: IShortcutService? = null
    private var bound = false
    private var connectLatch = CountDownLatch(1)

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = IShortcutService.Stub.asInterface(binder)
            connectLatch.countDown()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    private fun requestTag() = "${Process.myUid()}-${Process.myPid()}-${requestIds.getAndIncrement()}"

    private fun errorResult(message: String) = ShortcutResult(-1, message, null, requestTag())

    private fun ensureBound(): IShortcutService? {
        val latch = synchronized(lock) {
            if (!bound) {
                connectLatch = CountDownLatch(1)
                val intent = Intent("com.oplus.matrix").setComponent(
                    ComponentName("com.oplus.matrix", "com.oplus.matrix.service.ShortcutService")
                )
                bound = try {
                    application.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                } catch (e: SecurityException) {
                    false
                }
                if (!bound) return null
            }
            connectLatch
        }
        latch.await(TIMEOUT, TimeUnit.MILLISECONDS)
        return service
    }

    fun c(shortcutId: Long, extra: Bundle, callback: a_2) {
        executor.execute {
            val remote = ensureBound() ?: run {
                callback.onResult(errorResult("bind service failed."))
                return@execute
            }
            extra.putString("callingPackage", application.packageName)
            try {
                remote.post(ShortcutRequest(shortcutId, extra, requestTag()), object : IShortcutCallback.Stub() {
                    override fun onResult(result: ShortcutResult?) {
                        result?.let { callback.onResult(it) }
                    }

                    override fun onUpdate(result: ShortcutResult?) {
                        result?.let { callback.onUpdate(it) }
                    }
                })
            } catch (e: Exception) {
                callback.onResult(errorResult(e.message.toString()))
            }
        }
    }

    fun f(shortcutBundleList: List<Bundle>, extraArgs: Bundle?): ShortcutResult {
        val remote = ensureBound() ?: return errorResult("bind service failed.")
        val args = Bundle().apply {
            putParcelableArrayList("shortcutBundleList", ArrayList(shortcutBundleList))
            putBundle("extraParams", extraArgs)
        }
        return try {
            remote.queryShortcutListAvailable(ShortcutRequest(0L, args, requestTag()))
                ?: errorResult("no result")
        } catch (e: Exception) {
            errorResult(e.message.toString())
        }
    }

    fun g(): Boolean = synchronized(lock) {
        if (!bound) return false
        bound = false
        service = null
        try {
            application.unbindService(connection)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    private companion object {
        const val TIMEOUT = 5000L
    }
}
