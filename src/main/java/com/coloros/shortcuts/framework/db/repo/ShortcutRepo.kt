/*
 * Stores shortcuts, with their triggers, tasks and card data, across the app database and the card
 * database, and reports changes to registered listeners. Reads load each shortcut row and then
 * attach its tasks and triggers, and in the full loads its card, inside an app-database
 * transaction. Writes check every trigger and task against the spec repositories and then insert,
 * replace or update rows. After a write, listeners are called, a global setting holding ids of
 * auto shortcuts is rebuilt, and for one-key changes a content-provider notification is posted
 * after a delay. Restore filters backup shortcuts, merges widget codes into matching user-tagged
 * shortcuts, renames or skips name clashes, and inserts the rest in one transaction. One instance
 * is shared through getInstance, and registering a listener also attaches one trigger observer, so
 * trigger edits arrive as changes of type 0.
 */
package com.coloros.shortcuts.framework.db.repo

import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.Settings
import app.AppContext
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.carddata.BrRestoreBindPendingArchive
import com.coloros.shortcuts.carddata.CardDbManager
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.helper.ShortcutHelper
import com.coloros.shortcuts.search.SearchCursorProvider
import com.coloros.shortcuts.utils.NotificationUtil
import com.coloros.shortcuts.utils.reviseShortcutTriggers
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Callable

/**
 * 捷径实体类仓库,对捷径的表做一个映射操作
 */
class ShortcutRepo private constructor() {
    /**
     * settingsStore is the card database and is written directly only by mergeShortcutCards.
     * database is the app database, and its runInTransaction wraps most reads and writes here.
     */
    private val settingsStore = CardDbManager.getInstance().database
    private val database = AppDbManager.getInstance().getDatabase()
    private val shortcutDao = AppDbManager.getInstance().getShortcutDao()
    private val taskDao: ShortcutTaskRepo = ShortcutTaskRepo.getInstance()
    private val taskSpecRepo = TaskSpecRepo.getInstance()
    private val triggerRepo = ShortcutTriggerRepo.getInstance()
    private val triggerSpecRepo = TriggerSpecRepository.getInstance()

    /**
     * A copy-on-write list lets notifyChange2 iterate while other threads add or remove listeners,
     * without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<ShortcutChangeListener>()
    /**
     * Lazy, so addListener and removeListener give triggerRepo the very same observer instance,
     * which removal needs in order to match it.
     */
    private val triggerObserver: Lazy<ShortcutTriggerRepo.ChangeListener> =
        lazy { createTriggerObserver() }

    companion object {
        /**
         * Projection used when a caller passes none. It includes custom_name, which convertCursor
         * reads to choose the display name.
         */
        private val DefaultProjection = arrayOf(
            "name",
            "icon",
            "tag",
            "available",
            "custom_name"
        )

        /**
         * Output columns of convertCursor. name_type is 1 when the name column holds the custom
         * name and 0 when it holds the stored name.
         */
        private val ConvertProjection = arrayOf(
            "name",
            "icon",
            "tag",
            "available",
            "name_type"
        )

        fun getInstance(): ShortcutRepo {
            return SingletonHolder.repo
        }

        /**
         * Copies rows into a detached MatrixCursor and drops rows whose available is 0. Example:
         * name="A", custom_name="B", available=1 becomes ("B", icon, tag, 1, 1). With custom_name
         * empty or null, the same row becomes ("A", icon, tag, 1, 0). Every DefaultProjection
         * column must be present. A missing column makes getColumnIndexOrThrow throw
         * IllegalArgumentException, which is logged, and that row is skipped. The source cursor is
         * not closed here.
         */
        private fun convertCursor(cursor: Cursor): MatrixCursor {
            val matrixCursor = MatrixCursor(ConvertProjection)
            // moveToFirst returns false for an empty cursor, so an empty source gives an empty
            // MatrixCursor and the loop body never runs.
            if (cursor.moveToFirst()) {
                do {
                    try {
                        val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                        val icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"))
                        val tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"))
                        val available = cursor.getInt(cursor.getColumnIndexOrThrow("available"))
                        val customName =
                            cursor.getString(cursor.getColumnIndexOrThrow("custom_name"))

                        if (available != 0) {
                            if (!customName.isNullOrEmpty()) {
                                matrixCursor.addRow(
                                    arrayOf(
                                        customName,
                                        icon,
                                        tag,
                                        available,
                                        1
                                    )
                                )
                            } else {
                                matrixCursor.addRow(
                                    arrayOf(
                                        name,
                                        icon,
                                        tag,
                                        available,
                                        0
                                    )
                                )
                            }
                        }
                    } catch (e: IllegalArgumentException) {
                        LogUtils2.logInfo("ShortcutRepo", "convertCursor error ", e)
                    }

                } while (cursor.moveToNext())
            }
            return matrixCursor
        }
    }

