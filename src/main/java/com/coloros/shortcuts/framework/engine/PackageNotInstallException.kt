package com.coloros.shortcuts.framework.engine

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.coloros.shortcuts.BaseApplication

/**
 * A exception used to mark that the related App is removed or uninstalled.
 */
class PackageNotInstallException(
        val appName: String?,
        private val packageName: String?,
        private val taskName: String?,
        private val shortcutId: Int) : Exception(packageName) {

    /**
     * 构造一个前往编辑的Intent.
     */
    fun createEditPendingIntent(context: Context, shortcutId: Int): PendingIntent? {
        // Without a package name no edit intent is built, and the caller gets null.
        if (!TextUtils.isEmpty(packageName)) {
            val editIntent = Intent()
            editIntent.putExtra(EXTRA_KEY_SHORTCUT_ID, shortcutId)
            editIntent.putExtra(EXTRA_KEY_FROM, KEY_NOTIFY)
            editIntent.putExtra(EXTRA_KEY_PACKAGE_NAME, packageName)
            editIntent.putExtra(EXTRA_KEY_APP_NAME, appName)
            editIntent.putExtra(EXTRA_KEY_TASK_NAME, taskName)
            // Pinning to this app's own package means only its own screen can receive the edit
            // action.
            editIntent.setPackage(BaseApplication.getInstance().packageName)
            editIntent.action = "oplus.shortcut.action.EditAutoShortcut"
            // Extras are not compared when matching pending intents, so the shortcut id is the
            // request code and FLAG_UPDATE_CURRENT only replaces the extras of an earlier one for
            // the same shortcut. FLAG_IMMUTABLE stops the receiver from changing them.
            return PendingIntent.getActivity(context,
                    shortcutId,
                    editIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        return null
    }

    companion object {
        private const val EXTRA_KEY_SHORTCUT_ID = "key_shortcut_id"
        private const val EXTRA_KEY_FROM = "key_from"
        private const val KEY_NOTIFY = "notify"
        private const val EXTRA_KEY_PACKAGE_NAME = "package_name"
        private const val EXTRA_KEY_APP_NAME = "app_name"
        private const val EXTRA_KEY_TASK_NAME = "task_name"
    }
}
