/*
 * Watches package install, removal, replacement and data-clear broadcasts and reports only those
 * for one fixed package. register builds a filter with the four actions and the package data
 * scheme, registers a new receiver and returns it. onReceive drops any intent without data, for
 * another package or with no action, then forwards the action string to the callback. No
 * unregister helper is provided, so the caller unregisters the returned instance through the
 * Context.
 */
package com.oplus.shortcuts.player.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import logging.Logger

/**
 * 监听 com.coloros.shortcuts 包的添加、移除、替换和数据清除
 */
class ShortcutAppReceiver(
        private val onPackageChanged: (action: String) -> Unit)
    : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null)
            return
        /**
         * data string like: package:com.coloros.shortcuts, so the "package:" prefix is skipped
         */
        val dataString = intent.dataString
        if (dataString == null) {
            return
        }
        // "package:" is exactly 8 characters, so "package:com.coloros.shortcuts" yields
        // "com.coloros.shortcuts".
        val pkg = dataString.substring(8)
        if (pkg != "com.coloros.shortcuts")
            return
        // The action is checked only after the package, so broadcasts for other packages return
        // before any logging.
        val action = intent.action ?: return

        Logger.info("ShortcutAppReceiver", "onReceive, pkg=$pkg, action=$action")
        // Only the four registered actions reach the callback; any other action is silently
        // ignored.
        when (action) {
            Intent.ACTION_PACKAGE_ADDED,
            Intent.ACTION_PACKAGE_REMOVED,
            Intent.ACTION_PACKAGE_REPLACED,
            Intent.ACTION_PACKAGE_DATA_CLEARED
            -> {
                onPackageChanged.invoke(action)
                Logger.info("ShortcutAppReceiver", "onReceive, handled")
            }
        }
    }

    companion object Companion {

        fun register(context: Context,
                     onPackageChanged: (action: String) -> Unit): ShortcutAppReceiver {
            IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addAction(Intent.ACTION_PACKAGE_REPLACED)
                addAction(Intent.ACTION_PACKAGE_DATA_CLEARED)
                addAction(Intent.ACTION_PACKAGE_ADDED)
                // Without the package scheme the filter would not match these broadcasts, because
                // they carry a package: data URI.
                addDataScheme("package")
            }.let {
                val receiver = ShortcutAppReceiver(onPackageChanged)
                // The three-argument overload with an export flag exists only from Tiramisu on, so
                // older releases use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, it,
                        Context.RECEIVER_EXPORTED)
                } else {
                    context.registerReceiver(receiver, it)
                }
                Logger.info("ShortcutAppReceiver", "register success")
                return receiver
            }
        }

    }
}