    /**
     * Inserts the shortcut row and then its triggers and tasks, with no transaction of its own.
     * Its callers in this class call it inside runInTransaction. It returns the new id, or -1 when
     * validation or the row insert fails. It mutates the argument: index (when negative), id, and
     * the shortcutId of every trigger and task.
     */
    private fun insertUnsafe(shortcut: Shortcut): Int {
        if (!isShortcutValid(shortcut)) {
            LogUtils2.logWarning("ShortcutRepo", "insert invalid shortcut:$shortcut")
            return -1
        }
        // A negative index means append after the highest index of the same type. Example: if the
        // highest type-2 index is 4, the shortcut gets 5.
        if (shortcut.index < 0) {
            shortcut.index = shortcutDao.getMaxIndex(shortcut.type) + 1
        }
        // The DAO returns the row id as a Long, which is narrowed to Int. A result of zero or less
        // counts as a failed insert.
        val shortcutId = shortcutDao.insert(shortcut).toInt()
        if (shortcutId <= 0) {
            LogUtils2.logWarning("ShortcutRepo", "insert failed shortcutId=$shortcutId shortcut:$shortcut")
            return -1
        }
        shortcut.id = shortcutId

        // apply returns the receiver list itself, so the triggers are stamped in place and the
        // shortcut's own list carries the new id.
        val updateTrigger = shortcut.triggers.apply {
            forEach {
                it.shortcutId = shortcutId
            }
        }
        triggerRepo.insert(updateTrigger)

        val updateTask = shortcut.tasks.apply {
            forEach {
                it.shortcutId = shortcutId
            }
        }
        taskDao.insert(updateTask)

        // Every successful insert calls the listeners and rebuilds the take-away setting. Type 1
        // also gets the delayed provider notification.
        notifyChange2(type = shortcut.type)
        if (shortcut.type == 1) {
            notifyOneKeyChange()
        }
        // The card is saved through CardRepo only when the shortcut carries a card with at least
        // one label.
        val cardInfo = shortcut.shortcutCard
        if (cardInfo != null) {
            if (cardInfo.labels.isNullOrEmpty().not()) {
                val mode = shortcut.toShortcutCard()
                CardRepo.getInstance().saveShortcut(mode)
            }
        }

        LogUtils2.logDebug("ShortcutRepo", "insertUnsafe done: $shortcutId")
        return shortcutId
    }

    /**
     * Returns false on the first failure: the shortcut's own isValid, or any trigger or task that
     * is invalid or whose specId has no spec in the spec repositories. Empty trigger and task
     * lists pass both loops.
     */
    private fun isShortcutValid(shortcut: Shortcut): Boolean {
        if (!shortcut.isValid()) {
            LogUtils2.logDebug("ShortcutRepo", "isShortcutValid: shortcut invalid")
            return false
        }
        var triggerSpec: TriggerSpec?
        for (trigger in shortcut.triggers) {
            triggerSpec = triggerSpecRepo.findById(trigger.specId)
            if (trigger.isValid() && triggerSpec != null) {
                continue
            }
            LogUtils2.logDebug("ShortcutRepo", "isShortcutValid: trigger invalid")
            return false
        }
        var taskSpec: TaskSpec?
        for (task in shortcut.tasks) {
            taskSpec = taskSpecRepo.getTaskSpecById(task.specId)
            if (task.isValid() && taskSpec != null) {
                continue
            }
            LogUtils2.logDebug("ShortcutRepo", "isShortcutValid: task invalid")
            return false
        }
        return true
    }

    /**
     * Gathers the distinct spec ids used by all tasks and triggers and asks the spec repositories
     * to have them ready. If they are not, it waits for ShortcutSyncManager's ready latch (logged
     * as 3s) and checks once more. The result only changes logging in mergeShortcuts. Insertion
     * goes ahead either way, and isShortcutValid rejects shortcuts whose specs are still absent.
     */
    private fun ensureSpecsReady(shortcuts: List<Shortcut>): Boolean {
        if (shortcuts.isEmpty()) {
            return true
        }
        val taskSpecIds = shortcuts.asSequence()
            .flatMap { it.tasks.asSequence() }
            .map { it.specId }
            .toSet()
        val triggerSpecIds = shortcuts.asSequence()
            .flatMap { it.triggers.asSequence() }
            .map { it.specId }
            .toSet()

        val thread = Thread.currentThread().name
        LogUtils2.logDebug(
            "ShortcutRepo",
            "ensureSpecsReadyForRestore thread=$thread shortcutReady=${ShortcutSyncManager.getInstance().isReadyLatchReleased()}"
        )

        if (isSpecReady(taskSpecIds, triggerSpecIds)) {
            return true
        }
        // It waits only while the latch is unreleased. Otherwise it goes straight to the second
        // check.
        if (!ShortcutSyncManager.getInstance().isReadyLatchReleased()) {
            val waitOk = ShortcutSyncManager.getInstance().waitForReady(3L)
            LogUtils2.logDebug("ShortcutRepo", "ensureSpecsReadyForRestore waitShortcutReady(3s)=$waitOk")
        }
        if (isSpecReady(taskSpecIds, triggerSpecIds)) {
            return true
        }
        LogUtils2.logWarning("ShortcutRepo", "ensureSpecsReadyForRestore not ready, shortcutCount=${shortcuts.size}, degrade per-item insertUnsafe")
        return false
    }

    /**
     * For a backup shortcut tagged "user:" that matches a stored shortcut, merges its card's
     * widget codes into that shortcut instead of inserting a copy. Returns true when the backup
     * entry is consumed: matched, even with no codes or a failed merge. Returns false when it must
     * go on to name checking and insertion. Failed merges are recorded in
     * BrRestoreBindPendingArchive with the target id and codes.
     */
    private fun mergeBackupWidgetCodes(shortcut: Shortcut, userTagMap: Map<String, Int>): Boolean {
        val tag = shortcut.tag
        if (tag.isNullOrBlank() || !tag.startsWith("user:")) {
            return false
        }
        // Looks in the map built from the stored shortcuts first. A lookup by tag in the DAO is
        // the fallback, and only positive ids count.
        val shortcutId = getIdByTag(tag, userTagMap)
        if (shortcutId == null) {
            return false
        }
        // Blank labels are dropped and duplicates collapsed. Example: labels ["a", " ", "a"] give
        // {"a"}. A missing card or label set gives an empty set.
        val widgetCodes = shortcut.shortcutCard?.labels
            ?.filter { !it.isBlank() }
            ?.toSet()
            ?: emptySet()
        if (widgetCodes.isEmpty()) {
            LogUtils2.logDebug("ShortcutRepo", "mergeBackupWidgetCodesByUserTag skip empty widgetCodes tag=$tag")
            return true
        }
        val merged = CardRepo.getInstance().mergeWidgetCodes(
            shortcutId,
            widgetCodes,
            shortcut.shortcutCard
        )
        if (!merged) {
            BrRestoreBindPendingArchive.recordMergeFailure(shortcutId, widgetCodes)
            LogUtils.logAlert(
                "ShortcutRepo",
                "mergeBackupWidgetCodesByUserTag merge failed shortcutId=$shortcutId tag=$tag archived=$widgetCodes"
            )
        } else {
            LogUtils2.logDebug(
                "ShortcutRepo",
                "mergeBackupWidgetCodesByUserTag shortcutId=$shortcutId tag=$tag added=$widgetCodes"
            )
        }
        return true
    }

