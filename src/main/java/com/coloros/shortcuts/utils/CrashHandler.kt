/*
 * Installs itself as the process-wide default uncaught-exception handler. When a thread dies from
 * an uncaught exception, it dumps every row of five app database tables to the log and then passes
 * the exception to the handler that was installed before it. dumpDatabase turns on main-thread
 * queries through reflection, runs the five table writers in a fixed order into one
 * IndentingPrintWriter, logs the collected text as a single error entry, then turns the flag back
 * off. Each writer prints a header, then one indented block per row that lists every column as
 * name=value.
 */
package com.coloros.shortcuts.utils

import android.provider.BaseColumns
import app.support.CrashReporter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTaskRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import java.io.StringWriter

class CrashHandler : Thread.UncaughtExceptionHandler, CrashReporter {
    companion object {
        private const val TAG = "CrashHandler"
    }

    /**
     * This is initialized before the init block runs, so it captures the handler that existed
     * before this one. Swapping the order would capture this instance, and uncaughtException would
     * then call itself.
     */
    private val previousHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    private fun dumpDatabase() {
        LogUtils2.logDebug(TAG, "dumpDB: ")
        val db = AppDbManager.getInstance().getDatabase()
        // Allow the dump queries to run on the calling thread
        ReflectionUtils.setFieldValue(db, "mAllowMainThreadQueries", true)

        // All output collects in this in-memory buffer, and nothing is logged until every section
        // is written. Lines are indented two spaces per level and broken near 120 characters minus
        // the current indent.
        var pw = StringWriter()
        val ipw = IndentingPrintWriter(pw, "  ", 120)
        dumpShortcut(ipw)
        LogUtils2.logDebug(TAG, "dumpDB: ShortcutTask")
        writeShortcutTask(ipw)
        writeShortcutTrigger(ipw)
        writeTaskSpec(ipw)
        writeTriggerSpec(ipw)
        LogUtils2.logError(TAG, pw.toString())

        ReflectionUtils.setFieldValue(db, "mAllowMainThreadQueries", false)
    }

    /**
     * Writes the header, then for each row a "Shortcut #<_id>:" line followed by every column as
     * name=value one level deeper. An empty table leaves just the header. use closes the cursor
     * even if a read throws.
     */
    private fun dumpShortcut(ipw: IndentingPrintWriter) {
        LogUtils2.logDebug(TAG, "dumpDB: shortcut")
        ipw.println("Shortcut updated in last:")
        ipw.increaseIndent()
        ShortcutRepo.getInstance().findAllCursor().use { cursorShortcut ->
            val columnNames = cursorShortcut.columnNames
            // This index is used only for each row's heading. The loop below reads every column by
            // position with getString, so _id is printed again.
            val i = cursorShortcut.getColumnIndex(BaseColumns._ID)
            while (cursorShortcut.moveToNext()) {
                ipw.println("Shortcut #" + cursorShortcut.getInt(i) + ":")
                ipw.increaseIndent()

                for (j in columnNames.indices) {
                    val name: String = columnNames[j]
                    ipw.printPair(name, cursorShortcut.getString(j))
                }

                ipw.println()
                ipw.decreaseIndent()
            }
        }

        ipw.decreaseIndent()
    }

    /**
     * Same layout as dumpShortcut, for ShortcutTask rows.
     */
    private fun writeShortcutTask(ipw: IndentingPrintWriter) {
        ipw.println("ShortcutTask updated in last:")
        ipw.increaseIndent()
        ShortcutTaskRepo.getInstance().findAllWithCursor().use { cursorShortcutTask ->
            val columnNames = cursorShortcutTask.columnNames
            val i = cursorShortcutTask.getColumnIndex(BaseColumns._ID)
            while (cursorShortcutTask.moveToNext()) {
                ipw.println("ShortcutTask #" + cursorShortcutTask.getInt(i) + ":")
                ipw.increaseIndent()

                for (j in columnNames.indices) {
                    val name: String = columnNames[j]
                    ipw.printPair(name, cursorShortcutTask.getString(j))
                }

                ipw.println()
                ipw.decreaseIndent()
            }
        }

        ipw.decreaseIndent()
    }

