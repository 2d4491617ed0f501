/*
 * Serves the app's shortcut data to other processes through content URIs, and accepts commands
 * through call(). query() maps each URI to a match code, logs the caller, waits on the sync
 * manager, and then hands off to a repository or search helper that returns a Cursor. call()
 * switches on the method name, and every result goes back as an int under the "result" key.
 * Adding, verifying and toggling shortcuts all block on runBlocking, first for a
 * permission-repository switch callback and then for an ordered list of checks. dump() prints
 * every row of five tables, with main-thread queries enabled through reflection for the duration.
 */
package com.coloros.shortcuts.framework.db

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.provider.Settings
import com.coloros.shortcuts.base.helper.BackgroundMemoryHelper
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRuleRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTaskRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.management.ShortcutManager
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.framework.service.AutoShortcutExecuteManager
import com.coloros.shortcuts.search.SearchCallHelper
import com.coloros.shortcuts.search.SearchCursorProvider
import com.coloros.shortcuts.utils.IndentingPrintWriter
import com.coloros.shortcuts.utils.ReflectionUtils
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.coloros.shortcuts.utils.ShortcutStatisticsUtils
import com.coloros.shortcuts.utils.SystemUtils
import shortcut.execute.ExecuteOneKeyShortcutByTagUseCase
import app.KoinComponentHelper
import app.hlog2.HLogHelper
import permission.PermissionRepository
import permission.PermissionUtils
import result.InvokeResult
import unnamed.FusionShortcutEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.get
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import java.io.FileDescriptor
import java.io.PrintWriter

class AppDataProvider : ContentProvider() {

    companion object {
        const val TAG = "AppDataProvider"
        const val AUTHORITY = "com.coloros.shortcuts.provider"
        /**
         * Line width passed to IndentingPrintWriter in dump(), so long "key value" pairs wrap at
         * 120 characters.
         */
        private const val WRAP_LENGTH = 120

        /**
         * Bundle key holding the JSON text of a FusionShortcutEntity, read by both addShortCut and
         * verifyShortcut.
         */
        private const val KEY_SHORT_CUT = "shortcut"
        /**
         * The single column name of the cursor built by selectAllTriggerWithCursor.
         */
        private const val KEY_TRIGGER_DATA = "trigger_json"

        /**
         * Extras key that manual execution reads the shortcut tag from; it is the same string as
         * RESULT_TAG, which addShortCut writes back.
         */
        const val METHOD_EXTRA_TAG = "tag"

        /**
         * UriMatcher codes used by query(); CODE_SUPPLIER and CODE_SUPPLIER_ADDED share one
         * handler, and so do the two V2 codes.
         */
        private const val CODE_SHORTCUT_DIR = 1
        private const val CODE_TRIGGER_DIR = 2
        private const val CODE_SUPPLIER = 3
        private const val CODE_SUPPLIER_ADDED = 4

        private const val CODE_SUPPLIER_V2 = 5
        private const val CODE_SUPPLIER_ADDED_V2 = 6
        private const val CODE_SEARCH_SHORTCUT = 7

        // search
        private const val CODE_AVAILABLE_SHORTCUTS = 8
        private const val QUERY_AUTO_SHORTCUTS_ALL_AVAILABLE_TRIGGERS = 9
        private const val QUERY_AUTO_SHORTCUTS_ALL_AVAILABLE_TASKS = 10
        private const val QUERY_SHORTCUT_BASE_ON_TASK_ID = 11

        private const val PATH_SUPPLIER = "shortcut/supplier"
        /**
         * UriMatcher compares the whole path, so "shortcut/supplier/added" matches code 4 and
         * never code 3, even though it extends PATH_SUPPLIER.
         */
        private const val PATH_SUPPLIER_ADDED = "shortcut/supplier/added"

        private const val PATH_SUPPLIER_V2 = "shortcut/supplier_v2"
        private const val PATH_SUPPLIER_ADDED_V2 = "shortcut/supplier/added_v2"
        private const val PATH_ALL_SHORTCUTS = "shortcut/all_shortcuts"
        private const val PATH_AUTO_SHORTCUTS_TRIGGERS = "shortcut/all_support_triggers"
        private const val PATH_AUTO_SHORTCUTS_TASKS = "shortcut/all_support_tasks"

        private const val PATH_SUPPLIER_QUERY_SHORTCUT_BASE_TASK_ID = "shortcut/query_task_id"

        /**
         * Integer id read by changeShortcutSwitchStatus; it defaults to -1 when absent, which
         * makes the repository lookup miss.
         */
        private const val EXTRA_SHORTCUT_ID_KEY = "shortcut_id"
        private const val METHOD_EXTRA_SWITCH = "switch"
        /**
         * Method names accepted by call(); any other name falls through to ContentProvider.call.
         */
        private const val METHOD_ADD_AUTO_SHORTCUT = "addAutoShortcut"
        private const val METHOD_ADD_MANUAL_SHORTCUT = "addManualShortcut"
        private const val METHOD_EXECUTE_AUTO_SHORTCUT = "shortcut_execute"
        private const val METHOD_EXECUTE_MANUAL_SHORTCUT = "execManualShortcut"
        private const val METHOD_PULL_UP_SHORTCUT_AND_REGISTER = "pull_up_shortcut_and_register_to_metis"
        private const val METHOD_REFRESH_STATION = "updateMetroStation"
        private const val METHOD_EXTRA_RESULT = "result"
        private const val KEY_SHORT_CUT_TYPE = "shortcut_type"
        private const val METHOD_SET_AUTO_SHORTCUT_ENABLE = "setAutoShortcutEnableSetting"
        private const val METHOD_VERIFY_SHORTCUT = "verifyShortcut"
        private const val METHOD_UPLOAD_LOG = "upload_h_log"
        private const val KEY_CALL_PARAM = "call_param"
        private const val KEY_CALL_RESULT = "call_result"

        // 结果Code
        private const val RESULT_CODE_SUCCESS = 0
        /**
         * Returned when the scene switch reports off or the user statement is not agreed; checked
         * before every other rule.
         */
        private const val RESULT_CODE_FAIL_CLOSE = -1
        /**
         * Returned when task permissions or registering-app permissions are not fully granted.
         */
        private const val RESULT_CODE_FAIL_PERMISSION = -2
        /**
         * Returned for conflicting tasks and triggers, and also for any non-Success outcome of
         * tag-based execution.
         */
        private const val RESULT_CODE_FAIL_CONFLICT = -3
        /**
         * Returned when validity, task dependency, parameter or configuration checks fail.
         */
        private const val RESULT_CODE_FAIL_VERIFY = -4
        /**
         * Default result for missing extras, unparsable JSON, an unknown shortcut or a failed
         * trigger save.
         */
        private const val RESULT_CODE_FAIL_DOWN = -5
        private const val RESULT_TAG = "tag"

        /**
         * Settings.Secure key that receives the current time in milliseconds once the rule update
         * finishes in the pull-up method.
         */
        private const val SHORTCUT_REGISTER_SUCCESS_DIGEST = "shortcut_register_success_digest"

        /**
         * Authority of the provider that updateMetroStation requests are forwarded to unchanged.
         */
        private const val AUTHORITY_QRCODEPROVIDER = "com.coloros.shortcuts.seedling.provider.QRCodeSeedlingCardProvider"
    }