    /**
     * Numbers the restored shortcuts after the current highest index of each type, inserts them
     * and their cards in one app-database transaction, then refreshes all shortcut rules. Example:
     * highest type-2 index 7 and type-1 index 3; restoring [type 2, type 1, type 2] gives 8, 4, 9.
     * Any type other than 2 takes the type-1 sequence.
     */
    private fun mergeShortcuts(shortcuts: List<Shortcut>) {
        if (shortcuts.isEmpty()) {
            LogUtils2.logDebug("ShortcutRepo", "merger: shortcuts is empty")
            return
        }
        // Specs that are not ready do not stop the merge. Affected shortcuts are rejected one by
        // one inside insertUnsafe.
        if (!ensureSpecsReady(shortcuts)) {
            LogUtils.logAlert("ShortcutRepo", "merger: specs not fully ready, per-item insertUnsafe may skip invalid shortcuts")
        }
        LogUtils2.logDebug("ShortcutRepo", "need merger shortcuts size=${shortcuts.size}")
        var maxAutoIndex = shortcutDao.getMaxIndex(2)
        var maxAutoOneKey = shortcutDao.getMaxIndex(1)
        for (shortcut in shortcuts) {
            if (shortcut.type == 2) {
                shortcut.index = ++maxAutoIndex
            } else {
                shortcut.index = ++maxAutoOneKey
            }
        }
        // insertUnsafe reports a failure by returning -1, not by throwing, so one rejected
        // shortcut does not roll back the others in the batch.
        database.runInTransaction(Runnable { mergeShortcutCards(shortcuts) })
        ShortcutRuleRepo.getInstance().updateAllShortcutRules()
    }

    /**
     * Inserts each shortcut. When it has a card, it also writes a card row into the card database,
     * carrying the backup's full label set. A failed insert resets the shortcut's id to 0 and
     * skips its card.
     */
    private fun mergeShortcutCards(shortcuts: List<Shortcut>) {
        for (shortcut in shortcuts) {
            val shortcutId = insertUnsafe(shortcut)
            if (shortcutId <= 0) {
                shortcut.id = 0
                LogUtils2.logWarning("ShortcutRepo", "merge skip shortcutCard, invalid shortcutId for:${shortcut.realName}")
                continue
            }
            if (shortcut.checkCurrentShortcutHadCard()) {
                shortcut.id = shortcutId
                val widgetCodes = shortcut.shortcutCard?.labels ?: emptySet()
                // toShortcutCard builds the card from the shortcut, whose id was just set, and its
                // labels are then filled from the backup card.
                val card = shortcut.toShortcutCard().apply {
                    labels.addAll(widgetCodes)
                }
                settingsStore.getShortcutCardDao().insert(card)
            }
        }
    }

    fun getShortcutsByType(type: Int): List<Shortcut> {
        LogUtils2.logDebug("ShortcutRepo", "getShortcutsByType: $type")
        return shortcutDao.selectAllByType(type)
    }

    /**
     * With no selection, returns the DAO's lite one-key list. Otherwise it builds a strict query
     * on table shortcut, limited to available=1, with the caller's selection and arguments applied
     * through SearchCursorProvider.strictQuery. The projection defaults to DefaultProjection when
     * null.
     */
    fun queryNameAndIcon(
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        LogUtils2.logDebug("ShortcutRepo", "queryShortcutNameAndIcon")
        if (selection.isNullOrEmpty()) {
            return shortcutDao.getLiteOneKeyShortcuts()
        }

        val queryBuilder = SearchCursorProvider.strictBuilder("shortcut")
        @Suppress("NAME_SHADOWING") val projection = projection ?: DefaultProjection
        queryBuilder.appendWhere("available=1")
        return SearchCursorProvider.strictQuery(selection, selectionArgs) {
            queryBuilder.buildQuery(
                projection,
                it,
                null,
                null,
                sortOrder,
                null
            )
        }
    }

    /**
     * Uses the same two query paths as queryNameAndIcon, then converts the rows through
     * convertCursor. use closes the source cursor even if the conversion throws, so callers get an
     * in-memory cursor with the name_type column.
     */
    fun queryNameAndIconV2(
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        LogUtils2.logDebug("ShortcutRepo", "queryShortcutNameAndIconV2")
        val cursor = if (selection.isNullOrEmpty()) {
            shortcutDao.getLiteOneKeyShortcutsV2()

        } else {
            val queryBuilder = SearchCursorProvider.strictBuilder("shortcut")
            val queryProjection = projection ?: DefaultProjection
            queryBuilder.appendWhere("available=1")
            SearchCursorProvider.strictQuery(selection, selectionArgs) {
                queryBuilder.buildQuery(queryProjection, it, null, null, sortOrder, null)
            }
        }
        return cursor.use { convertCursor(it) }
    }

    /**
     * A listener is registered once. Null and duplicates return false. Registering also attaches
     * the shared trigger observer to triggerRepo, so trigger changes reach listeners as
     * notifyChange2(0).
     */
    fun addListener(listener: ShortcutChangeListener?): Boolean {
        if (listener == null) {
            return false
        }
        return if (!listeners.contains(listener)) {
            listeners.add(listener)
            if (listeners.isNotEmpty()) {
                triggerRepo.addChangeListener(getTriggerObserver())
            }
            true
        } else {
            false
        }
    }

