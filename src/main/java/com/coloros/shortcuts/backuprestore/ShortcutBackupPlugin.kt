/*
 * Backs up shortcuts data under the backup SDK's plugin lifecycle. onPrepare builds folderPath
 * under the engine's backup root and gathers named ResourceHandlers from the injector, each given
 * this plugin as its descriptor provider. onBackup then has each handler resolve a file under
 * folderPath and write into it through an output stream over a host-supplied descriptor. onPrepare
 * must run before onBackup, because the handler list is empty until it does. Cancellation is a
 * flag checked between handlers and reported in onDestroy's result code.
 */
package com.coloros.shortcuts.backuprestore

import android.content.Context
import android.os.Bundle
import app.support.ResourceHandler
import com.coloros.shortcuts.base.utils.LogUtils2
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.BackupPlugin
import com.oplus.backup.sdk.host.listener.ProgressHelper
import app.KoinComponentHelper as Injector
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream

/**
 * Shortcut backup plugin
 */
class ShortcutBackupPlugin : BackupPlugin(), ResourceHandler.FileDescriptorProvider {

    companion object {

        private const val TAG = "ShortcutBackupPlugin"

        private const val PARENT_FOLDER = "Layout"
        /**
         * The restore plugin reads this same constant, so both sides use one relative folder, for
         * example "Layout/Shortcuts" where the separator is "/".
         */
        val SHORTCUTS_BACKUP_FOLDER = PARENT_FOLDER + File.separator + "Shortcuts"


        /**
         * Progress is reported as one unit for the whole backup, not one unit per handler.
         */
        private const val MAX_COUNT = 1

    }

    /**
     * onCancel sets this flag, and onCreate and onContinue clear it. onBackup checks it before and
     * between handlers, and onDestroy turns it into the result code.
     */
    private var isCancel = false

    private var folderPath = ""
    /**
     * onPrepare fills this list in call order, and onBackup writes the handlers in that same
     * order.
     */
    private val shortcutPluginList = mutableListOf<ResourceHandler>()

    /**
     * If the resolved path is empty, the handler is skipped. A null descriptor is logged and
     * skipped. Any exception during the write is logged and swallowed, so the remaining handlers
     * still run.
     */
    private fun backupData(shortcutBRPlugin: ResourceHandler) {
        val filePath = shortcutBRPlugin.resolvePath(folderPath)
        LogUtils2.logDebug(TAG, "backupData: filePath=$filePath")
        if (filePath.isNotEmpty()) {
            val fileDescriptor = getFileDescriptor(filePath) ?: run {
                LogUtils2.logWarning(TAG, "backupData $filePath fileDescriptor == null")
                return
            }
            try {
                FileOutputStream(fileDescriptor).use {
                    shortcutBRPlugin.writeTo(context, it)
                    LogUtils2.logDebug(TAG, "backupData $filePath: done")
                }
            } catch (e: Exception) {
                LogUtils2.logInfo(TAG, "backupData $filePath error. ", e)
            }
        }
    }

    private fun addBrPluginByFactory(pluginName: String) {
        // If the injector returns null for a name, nothing is added and no log entry is written.
        Injector.injectFactoryByName<ResourceHandler>(pluginName)?.apply {
            LogUtils2.logDebug(TAG, "addBrPluginByFactory add BRPlugin: $pluginName")
            this.fileDescriptorProvider = this@ShortcutBackupPlugin
            shortcutPluginList.add(this)
        }
    }

    /**
     * The handler-relative path is appended to folderPath directly, with no separator inserted
     * between them.
     */
    override fun getFileDescriptorByPath(path: String): FileDescriptor =
        getFileDescriptor(folderPath + path)

    override fun onBackup(bundle: Bundle?) {
        LogUtils2.logDebug(TAG, "onBackup: ")
        if (isCancel) {
            return
        }

        shortcutPluginList.forEach { shortcutPlugin ->
            if (isCancel) {
                // forEach is inline, so this return leaves onBackup itself, which also skips the
                // progress update below.
                return
            }
            backupData(shortcutPlugin)
        }

        // Reports 1 of 1 as complete once the loop finishes, even if individual handlers logged
        // errors.
        Bundle().apply {
            ProgressHelper.putMaxCount(this, MAX_COUNT)
            ProgressHelper.putCompletedCount(this, 1)
            pluginHandler.updateProgress(this)
        }
    }

    override fun onCancel(bundle: Bundle?) {
        LogUtils2.logDebug(TAG, "onCancel: ")
        isCancel = true
    }

    override fun onContinue(bundle: Bundle?) {
        LogUtils2.logDebug(TAG, "onContinue: ")
        isCancel = false
    }

    override fun onCreate(
        context: Context?,
        pluginHandler: BRPluginHandler?,
        bREngineConfig: BREngineConfig?
    ) {
        LogUtils2.logDebug(TAG, "onCreate: ")
        isCancel = false
        super.onCreate(context, pluginHandler, bREngineConfig)
    }

    override fun onDestroy(bundle: Bundle?): Bundle? {
        LogUtils2.logDebug(TAG, "onDestroy: ")
        return Bundle().also {
            ProgressHelper.putBRResult(
                it,
                if (isCancel) 3 else 1
            )
            ProgressHelper.putMaxCount(it, MAX_COUNT)
            ProgressHelper.putCompletedCount(it, 1)
        }
    }

    override fun onPause(bundle: Bundle?) {
        LogUtils2.logDebug(TAG, "onPause: ")
    }

    override fun onPrepare(bundle: Bundle?): Bundle? {
        LogUtils2.logDebug(TAG, "onPrepare: ")
        // With a backup root of "/root", this gives "/root/Layout/Shortcuts".
        folderPath = bREngineConfig.backupRootPath + File.separator + SHORTCUTS_BACKUP_FOLDER
        LogUtils2.logDebug(TAG, "onPrepare: folderPath=$folderPath")

        // All five handlers are always registered for backup, whatever the feature flags are.
        addBrPluginByFactory("br_as_privacy_agreement")
        addBrPluginByFactory("br_as_card_data")
        addBrPluginByFactory("br_as_shortcut_data")
        addBrPluginByFactory("br_as_trigger_spec_data")
        addBrPluginByFactory("br_as_news_prefs")

        return Bundle().also {
            ProgressHelper.putMaxCount(it, MAX_COUNT)
        }
    }

    override fun onPreview(bundle: Bundle?): Bundle? {
        LogUtils2.logDebug(TAG, "onPreview: 1")
        // No preview data is offered.
        return null
    }
}