    /**
     * URI 映射器，URI 中包含 authority、path、id，如
     * content://[authority][path]/[id]
     * 因此定义 authority、path、id 的代码，从而可以使 URI 映射器和我们的代码能够解析URI
     */
    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        // uri = "content://$AUTHORITY/shortcut"
        addURI(AUTHORITY, "shortcut", CODE_SHORTCUT_DIR)
        // Match is case-sensitive, so only "ShortcutTrigger" with this capitalisation reaches
        // CODE_TRIGGER_DIR.
        addURI(AUTHORITY, "ShortcutTrigger", CODE_TRIGGER_DIR)
        addURI(AUTHORITY, PATH_SUPPLIER, CODE_SUPPLIER)
        addURI(AUTHORITY, PATH_SUPPLIER_ADDED, CODE_SUPPLIER_ADDED)
        addURI(AUTHORITY, PATH_SUPPLIER_V2, CODE_SUPPLIER_V2)
        addURI(AUTHORITY, PATH_SUPPLIER_ADDED_V2, CODE_SUPPLIER_ADDED_V2)
        // Search-suggestion path; it is delegated to SearchCallHelper together with the full URI.
        addURI(AUTHORITY, "search_suggest_query", CODE_SEARCH_SHORTCUT)
        addURI(AUTHORITY, PATH_ALL_SHORTCUTS, CODE_AVAILABLE_SHORTCUTS)
        addURI(AUTHORITY, PATH_AUTO_SHORTCUTS_TRIGGERS, QUERY_AUTO_SHORTCUTS_ALL_AVAILABLE_TRIGGERS)
        addURI(AUTHORITY, PATH_AUTO_SHORTCUTS_TASKS, QUERY_AUTO_SHORTCUTS_ALL_AVAILABLE_TASKS)
        addURI(AUTHORITY, PATH_SUPPLIER_QUERY_SHORTCUT_BASE_TASK_ID, QUERY_SHORTCUT_BASE_ON_TASK_ID)
    }

    /**
     * Does no work beyond logging and reports success; repositories are fetched through
     * getInstance() only when a request arrives.
     */
    override fun onCreate(): Boolean {
        LogUtils2.logDebug(TAG, "onCreate")
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // Arrays are turned into readable strings for the debug log, since their default toString
        // shows only a reference.
        val projectionStr = projection?.contentToString()
        val selectionArgsStr = selectionArgs?.contentToString()
        LogUtils2.logDebug(
            TAG, "query: uri:$uri projection:$projectionStr selection:$selection " +
                    "selectionArgs:$selectionArgsStr"
        )
        // An unmatched URI yields UriMatcher.NO_MATCH, which reaches the else branch and returns
        // null.
        val matchCode = matcher.match(uri)
        printCallPackageLog("query", matchCode)
        // Posted at the start of every query and every call, before any lookup is done.
        BackgroundMemoryHelper.postKillBackground()
        // Every branch below runs only after waitReady returns, so no repository is read before
        // that point.
        ShortcutSyncManager.getInstance().waitReady()
        return when (matchCode) {
            CODE_SHORTCUT_DIR -> queryShortcutDir(projection, selection, selectionArgs, sortOrder)
            CODE_TRIGGER_DIR -> selectAllTriggerWithCursor()
            // Both supplier paths share one handler; the caller's arguments are passed through
            // unchanged.
            CODE_SUPPLIER, CODE_SUPPLIER_ADDED -> queryShortcutNameAndIcon(
                projection,
                selection,
                selectionArgs,
                sortOrder
            )

            CODE_SUPPLIER_V2, CODE_SUPPLIER_ADDED_V2 -> queryShortcutNameAndIconV2(
                projection,
                selection,
                selectionArgs,
                sortOrder
            )

            // Only this branch and the V2 supplier branch catch exceptions; the other branches let
            // repository errors propagate to the caller.
            CODE_SEARCH_SHORTCUT -> queryShortcutWhenSearchCall(uri, projection, selection, selectionArgs, sortOrder)
            CODE_AVAILABLE_SHORTCUTS -> SearchCursorProvider.queryAllShortcuts(
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )

            QUERY_AUTO_SHORTCUTS_ALL_AVAILABLE_TRIGGERS -> SearchCursorProvider.queryAllSupportTriggers(
                projection,
                selection,
                selectionArgs,
                sortOrder
            )

            QUERY_AUTO_SHORTCUTS_ALL_AVAILABLE_TASKS -> SearchCursorProvider.queryAllSupportTasks(
                projection,
                selection,
                selectionArgs,
                sortOrder
            )

            QUERY_SHORTCUT_BASE_ON_TASK_ID -> SearchCursorProvider.queryShortcutsByTaskId(
                projection,
                selection,
                selectionArgs,
                sortOrder
            )

            else -> {
                LogUtils2.logWarning(TAG, "Unknown URI:$uri")
                null
            }
        }
    }

    /**
     * Returns null for every URI, matched or not, so no MIME type is advertised.
     */
    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * Logs the caller and writes nothing; changes come in through call() instead.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        printCallPackageLog("insert", matcher.match(uri))
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        // Always reports zero rows changed.
        printCallPackageLog("update", matcher.match(uri))
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        // Always reports zero rows deleted.
        printCallPackageLog("delete", matcher.match(uri))
        return 0
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        LogUtils2.logInfo(TAG, "method: $method")
        // Like query(), every call posts the background kill before dispatching.
        BackgroundMemoryHelper.postKillBackground()
        return when (method) {
            METHOD_ADD_AUTO_SHORTCUT -> {
                // Type 2 marks an automatic shortcut; the returned Bundle carries both the result
                // code and the parsed tag.
                addShortCut(2, extras)
            }
            METHOD_EXECUTE_AUTO_SHORTCUT -> {
                LogUtils2.logDebug(TAG, "AppDataProvider--METHOD_EXECUTE_AUTO_SHORTCUT")
                if (extras != null) {
                    // The manager receives the extras as they are; the caller gets an empty Bundle
                    // whether or not the execution succeeds.
                    AutoShortcutExecuteManager.getInstance().execute(extras)
                } else {
                    LogUtils2.logWarning(TAG, "execute shortcut error, extras is null")
                }
                Bundle()
            }
            METHOD_PULL_UP_SHORTCUT_AND_REGISTER -> {
                LogUtils2.logDebug(TAG, "AppDataProvider--$METHOD_PULL_UP_SHORTCUT_AND_REGISTER")
                // The rule update runs on an IO coroutine, so the empty Bundle is returned before
                // it finishes; the Settings timestamp is written only after updateAllShortcutRules
                // returns.
                ShortcutsScope.launch(Dispatchers.IO) {
                    ShortcutRuleRepo.getInstance().updateAllShortcutRules()
                    Settings.Secure.putString(
                        context?.contentResolver,
                        SHORTCUT_REGISTER_SUCCESS_DIGEST, System.currentTimeMillis().toString()
                    )
                }
                Bundle()
            }
            METHOD_ADD_MANUAL_SHORTCUT -> {
                // Type 1 marks a manual shortcut; it goes through the same checks and save path as
                // the automatic one.
                addShortCut(1, extras)
            }

            METHOD_SET_AUTO_SHORTCUT_ENABLE -> {
                changeShortcutSwitchStatus(extras)
            }

            METHOD_UPLOAD_LOG -> {
                uploadHLog(extras)
            }

            METHOD_VERIFY_SHORTCUT -> {
                verifyShortcut(extras)
            }
            METHOD_REFRESH_STATION -> {
                LogUtils2.logDebug(TAG, "AppDataProvider--$METHOD_REFRESH_STATION")
                // Extras are forwarded as they are with a null arg; whatever the other provider
                // returns is dropped in favour of an empty Bundle.
                ProviderUtils.callProviderByAuthority(context, AUTHORITY_QRCODEPROVIDER, METHOD_REFRESH_STATION, null, extras)
                Bundle()
            }
            "execSearchClickShortcut",
            METHOD_EXECUTE_MANUAL_SHORTCUT -> {
                // Without extras there is nothing to execute, so the caller gets a null Bundle
                // rather than a result code.
                if (extras == null) return null
                val tag = extras.getString(METHOD_EXTRA_TAG)
                // A missing tag skips execution and falls through to the null return below.
                if (tag != null) {
                    LogUtils2.logInfo(TAG, "The shortcut's tag is $tag")
                    // A new use case is built per call; context!! relies on the provider having
                    // been attached before call() runs.
                    val useCase = ExecuteOneKeyShortcutByTagUseCase(
                        ShortcutRepo.getInstance(),
                        ShortcutManager.getInstance(context!!)
                    )
                    var callFrom = extras.getString("callFrom")
                    LogUtils2.logInfo(TAG, "call callFrom $callFrom")
                    // When the caller does not name itself, the binder calling package is used,
                    // and an empty string if that is null too.
                    if (callFrom.isNullOrEmpty()) {
                        callFrom = with(SystemUtils) { getCallingPackageCompat() }
                    }
                    // Success carries the use case's own int, for example a shortcut id; any other
                    // InvokeResult maps to -3.
                    return when (val ret = useCase.invokeSafely(tag, callFrom ?: "")) {
                        is InvokeResult.Success -> {
                            Bundle().apply {
                                putInt(
                                    METHOD_EXTRA_RESULT,
                                    ret.data
                                )
                            }
                        }

                        else -> {
                            Bundle().apply {
                                putInt(
                                    METHOD_EXTRA_RESULT,
                                    RESULT_CODE_FAIL_CONFLICT
                                )
                            }
                        }
                    }
                }
                null
            }

            else -> super.call(method, arg, extras)
        }
    }

    private fun queryShortcutDir(
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // With all four arguments null, the whole table is returned as a plain cursor.
        if (projection == null && selection == null && selectionArgs == null && sortOrder == null) {
            return ShortcutRepo.getInstance().findAllCursor()
        }
        // selectionArgs are rejected outright; placeholders must already be filled into the
        // selection text. For example, selection "_id=3" with null args is accepted, while "_id=?"
        // with ["3"] returns null.
        return if (selectionArgs != null) {
            LogUtils2.logWarning(TAG, "Not support selectionArgs, please write all condition to selection!")
            null
        } else {
            ShortcutRepo.getInstance().queryWithCursor(projection, selection, sortOrder)
        }
    }

    private fun queryShortcutNameAndIcon(
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        LogUtils2.logDebug(TAG, "queryShortcutNameAndIcon")
        return ShortcutRepo.getInstance().queryNameAndIcon(projection, selection, selectionArgs, sortOrder)
    }

    private fun queryShortcutNameAndIconV2(
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Throwable is caught here, so errors as well as exceptions become a null cursor and a log
        // entry.
        return try {
            ShortcutRepo.getInstance().queryNameAndIconV2(projection, selection, selectionArgs, sortOrder)
        } catch (e: Throwable) {
            LogUtils2.logError(TAG, "queryShortcutNameAndIconV2 error", e)
            null
        }
    }

    private fun queryShortcutWhenSearchCall(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Exceptions from the search helper become a null cursor rather than being thrown across
        // the binder.
        return try {
            SearchCallHelper.querySearchSuggest(context, uri, projection, selection, selectionArgs, sortOrder)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "queryShortcutWhenSearchCall error", e)
            return null
        }
    }

    /**
     * Toggles the automatic switch of one shortcut and returns its id on success or a negative
     * code on failure.
     */
    private fun changeShortcutSwitchStatus(extras: Bundle?): Bundle {
        if (extras == null) {
            return Bundle().apply { putInt(METHOD_EXTRA_RESULT, RESULT_CODE_FAIL_DOWN) }
        }
        val shortcutId = extras.getInt(EXTRA_SHORTCUT_ID_KEY, -1)
        val switchStatus = extras.getBoolean(METHOD_EXTRA_SWITCH)
        val shortcut = ShortcutRepo.getInstance().findById(shortcutId)
        // When the stored state already equals the request, nothing is written and the id is
        // returned. For example, id 7 that is already on and asked to be on returns 7. A missing
        // shortcut gives null, which never equals a Boolean, so it falls through to -5.
        if (shortcut?.autoOpenState == switchStatus) {
            return Bundle().apply { putInt(METHOD_EXTRA_RESULT, shortcutId) }
        }
        val resultCode = if (shortcut != null) switchShortcut(
            shortcut,
            switchStatus
        ) else RESULT_CODE_FAIL_DOWN
        return Bundle().apply { putInt(METHOD_EXTRA_RESULT, resultCode) }
    }

    /**
     * Room rejects queries on the main thread unless this field is true, so it is switched on for
     * the dump and reset afterwards. The order of the sections printed below is fixed.
     */
    override fun dump(fd: FileDescriptor, writer: PrintWriter, args: Array<out String>) {
        // Allow queries on the calling thread while dumping
        val db = AppDbManager.getInstance().getDatabase()
        ReflectionUtils.setFieldValue(db, "mAllowMainThreadQueries", true)
        val fmt = IndentingPrintWriter(writer, "  ", WRAP_LENGTH)
        dumpShortcut(fmt)
        dumpShortcutTask(fmt)
        dumpShortcutTrigger(fmt)
        dumpTaskSpec(fmt)
        dumpTriggerSpec(fmt)
        ReflectionUtils.setFieldValue(db, "mAllowMainThreadQueries", false)
    }

    /**
     * All five dump helpers share one format: a heading, then for each row a "#_id" line and every
     * column printed as a key-value pair, one indent deeper.
     */
    private fun dumpTriggerSpec(f: IndentingPrintWriter) {
        // TriggerSpec updated in last:
        f.println("TriggerSpec updated in last:")
        f.increaseIndent()
        // use closes the cursor when the loop ends, including when the loop exits early because of
        // an exception.
        TriggerSpecRepository.getInstance().findAllWithCursor().use { cursor ->
            val columnArrays = cursor.columnNames
            // The row label needs an "_id" column; every other column is printed by position
            // whatever its type, through getString.
            val columnIndexId = cursor.getColumnIndex("_id")
            while (cursor.moveToNext()) {
                // TriggerSpec #id:
                f.println("TriggerSpec #${cursor.getInt(columnIndexId)}:")
                f.increaseIndent()
                // key: value
                for (i in columnArrays.indices) {
                    val key = columnArrays[i]
                    val value = cursor.getString(i)
                    f.printPair(key, value)
                }
                f.println()
                f.decreaseIndent()
            }
        }
        f.decreaseIndent()
    }

    private fun dumpTaskSpec(f: IndentingPrintWriter) {
        // TaskSpec updated in last:
        f.println("TaskSpec updated in last:")
        f.increaseIndent()
        // The task specs come from the repository's allTasksCursor property, not from a
        // findAllWithCursor call as in the other sections.
        TaskSpecRepo.getInstance().allTasksCursor.use { cursor ->
            val columnArrays = cursor.columnNames
            val columnIndexId = cursor.getColumnIndex("_id")
            while (cursor.moveToNext()) {
                // TaskSpec #id:
                f.println("TaskSpec #${cursor.getInt(columnIndexId)}:")
                f.increaseIndent()
                // key: value
                for (i in columnArrays.indices) {
                    val key = columnArrays[i]
                    val value = cursor.getString(i)
                    f.printPair(key, value)
                }
                f.println()
                f.decreaseIndent()
            }
        }
        f.decreaseIndent()
    }

    private fun dumpShortcutTrigger(f: IndentingPrintWriter) {
        // ShortcutTrigger updated in last:
        f.println("ShortcutTrigger updated in last:")
        f.increaseIndent()
        // The shortcut-trigger rows are printed in the same key-value layout as the TriggerSpec
        // section.
        ShortcutTriggerRepo.getInstance().findAllWithCursor().use { cursor ->
            val columnArrays = cursor.columnNames
            val columnIndexId = cursor.getColumnIndex("_id")
            while (cursor.moveToNext()) {
                // ShortcutTrigger #id:
                f.println("ShortcutTrigger #${cursor.getInt(columnIndexId)}:")
                f.increaseIndent()
                // key: value
                for (i in columnArrays.indices) {
                    val key = columnArrays[i]
                    val value = cursor.getString(i)
                    f.printPair(key, value)
                }
                f.println()
                f.decreaseIndent()
            }
        }
        f.decreaseIndent()
    }

    private fun dumpShortcutTask(f: IndentingPrintWriter) {
        // ShortcutTask updated in last:
        f.println("ShortcutTask updated in last:")
        f.increaseIndent()
        // The shortcut-task rows are printed in the same key-value layout as the TriggerSpec
        // section.
        ShortcutTaskRepo.getInstance().findAllWithCursor().use { cursor ->
            val columnArrays = cursor.columnNames
            val columnIndexId = cursor.getColumnIndex("_id")
            while (cursor.moveToNext()) {
                // ShortcutTask #id:
                f.println("ShortcutTask #${cursor.getInt(columnIndexId)}:")
                f.increaseIndent()
                // key: value
                for (i in columnArrays.indices) {
                    val key = columnArrays[i]
                    val value = cursor.getString(i)
                    f.printPair(key, value)
                }
                f.println()
                f.decreaseIndent()
            }
        }
        f.decreaseIndent()
    }

    private fun dumpShortcut(f: IndentingPrintWriter) {
        // Shortcut updated in last:
        f.println("Shortcut updated in last:")
        f.increaseIndent()
        // This uses the same full cursor that query() returns for the bare "shortcut" path.
        ShortcutRepo.getInstance().findAllCursor().use { cursor ->
            val columnArrays = cursor.columnNames
            val columnIndexId = cursor.getColumnIndex("_id")
            while (cursor.moveToNext()) {
                // Shortcut #id:
                f.println("Shortcut #${cursor.getInt(columnIndexId)}:")
                f.increaseIndent()
                // key: value
                for (i in columnArrays.indices) {
                    val key = columnArrays[i]
                    val value = cursor.getString(i)
                    f.printPair(key, value)
                }
                f.println()
                f.decreaseIndent()
            }
        }
        f.decreaseIndent()
    }

    /**
     * Builds a one-row, one-column cursor whose only cell is the trigger JSON produced by the
     * permission repository.
     */
    fun selectAllTriggerWithCursor(): Cursor {
        val cursor = MatrixCursor(arrayOf(KEY_TRIGGER_DATA))
        cursor.addRow(arrayOf(KoinComponentHelper.get<PermissionRepository>().getAllTriggersJson()))
        return cursor
    }

    /**
     * Parses the shortcut JSON, reports statistics for the type, checks the shortcut and saves it
     * only when the check returns 0. Without extras, or when parsing yields null, the result stays
     * -5 and the tag stays empty.
     */
    private fun addShortCut(type: Int, extras: Bundle?): Bundle {
        var resultCode = RESULT_CODE_FAIL_DOWN
        var tag = ""
        if (extras != null) {
            val json = extras.getString(KEY_SHORT_CUT, "")
            ShortcutGsonUtil.fromJson(json, FusionShortcutEntity::class.java)?.let {
                val shortcut = it.toShortCut(type)
                // 1: 手动快捷指令，2: 自动快捷指令
                when (type) {
                    1 -> {
                        // Statistics are reported before checkShortCut runs, so shortcuts that are
                        // later rejected are reported as well.
                        val callingPkg = with(SystemUtils) { getCallingPackageCompat() } ?: ""
                        ShortcutStatisticsUtils.reportManualShortcutOperation(type, callingPkg, shortcut)
                    }

                    2 -> {
                        val callingPkg = with(SystemUtils) { getCallingPackageCompat() } ?: ""
                        ShortcutStatisticsUtils.reportAutoShortcutCreate(callingPkg, shortcut)
                    }
                }
                resultCode = checkShortCut(shortcut)
                // ==0表示校验通过，需要落库
                if (resultCode == RESULT_CODE_SUCCESS) {
                    shortcut.unused = false
                    // On success the saved result replaces the 0 from the check, so the caller
                    // sees whatever saveShortcut returns.
                    resultCode = (ShortcutRepo.getInstance().saveShortcut(shortcut))
                }
                // The tag is filled in whenever parsing succeeded, even when the check or the save
                // failed.
                tag = shortcut.tag ?: ""
            }
        }
        LogUtils2.logDebug(TAG, "addShortCut resultCode:$resultCode")
        return Bundle().apply {
            putInt(METHOD_EXTRA_RESULT, resultCode)
            putString(RESULT_TAG, tag)
        }
    }

    /**
     * 内部输出日志
     */
    private fun printCallPackageLog(methodName: String, matchCode: Int) {
        // Any exception while reading the caller is caught, and the caller is then logged by its
        // binder UID instead.
        try {
            if (ShortcutVersionUtils.isSupportedByDefault()) {
                // A null package name falls back to the UID, so the log always names the caller in
                // some form.
                val callingPackageName = getCallingPackageUnchecked() ?: Binder.getCallingUid()
                LogUtils2.logInfo(
                    TAG,
                    "$methodName printCallPackageLog matchCode:$matchCode package:$callingPackageName"
                )
            } else {
                // On the other path the callingPackage property is used; on Android it can throw a
                // SecurityException, and the catch below handles that.
                LogUtils2.logInfo(
                    TAG,
                    "$methodName printCallPackageLog matchCode:$matchCode package:$callingPackage"
                )
            }
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "printCallPackageLog error:", e)
            val callingUid = Binder.getCallingUid()
            LogUtils2.logInfo(
                TAG,
                "$methodName printCallPackageLog matchCode:$matchCode package:$callingUid"
            )
        }
    }

    /**
     * 是否允许注册快捷指令
     */
    private fun checkShortCut(shortcut: Shortcut): Int = runBlocking {
        // 校验执行场景条件
        val result = getSceneState()
        // The checks run in a fixed order, and the first failure decides the code. Scene switch
        // off or statement not agreed gives -1, a conflict gives -3, missing permissions give -2,
        // a failed validity check gives -4, and otherwise the result is 0. runBlocking holds the
        // binder thread until the switch callback resumes.
        if (result && PreloadUtils.getAgreeStatement()) {
            // 校验注册条件是否冲突
            if (shortcut.checkTasksAndTriggersConflict()) {
                return@runBlocking RESULT_CODE_FAIL_CONFLICT
            }
            if (!checkPermission(shortcut)) {
                LogUtils2.logWarning(TAG, "checkShortCut not grantPermission")
                return@runBlocking RESULT_CODE_FAIL_PERMISSION
            }
            // All three validity checks must pass for a 0 result; the && chain stops at the first
            // one that fails.
            return@runBlocking if (shortcut.isValid() && shortcut.checkTaskDependency(context) &&
                shortcut.checkShortcutParamValid()
            ) {
                RESULT_CODE_SUCCESS
            } else {
                RESULT_CODE_FAIL_VERIFY
            }
        } else {
            LogUtils2.logWarning(TAG, "checkShortCut sceneState:$result")
            return@runBlocking RESULT_CODE_FAIL_CLOSE
        }
    }

    /**
     * Returns false when either the task permissions or the registering app's permissions still
     * have entries left ungranted.
     */
    private fun checkPermission(shortcut: Shortcut): Boolean {
        val permissions = shortcut.shortcutPermissions
        // 这两类任务额外需要定位权限
        val tasks = shortcut.tasks
        for (task in tasks) {
            when (task.specId) {
                24006,
                24001 -> {
                    // The location permissions are added to the shortcut's own shortcutPermissions
                    // collection, so the shortcut object holds them after this call returns.
                    permissions.addAll(
                        listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                }
            }
        }
        // 申请任务权限
        if (PermissionUtils.getNotGrantedPermissions(permissions).isNotEmpty()) {
            return false
        }
        // 申请注册权限
        if (PermissionUtils.filterPermissionsByService(shortcut.registerAppPermissions)
                .isNotEmpty()
        ) {
            return false
        }
        return true
    }

    private fun switchShortcut(shortcut: Shortcut, switchStatus: Boolean) = runBlocking {
        // 校验执行场景条件
        val result = getSceneState()
        // The same scene and statement gate as checkShortCut applies, so a switch that is off
        // returns -1 before the shortcut is inspected.
        if (result && PreloadUtils.getAgreeStatement()) {
            // 含提醒钉钉任务或不可用时直接失败
            if (shortcut.hasRemindDingtalkTask() || !shortcut.available) {
                LogUtils2.logDebug(
                    TAG,
                    "hasRemindDingtalkTask=${shortcut.hasRemindDingtalkTask()}, available=" +
                            shortcut.available
                )
                return@runBlocking RESULT_CODE_FAIL_DOWN
            }
            // 任务没配置完成，不能开启
            if (shortcut.isNeedConfigure() && !shortcut.checkAutoShortcutConfigureFinished()) {
                LogUtils2.logDebug(TAG, "isNeedConfigure=${shortcut.isNeedConfigure()}")
                return@runBlocking RESULT_CODE_FAIL_VERIFY
            }
            // 权限未全部授予
            if (shortcut.shortcutNoGrantedPermission.isNotEmpty() ||
                shortcut.registerAppNoGrantedPermission.isNotEmpty()
            ) {
                return@runBlocking RESULT_CODE_FAIL_PERMISSION
            }

            // The state is set on the in-memory shortcut before the triggers are saved, so the
            // triggers inserted below are taken from this updated object.
            shortcut.autoOpenState = switchStatus
            // 触发器全部保存成功后才更新快捷指令
            try {
                val listId = ShortcutTriggerRepo.getInstance().insert(shortcut.triggers)
                // A -1 id in the insert result counts as a failed row; for example, ids [12, -1]
                // skip the update and return -5. Only a list without -1 updates the shortcut and
                // returns its id.
                if (!listId.contains(-1L)) {
                    ShortcutRepo.getInstance().updateShortcut(shortcut)
                    return@runBlocking shortcut.id
                }
            } catch (e: Throwable) {
                LogUtils2.logWarning(TAG, "SWITCH SHORTCUT ERROR!! shortcutId=${shortcut.id}")
            }
            return@runBlocking RESULT_CODE_FAIL_DOWN
        } else {
            return@runBlocking RESULT_CODE_FAIL_CLOSE
        }
    }

    /**
     * Suspends until the permission repository invokes the callback, which turns its
     * callback-style switch query into a Boolean for the checks.
     */
    private suspend fun getSceneState(): Boolean = suspendCoroutine { continuation ->
        register.getSwitchState(SceneStateCallback(continuation))
    }

    /**
     * Function object handed to getSwitchState; each invocation resumes the stored continuation
     * with the switch value.
     */
    private class SceneStateCallback(private val continuation: Continuation<Boolean>) :
        (Boolean) -> Unit {
        override fun invoke(switchOn: Boolean) {
            onResult(switchOn)
        }

        private fun onResult(result: Boolean) {
            continuation.resumeWith(Result.success(result))
        }
    }

    /**
     * Returns null when call_param is missing or cannot be parsed; otherwise it uploads under the
     * "shortcut" label and returns call_result true.
     */
    private fun uploadHLog(extras: Bundle?): Bundle? {
        // 上报HLog
        val paramJson = extras?.getString(KEY_CALL_PARAM) ?: return null
        val uploadContent = HLogHelper.parsePushContent(paramJson)
        if (uploadContent != null) {
            HLogHelper.uploadByReport(uploadContent, "shortcut")
            return Bundle().apply { putBoolean(KEY_CALL_RESULT, true) }
        }
        LogUtils2.logWarning(TAG, "uploadHLog parseUploadConfig failed")
        return null
    }

    /**
     * Runs the same checks as addShortCut but never saves or reports statistics. A shortcut_type
     * other than 1 or 2, or missing extras, returns -5 without parsing.
     */
    private fun verifyShortcut(extras: Bundle?): Bundle {
        var resultCode = RESULT_CODE_FAIL_DOWN
        if (extras != null) {
            val shortcutType = extras.getInt(KEY_SHORT_CUT_TYPE, 0)
            if (shortcutType == 1 || shortcutType == 2) {
                val messageDigest = extras.getString(KEY_SHORT_CUT, "")
                ShortcutGsonUtil.fromJson(messageDigest, FusionShortcutEntity::class.java)?.let {
                    val shortcut = it.toShortCut(shortcutType)
                    resultCode = checkShortCut(shortcut)
                }
            }
            LogUtils2.logDebug(TAG, "verifyShortcut shortcutType:$shortcutType")
        }
        LogUtils2.logDebug(TAG, "verifyShortcut resultCode:$resultCode")
        return Bundle().apply { putInt(METHOD_EXTRA_RESULT, resultCode) }
    }

    /**
     * Resolved from Koin on first access, which happens in getSceneState, and reused by every
     * later check on this provider.
     */
    val register: PermissionRepository by lazy {
        KoinComponentHelper.get<PermissionRepository>()
    }
}