    /**
     * Returns false for null or an unknown listener. The trigger observer is detached only when
     * the last listener leaves.
     */
    fun removeListener(listener: ShortcutChangeListener?): Boolean {
        if (listener == null) {
            return false
        }
        return if (listeners.contains(listener)) {
            listeners.remove(listener)
            if (listeners.isEmpty()) {
                triggerRepo.removeChangeListener(getTriggerObserver())
            }
            true
        } else {
            false
        }
    }

    /**
     * Each listener runs on a background thread through ThreadUtils, so callbacks are not in step
     * with the write, and one that throws cannot stop the others. The take-away id setting is then
     * rebuilt on the calling thread, which reads all type-2 shortcuts. Because
     * updateShortcutInternal calls this inside a transaction, that read happens inside it.
     */
    private fun notifyChange2(type: Int) {
        LogUtils2.logDebug("ShortcutRepo", "notifyChange: ")
        for (listener in listeners) {
            ThreadUtils.executeBackground { notifyListener(listener, type) }
        }
        updateTakeAwayIds()
    }

    /**
     * Exceptions from a listener are caught and logged, so a faulty listener cannot break the
     * background task or the others.
     */
    private fun notifyListener(listener: ShortcutChangeListener, type: Int) {
        try {
            listener.onShortcutChanged(type)
        } catch (e: Exception) {
            LogUtils2.logInfo("ShortcutRepo", "notifyChange e $listener", e)
        }
    }

    /**
     * Posts the provider notification on the IO thread 1000 ms later, not at once.
     */
    private fun notifyOneKeyChange() {
        ThreadUtils.postIoDelayed({
            notifyOneKeyShortcutsChange()
        }, 1000L)
    }

    /**
     * Notifies observers of the fixed manual-shortcut URI through the application's content
     * resolver. The null observer argument means no observer is excluded.
     */
    private fun notifyOneKeyShortcutsChange() {
        val contentResolver = BaseApplication.getApplication().contentResolver
        contentResolver.notifyChange(Uri.parse("content://com.coloros.shortcuts.provider/shortcut/manual"), null)
        LogUtils2.logDebug("ShortcutRepo", "notifyOneKeyShortcutsChangeIfInsertOrDelete")
    }

    /**
     * Decides, during restore, whether a backup shortcut duplicates a stored one. A name clash is
     * checked against the database through findAll. des and the new name are checked against
     * allShortcuts, which also holds entries accepted earlier in the same restore. Returns true
     * (skip) only for a clashing non-user shortcut that has a name or server id, no card, and a
     * matching des. Otherwise it returns false and may rename the shortcut.
     */
    private fun onCheckName(shortcut: Shortcut, allShortcuts: List<Shortcut>): Boolean {
        val realNameRepeat = findAll().find { it.realName == shortcut.realName } != null
        if (!realNameRepeat) {
            return false
        }
        val desRepeat = allShortcuts.find { it.des == shortcut.des } != null
        val isUserShortcut = shortcut.tag?.startsWith("user:") == true
        // User-tagged shortcuts never take this skip, even when their des repeats. They are
        // renamed below instead.
        if (!isUserShortcut && (!shortcut.name.isNullOrEmpty() || shortcut.idFromServer != 0) && !shortcut.checkCurrentShortcutHadCard() && desRepeat) {
            LogUtils2.logDebug("ShortcutRepo", "onCheckName skip preShortcut realName=${shortcut.realName} des=${shortcut.des} hasCard=${shortcut.checkCurrentShortcutHadCard()} tag=${shortcut.tag}")
            return true
        }
        if (isUserShortcut) {
            LogUtils2.logDebug("ShortcutRepo", "onCheckName bypass preShortcut for user shortcut realName=${shortcut.realName} desRepeat=$desRepeat tag=${shortcut.tag}")
        }
        // The template depends on the type: 2 uses the auto template, and any other type uses the
        // one-key template.
        var templateName: String = if (shortcut.type == 2) {
            ResourceUtil.getStringFromAny(StringResources.auto_rename_name_template)
        } else {
            ResourceUtil.getStringFromAny(StringResources.onekey_rename_name_template)
        }

        val customName = shortcut.customName
        // If the custom name already ends with the template, the new name is built from the
        // template itself. Otherwise it is built from realName, so repeated restores do not pile
        // template text onto the name.
        if (customName != null && customName.endsWith(templateName)) {
            shortcut.customName = ShortcutHelper.getDiscoveryShortcutRename(allShortcuts, templateName)
        } else {
            shortcut.customName = ShortcutHelper.getDiscoveryShortcutRename(allShortcuts, shortcut.realName)
        }

        return false
    }

