package com.oplus.shortcuts.news

import android.content.Context
import android.os.Bundle

/**
 * Protocol version of the calls to the lab provider (ShortcutLabProvider reads "version").
 */
object NewsCompat {

    private const val KEY_VERSION = "version"
    private const val CURRENT_VERSION = 1
    private const val LAB_AUTHORITY = "com.coloros.shortcuts.lab.provider"

    fun createVersionBundle(): Bundle {
        return Bundle().apply { putInt(KEY_VERSION, CURRENT_VERSION) }
    }

    /**
     * Whether the lab provider that serves the news topics is installed on this device.
     */
    fun checkVersion(context: Context): Boolean {
        return runCatching {
            context.packageManager.resolveContentProvider(LAB_AUTHORITY, 0) != null
        }.getOrDefault(false)
    }
}