    /**
     * Same layout as dumpShortcut, for ShortcutTrigger rows.
     */
    private fun writeShortcutTrigger(ipw: IndentingPrintWriter) {
        LogUtils2.logDebug(TAG, "dumpDB: ShortcutTrigger")
        ipw.println("ShortcutTrigger updated in last:")
        ipw.increaseIndent()

        ShortcutTriggerRepo.getInstance().findAllWithCursor()
            .use { cursorShortcutTrigger ->
                val columnNames = cursorShortcutTrigger.columnNames
                val i = cursorShortcutTrigger.getColumnIndex(BaseColumns._ID)
                while (cursorShortcutTrigger.moveToNext()) {
                    ipw.println("ShortcutTrigger #" + cursorShortcutTrigger.getInt(i) + ":")
                    ipw.increaseIndent()

                    for (j in columnNames.indices) {
                        val name: String = columnNames[j]
                        ipw.printPair(name, cursorShortcutTrigger.getString(j))
                    }

                    ipw.println()
                    ipw.decreaseIndent()
                }
            }

        ipw.decreaseIndent()
    }

    /**
     * Same layout as dumpShortcut, for TaskSpec rows read from the repository's cursor property.
     */
    private fun writeTaskSpec(ipw: IndentingPrintWriter) {
        LogUtils2.logDebug(TAG, "dumpDB: TaskSpec")
        ipw.println("TaskSpec updated in last:")
        ipw.increaseIndent()

        TaskSpecRepo.getInstance().allTasksCursor
            .use { cursorTaskSpec ->
                val columnNames = cursorTaskSpec.columnNames
                val i = cursorTaskSpec.getColumnIndex(BaseColumns._ID)
                while (cursorTaskSpec.moveToNext()) {
                    ipw.println("TaskSpec #" + cursorTaskSpec.getInt(i) + ":")
                    ipw.increaseIndent()

                    for (j in columnNames.indices) {
                        val name: String = columnNames[j]
                        ipw.printPair(name, cursorTaskSpec.getString(j))
                    }

                    ipw.println()
                    ipw.decreaseIndent()
                }
            }

        ipw.decreaseIndent()
    }

    /**
     * Same layout as dumpShortcut, for TriggerSpec rows.
     */
    private fun writeTriggerSpec(ipw: IndentingPrintWriter) {
        LogUtils2.logDebug(TAG, "dumpDB: TriggerSpec")
        ipw.println("TriggerSpec updated in last:")
        ipw.increaseIndent()

        TriggerSpecRepository.getInstance().findAllWithCursor()
            .use { cursorTriggerSpec ->
                val columnNames = cursorTriggerSpec.columnNames
                val i = cursorTriggerSpec.getColumnIndex(BaseColumns._ID)

                while (cursorTriggerSpec.moveToNext()) {
                    ipw.println("TriggerSpec #" + cursorTriggerSpec.getInt(i) + ":")
                    ipw.increaseIndent()

                    for (j in columnNames.indices) {
                        val name: String = columnNames[j]
                        ipw.printPair(name, cursorTriggerSpec.getString(j))
                    }

                    ipw.println()
                    ipw.decreaseIndent()
                }
            }

        ipw.decreaseIndent()
    }

    /**
     * Any failure while dumping is caught and logged as a warning, so the original exception still
     * reaches the previous handler. With no previous handler the method returns after the dump.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        LogUtils2.logInfo(TAG, "uncaughtException:", e)
        try {
            dumpDatabase()
        } catch (throwable: Throwable) {
            LogUtils2.logWarn(TAG, "uncaughtException: ", throwable)
        }

        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e)
        }
    }
}