    /**
     * Restores backup shortcuts. Each one is filtered, merged into a user-tagged match, or skipped
     * as a duplicate. Otherwise it is reset for insertion. Survivors are inserted together.
     * Returns the non-blank widget codes from every backup card and from every stored card after
     * insertion, in insertion order and without duplicates. A null list adds nothing, though
     * stored cards still contribute codes.
     */
    fun restoreShortcuts(shortcuts: List<Shortcut>?): Set<String> {
        val preShortcuts = findAll()
        val userTagMap = buildUserTagMap(preShortcuts)
        val allShortcuts = ArrayList<Shortcut>()
        val mergeShortcuts = ArrayList<Shortcut>()
        val refreshWidgetCodes = linkedSetOf<String>()
        allShortcuts.addAll(preShortcuts)
        shortcuts?.forEach { shortcut ->
            if (shortcut.needFilter()) {
                LogUtils2.logDebug("ShortcutRepo", "current need filter tasks=${shortcut.tasks}")
                return@forEach
            }
            // || short-circuits: a shortcut consumed by the widget-code merge is never
            // name-checked or renamed.
            if (mergeBackupWidgetCodes(shortcut, userTagMap) || onCheckName(shortcut, allShortcuts)) {
                return@forEach
            }
            resetAutoOpenIfUnmet(shortcut)
            // Ids are set to 0 so the database assigns new ones. The index of -1 is replaced in
            // mergeShortcuts before any insert.
            shortcut.id = 0
            shortcut.index = -1
            for (trigger in shortcut.triggers) {
                trigger.id = 0
            }
            for (task in shortcut.tasks) {
                task.id = 0
            }
            // Adjusts triggers before the shortcut joins allShortcuts, so later entries compare
            // against the adjusted version.
            reviseShortcutTriggers(shortcut)
            allShortcuts.add(shortcut)
            mergeShortcuts.add(shortcut)
        }
        // A second pass over every backup entry, including filtered and merged ones, so their
        // labels are still returned for refresh.
        shortcuts?.forEach { shortcut ->
            val labels = shortcut.shortcutCard?.labels ?: return@forEach
            refreshWidgetCodes += labels.filter { !it.isBlank() }
        }
        LogUtils2.logDebug(
            "ShortcutRepo",
            "restoreShortcuts backup=${shortcuts?.size ?: 0} needInsert=${mergeShortcuts.size} refreshWidgetCodes=${refreshWidgetCodes.size}"
        )
        mergeShortcuts(mergeShortcuts)
        // Reads back after insertion, so codes of stored shortcuts that the restore did not touch
        // are included too.
        findAll().forEach { shortcut ->
            val labels = shortcut.shortcutCard?.labels ?: return@forEach
            refreshWidgetCodes += labels.filter { !it.isBlank() }
        }
        LogUtils2.logDebug("ShortcutRepo", "restoreShortcuts refreshWidgetCodes size=${refreshWidgetCodes.size} codes=$refreshWidgetCodes")
        return refreshWidgetCodes
    }

    /**
     * Only type-2 shortcuts with autoOpenState on are checked. Auto-open is turned off when either
     * permission list is not empty, or when a task's app or task dependency fails on this device.
     */
    private fun resetAutoOpenIfUnmet(shortcut: Shortcut) {
        if (shortcut.type != 2 || !shortcut.autoOpenState) {
            return
        }
        val shortcutNoPermission = shortcut.shortcutNoGrantedPermission
        val registerAppNoPermission = shortcut.registerAppNoGrantedPermission
        val permissionSatisfied = shortcutNoPermission.isEmpty() && registerAppNoPermission.isEmpty()
        val dependencySatisfied =
            shortcut.checkTaskAppDependency(AppContext.context) && shortcut.checkTaskDependency(AppContext.context)
        if (!permissionSatisfied || !dependencySatisfied) {
            shortcut.autoOpenState = false
        }
    }

    /**
     * For each card whose mode has a blank cardDes, takes the non-blank description of the
     * shortcut found by info.columnIndex and applies it through trySetWidgetCode. Cards with no
     * shortcut, a blank description, or a failed set are left alone. Returns how many were fixed.
     */
    fun syncEmptyCardDescriptions(): Int {
        var count = 0
        CardRepo.getInstance().getAllShortcuts().forEach { info ->
            if (info.mode?.cardDes.isNullOrBlank()) {
                val shortcut = findById(info.columnIndex)
                val fallbackDescription = shortcut?.getDescription()?.takeIf { it.isNotBlank() }
                if (fallbackDescription != null &&
                    CardRepo.getInstance().trySetWidgetCode(info.columnIndex, fallbackDescription)
                ) {
                    count++
                }
            }
        }
        LogUtils2.logDebug("ShortcutRepo", "syncEmptyShortcutCardDescriptions fixed=$count")
        return count
    }

    /**
     * Updates shortcut rows only; tasks and triggers are not written. Listeners get the type of
     * the first shortcut, and only when the DAO reports at least one changed row.
     */
    fun updateShortcutsBatch(shortcuts: List<Shortcut>, notifyOneKey: Boolean): Int {
        if (shortcuts.isEmpty()) {
            LogUtils2.logDebug("ShortcutRepo", "Shortcut list is null or empty.")
            return 0
        }
        var affectedCount = shortcutDao.update(shortcuts)

        if (affectedCount > 0) {
            notifyChange2(shortcuts[0].type)
            if (notifyOneKey) {
                notifyOneKeyChange()
            }
        }
        LogUtils2.logDebug("ShortcutRepo", "update list done:$affectedCount")
        return affectedCount
    }

    fun clearAllPrivacy() {
        LogUtils2.logDebug("ShortcutRepo", "clearAllPrivacy: ")
        val allShortcuts = findAll()
        val appTaskSpecIds = listOf(
            24006,
            24001,
            24008,
            24009,
            23002
        )
        val triggerSpecIds = listOf(
            10018,
            10017,
            10014,
            10013
        )
        val updateShortcutIds = LinkedHashSet<Int>()
        val updateShortcuts = ArrayList<Shortcut>()
        for (shortcut in allShortcuts) {
            var hasUpdate = false
            for (task in shortcut.tasks) {
                if (task.specId in appTaskSpecIds) {
                    if (task.configSettingValues != null) {
                        task.configSettingValues = null
                        shortcut.needConfig = true
                        shortcut.configured = false
                        LogUtils2.logDebug(
                            "ShortcutRepo",
                            "clearAllPrivacy: taskId:${task.id} shortcutId:${shortcut.id}"
                        )
                        // The shortcut id is recorded so that clearPrivacyTrigger unregisters
                        // every trigger of this shortcut. Tasks are handled before triggers, which
                        // puts the id in the set in time.
                        updateShortcutIds.add(task.shortcutId)
                        hasUpdate = true
                    }
                }
            }
            // Every trigger is checked, not only those with a listed spec, because of the
            // shortcut-id check in clearPrivacyTrigger.
            for (trigger in shortcut.triggers) {
                LogUtils2.logDebug("ShortcutRepo", "shortcutTrigger ${trigger.id}")
                if (clearPrivacyTrigger(triggerSpecIds, trigger, shortcut, updateShortcutIds)) {
                    hasUpdate = true
                }
            }
            if (hasUpdate) {
                shortcut.des = shortcut.autoGenerateDes
                updateShortcuts.add(shortcut)
            }
        }
        updateShortcutsWithSpecs(updateShortcuts)
    }

