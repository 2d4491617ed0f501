/*
 * Turns package broadcasts into per-package callbacks: a single receiver, created by the first
 * init call, parses each intent and calls every listener registered under that package name.
 * register may run before or after init, because listeners sit in a concurrent map that is read
 * when each event arrives, and copy-on-write lists let callbacks be added during a dispatch.
 */
package com.coloros.shortcuts.framework.management

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.coloros.shortcuts.base.utils.LogUtils2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 监听应用依赖的包的安装 / 卸载，并回调给按包名注册的监听者（包名、广播 action、是否已安装）。
 */
object DependencyPackageMonitor {

    private const val TAG = "DependencyPackageMonitor"

    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<(String, String, Boolean) -> Unit>>()

    @Volatile
    private var receiver: BroadcastReceiver? = null

    /**
     * Registers the package receiver once per process.
     */
    fun init(context: Context) {
        // The volatile read skips the lock once a receiver exists, and the second check inside the
        // lock stops two threads from registering two receivers.
        if (receiver != null) return
        synchronized(this) {
            if (receiver != null) return
            val packageReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    // Intents without a package, and removals that are part of a replace, parse to
                    // null and are dropped.
                    val event = PackageIntentParser.parse(intent) ?: return
                    val callbacks = listeners[event.packageName] ?: return
                    LogUtils2.logDebug(TAG, "onReceive ${event.packageName} installed=${event.isInstalled}")
                    callbacks.forEach { it(event.packageName, event.action, event.isInstalled) }
                }
            }
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_REPLACED)
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addDataScheme("package")
            }
            context.applicationContext.registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED)
            receiver = packageReceiver
        }
    }

    fun register(packageName: String, listener: (String, String, Boolean) -> Unit) {
        // Duplicates are not filtered, so adding the same lambda twice makes it run twice per
        // event.
        listeners.getOrPut(packageName) { CopyOnWriteArrayList() }.add(listener)
    }
}