    /**
     * Runs two separate checks. A trigger with a listed spec and a stored value either has its
     * value, registration and sceneId cleared, or, when the shortcut is temporary, the whole
     * shortcut is deleted through deleteById with its own transaction and notifications, and no
     * update is counted. Next, if a task of this shortcut was cleared earlier, the trigger is
     * unregistered and counted as an update.
     */
    private fun clearPrivacyTrigger(
        triggerSpecIds: List<Int>,
        trigger: ShortcutTrigger,
        shortcut: Shortcut,
        updateShortcutIds: MutableSet<Int>
    ): Boolean {
        var hasUpdate = false

        if (triggerSpecIds.contains(trigger.specId)) {
            if (trigger.configSettingValue != null) {
                if (!shortcut.isTemporary) {
                    trigger.configSettingValue = null
                    trigger.register = false
                    trigger.sceneId = 0
                    shortcut.needConfig = true
                    shortcut.configured = false
                    hasUpdate = true
                    LogUtils2.logDebug(
                        "ShortcutRepo",
                        "clearAllPrivacy: taskId:${trigger.id} shortcutId:${shortcut.id}"
                    )
                } else {
                    LogUtils2.logDebug(
                        "ShortcutRepo",
                        "clearAllPrivacy: delete temporary:${shortcut.id}"
                    )
                    deleteById(shortcut.id, 2)
                }
            }
        }

        if (updateShortcutIds.contains(trigger.shortcutId)) {
            trigger.register = false
            shortcut.needConfig = true
            shortcut.configured = false
            hasUpdate = true
        }

        return hasUpdate
    }

    /**
     * The read and write share one transaction. An unknown id changes nothing.
     */
    fun markRecordIsNew(id: Int, isNew: Boolean) {
        database.runInTransaction(Runnable { updateRecordIsNew(id, isNew) })
    }

    private fun updateRecordIsNew(id: Int, recordIsNew: Boolean) {
        val shortcut = shortcutDao.selectById(id)
        shortcut?.apply {
            this.recordIsNew = recordIsNew
            shortcutDao.updateShortcut(this)
        }
    }

    /**
     * Loads every shortcut and attaches its tasks, triggers and card, all inside one transaction.
     * A null result becomes an empty list.
     */
    fun findAll(): List<Shortcut> {
        return database.runInTransaction(Callable { loadAllShortcuts() }) ?: emptyList()
    }

    fun findAutoShortcuts(): List<Shortcut> {
        return findAllByType(2)
    }

    fun findManualShortcuts(): List<Shortcut> {
        return findAllByType(1)
    }

    /**
     * Unlike findAll, no card is attached. Returns null for an unknown id.
     */
    fun findById(id: Int): Shortcut? {
        return database.runInTransaction(Callable { loadById(id) })
    }

    /**
     * A null or empty tag returns null with no query.
     */
    fun findByTag(tag: String?): Shortcut? {
        if (tag != null && tag.isNotEmpty()) {
            return database.runInTransaction(Callable { loadByTag(tag) })
        }
        return null
    }

    /**
     * Loads and assembles like loadAllShortcuts, card included, but without a transaction around
     * the reads.
     */
    fun findByIds(ids: List<Int>): List<Shortcut> {
        val shortcuts = shortcutDao.selectByIds(ids)
        shortcuts.forEach {
            it.tasks = taskDao.findByShortcutId(it.id).toMutableList()
            it.triggers = triggerRepo.findByShortcutId(it.id).toMutableList()
            it.shortcutCard = CardRepo.getInstance().findShortcutById(it.id)
        }
        LogUtils2.logDebug("ShortcutRepo", "findShortcutsByIds done")
        return shortcuts
    }

    /**
     * Validation runs before the transaction. An invalid shortcut returns false and nothing is
     * written.
     */
    fun updateShortcut(shortcut: Shortcut): Boolean {
        if (!isShortcutValid(shortcut)) {
            LogUtils2.logWarning("ShortcutRepo", "update: Shortcut params is invalid")
            return false
        }
        return database.runInTransaction(Callable { updateShortcutInternal(shortcut) })
    }

    /**
     * Inserts each preload shortcut through insertUnsafe inside one transaction. Each one is
     * validated on its own.
     */
    fun updatePreloadShortcuts(preloadShortcuts: List<Shortcut>): Boolean {
        return database.runInTransaction(Callable { updatePreloadInternal(preloadShortcuts) })
    }

    /**
     * Collects every task and trigger before opening the transaction. An empty list returns false
     * and writes nothing. Unlike updateShortcut, there is no validation and no listener call.
     */
    fun updateShortcutsWithSpecs(shortcuts: List<Shortcut>): Boolean {
        if (shortcuts.isEmpty()) {
            LogUtils2.logWarning("ShortcutRepo", "update: shortcuts is empty")
            return false
        }
        val tasks = ArrayList<ShortcutTask>()
        val triggers = ArrayList<ShortcutTrigger>()
        for (shortcut in shortcuts) {
            tasks.addAll(shortcut.tasks)
            triggers.addAll(shortcut.triggers)
        }
        return database.runInTransaction(
            Callable {
                updateShortcutsWithSpecsInternal(shortcuts, tasks, triggers)
            }
        )
    }

    /**
     * Writes only the shortcut row after validation. Tasks and triggers are untouched, and no
     * listener is called.
     */
    fun updateShortcutOnly(shortcut: Shortcut) {
        LogUtils2.logDebug(
            "ShortcutRepo",
            "updateOnlyShortcut:${shortcut.name} ${shortcut.customName}"
        )
        if (!isShortcutValid(shortcut)) {
            LogUtils2.logWarning("ShortcutRepo", "updateOnlyShortcut: Shortcut params is invalid")
            return
        }
        shortcutDao.updateShortcut(shortcut)
    }

    /**
     * Replaces or inserts inside one transaction. Returns the id from insertUnsafe, or -1 on
     * failure.
     */
    fun saveShortcut(shortcut: Shortcut): Int {
        val shortcutId = database.runInTransaction(
            Callable { saveShortcutInternal(shortcut) }
        )
        return shortcutId
    }

    fun findAllCursor(): Cursor {
        LogUtils2.logDebug("ShortcutRepo", "findAllWithCursor")
        return shortcutDao.selectAllWithCursor()
    }

    /**
     * Strict query on table shortcut with no selection arguments. Empty strings are passed for
     * groupBy, having and limit.
     */
    fun queryWithCursor(
        projection: Array<out String>?,
        selection: String?,
        sortOrder: String?
    ): Cursor? {
        LogUtils2.logDebug("ShortcutRepo", "findWithCursor")
        val queryBuilder = SearchCursorProvider.strictBuilder("shortcut")
        return SearchCursorProvider.strictQuery(selection, null) {
            queryBuilder.buildQuery(projection, it, "", "", sortOrder, "")
        }
    }

    /**
     * Deletes the row, its triggers and its tasks in one transaction. After that it calls the
     * listeners with type 0, posts the one-key notification when removeOneKey is 1, deletes the
     * cards and sends the remote notification. These follow-ups run even when nothing was deleted.
     */
    fun deleteById(shortcutId: Int, removeOneKey: Int): Int {
        LogUtils2.logDebug("ShortcutRepo", "deleteById shortcutId:$shortcutId")
        val affectedCount = database.runInTransaction(
            Callable { deleteByIdInternal(shortcutId) }
        )
        notifyChange2(0)
        if (removeOneKey == 1) {
            notifyOneKeyChange()
        }
        CardRepo.getInstance().deleteShortcuts(listOf(shortcutId))
        NotificationUtil.remoteNotify(shortcutId)
        LogUtils2.logDebug("ShortcutRepo", "deleteById result done:$affectedCount")
        return affectedCount
    }

    /**
     * The batch form of deleteById: one transaction for every id, then the same follow-ups applied
     * to the whole list.
     */
    fun deleteByIds(shortcutIds: List<Int>, removeOneKey: Int): Int {
        LogUtils2.logDebug("ShortcutRepo", "deleteByIds shortcutIds:$shortcutIds")
        val affectedCount = database.runInTransaction(
            Callable { deleteByIdsInternal(shortcutIds) }
        )
        notifyChange2(0)
        if (removeOneKey == 1) {
            notifyOneKeyChange()
        }
        CardRepo.getInstance().deleteShortcuts(shortcutIds)
        NotificationUtil.remoteNotifyAll(shortcutIds.toMutableList())
        LogUtils2.logDebug("ShortcutRepo", "deleteByIds result done:$affectedCount")
        return affectedCount
    }

    /**
     * Writes the ids of type-2 shortcuts that have a task with spec 22005 to a Settings.Global
     * string, using the list's toString format. Example: "[3, 7]", or "[]" when there are none, so
     * the setting is always overwritten.
     */
    fun updateTakeAwayIds() {
        val allAutoShortcuts = findAutoShortcuts()
        val takeAwayShortcuts = ArrayList<Shortcut>()
        for (shortcut in allAutoShortcuts) {
            if (shortcut.tasks.any { it.specId == 22005 }) {
                takeAwayShortcuts.add(shortcut)
            }
        }
        val takeAwayShortcutIds = ArrayList<Int>()
        takeAwayShortcuts.forEach { takeAwayShortcutIds.add(it.id) }
        LogUtils2.logDebug("ShortcutRepo", "take away shortcutIds: $takeAwayShortcutIds")
        val contentResolver = AppContext.context.contentResolver
        Settings.Global.putString(
            contentResolver,
            "shortcut_take_away_auto_shortcut_ids",
            takeAwayShortcutIds.toString()
        )
    }

    private fun findAllByType(type: Int): List<Shortcut> {
        return database.runInTransaction(Callable { loadAllByType(type) }) ?: emptyList()
    }

    private fun getTriggerObserver(): ShortcutTriggerRepo.ChangeListener {
        return triggerObserver.value
    }

    /**
     * The observer only forwards to onTriggerChanged. It is built once, through the lazy field.
     */
    private fun createTriggerObserver(): ShortcutTriggerRepo.ChangeListener {
        return ShortcutTriggerRepo.ChangeListener {
            onTriggerChanged()
        }
    }

    /**
     * Both ensure calls run before the && is evaluated, so trigger specs are prepared even when
     * task specs are not ready.
     */
    private fun isSpecReady(taskSpecIds: Set<Int>, triggerSpecIds: Set<Int>): Boolean {
        val taskReady = taskSpecRepo.ensureSpecsForRestore(taskSpecIds)
        val triggerReady = triggerSpecRepo.ensureSpecsForRestore(triggerSpecIds)
        return taskReady && triggerReady
    }

    private fun onTriggerChanged() {
        LogUtils2.logDebug("ShortcutRepo", "IShortcutTriggerObserver onChange")
        notifyChange2(0)
    }

    /**
     * Maps each stored non-blank "user:" tag to its shortcut id. Ids of zero or less are left out.
     * When two shortcuts share a tag, toMap keeps the later one.
     */
    private fun buildUserTagMap(preShortcuts: List<Shortcut>): Map<String, Int> {
        return preShortcuts.mapNotNull { shortcut ->
            val tag = shortcut.tag?.takeIf {
                !it.isBlank() && it.startsWith("user:")
            }
            if (tag == null || shortcut.id <= 0) {
                null
            } else {
                tag to shortcut.id
            }
        }.toMap()
    }

    private fun getIdByTag(tag: String, userTagMap: Map<String, Int>): Int? {
        val cachedShortcutId = userTagMap[tag]
        if (cachedShortcutId != null && cachedShortcutId > 0) {
            return cachedShortcutId
        }
        return shortcutDao.selectByTag(tag)?.id?.takeIf { it > 0 }
    }

    /**
     * Writes the row, tasks and triggers, then calls the listeners with the shortcut's type.
     * Always returns true; a failure surfaces only as an exception from the DAOs.
     */
    private fun updateShortcutInternal(shortcut: Shortcut): Boolean {
        shortcutDao.updateShortcut(shortcut)
        taskDao.update(shortcut.tasks)
        triggerRepo.update(shortcut.triggers)

        LogUtils2.logDebug("ShortcutRepo", "update done: ${shortcut.id}")
        notifyChange2(shortcut.type)
        return true
    }

    /**
     * The shortcut rows are deleted first. The count returned covers only those rows, not the
     * triggers or tasks.
     */
    private fun deleteByIdsInternal(shortcutIds: List<Int>): Int {
        val affectedCount = shortcutDao.deleteByIds(shortcutIds)
        triggerRepo.deleteByShortcutIds(shortcutIds)
        taskDao.deleteByShortcutIds(shortcutIds)
        return affectedCount
    }

    private fun deleteByIdInternal(shortcutId: Int): Int {
        val affectedCount = shortcutDao.deleteById(shortcutId)
        triggerRepo.deleteByShortcutId(shortcutId)
        taskDao.deleteByShortcutId(shortcutId)
        return affectedCount
    }

    private fun updateShortcutsWithSpecsInternal(
        shortcuts: List<Shortcut>,
        tasks: List<ShortcutTask>,
        triggers: List<ShortcutTrigger>
    ): Boolean {
        shortcutDao.update(shortcuts)
        taskDao.update(tasks)
        triggerRepo.update(triggers)
        LogUtils2.logDebug("ShortcutRepo", "update done: size=${shortcuts.size}")
        return true
    }

    /**
     * Per-item insert failures return -1 and are ignored, so this always reports true.
     */
    private fun updatePreloadInternal(preloadShortcuts: List<Shortcut>): Boolean {
        for (preload in preloadShortcuts) {
            insertUnsafe(preload)
        }
        LogUtils2.logDebug("ShortcutRepo", "updatePreload done")
        return true
    }

    /**
     * For an existing id, validation comes first. Invalid input returns -1 without deleting
     * anything. A valid shortcut has its old row, triggers and tasks deleted and is inserted again
     * through insertUnsafe, which validates again and stamps the returned id. An id of 0 or less
     * goes straight to insertion.
     */
    private fun saveShortcutInternal(shortcut: Shortcut): Int {
        LogUtils2.logDebug("ShortcutRepo", "save id:${shortcut.id}")
        val shortcutId = shortcut.id
        if (shortcutId > 0) {
            if (!isShortcutValid(shortcut)) {
                LogUtils2.logWarning("ShortcutRepo", "save invalid shortcut:$shortcut")
                return -1
            }
            shortcutDao.deleteById(shortcutId)
            triggerRepo.deleteByShortcutId(shortcut.id)
            taskDao.deleteByShortcutId(shortcut.id)
        }
        return insertUnsafe(shortcut)
    }

    /**
     * Like loadAllShortcuts, but filtered by type and with no card attached.
     */
    private fun loadAllByType(type: Int): List<Shortcut> {
        val shortcuts = shortcutDao.selectAllByType(type)
        shortcuts.forEach {
            it.tasks = taskDao.findByShortcutId(it.id).toMutableList()
            it.triggers = triggerRepo.findByShortcutId(it.id).toMutableList()
        }
        LogUtils2.logDebug("ShortcutRepo", "findAll done:$type")
        return shortcuts
    }

    private fun loadById(id: Int): Shortcut? {
        val shortcut = shortcutDao.selectById(id)
        shortcut?.apply {
            triggers = triggerRepo.findByShortcutId(id).toMutableList()
            tasks = taskDao.findByShortcutId(id).toMutableList()
        }
        LogUtils2.logDebug("ShortcutRepo", "findById done: $id")
        return shortcut
    }

    private fun loadByTag(tag: String): Shortcut? {
        val shortcut = shortcutDao.selectByTag(tag)
        shortcut?.apply {
            triggers = triggerRepo.findByShortcutId(id).toMutableList()
            tasks = taskDao.findByShortcutId(id).toMutableList()
        }
        LogUtils2.logDebug("ShortcutRepo", "getByTag done: $tag")
        return shortcut
    }

    private fun loadAllShortcuts(): List<Shortcut> {
        val shortcuts = shortcutDao.selectAll()
        shortcuts.forEach {
            it.tasks = taskDao.findByShortcutId(it.id).toMutableList()
            it.triggers = triggerRepo.findByShortcutId(it.id).toMutableList()
            it.shortcutCard = CardRepo.getInstance().findShortcutById(it.id)
        }
        LogUtils2.logDebug("ShortcutRepo", "getAllShortcuts done")
        return shortcuts
    }

    /**
     * The holder object is created on first access from getInstance, so the JVM's class
     * initialisation makes the single ShortcutRepo lazily and once.
     */
    private object SingletonHolder {
        val repo = ShortcutRepo()
    }

    /**
     * 捷径更新监听器接口
     */
    interface ShortcutChangeListener {

        /**
         * 更新回调方法
         *
         * @param type 更新的类型
         */
        fun onShortcutChanged(type: Int)
    }
}
