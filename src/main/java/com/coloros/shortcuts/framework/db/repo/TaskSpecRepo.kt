/*
 * Manages task spec rows and keeps them in step with the bundled XML task definitions.
 * loadTasksFromXml compares the XML version with the one saved in preferences. When they differ,
 * reloadTaskSpecsFromXml parses the XML, keeps the valid specs and writes them with replaceAll,
 * and it saves the new version only if no write reported a negative id. ensureSpecsForRestore
 * builds on this and forces a reload when specs needed for a restore are still missing, while the
 * getters run a DAO query on every access.
 */
package com.coloros.shortcuts.framework.db.repo

import android.database.Cursor
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.framework.XmlResources
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.service.loader.ShortcutMetaDataLoader
import com.coloros.shortcuts.utils.ListUtils
import app.db.proxy.TaskSpecDao
import meta.MetaParser
import meta.TaskMetaItem

class TaskSpecRepo private constructor() {
    private val taskSpecDao: TaskSpecDao = AppDbManager.getInstance().getTaskSpecDao()

    /**
     * The steps escalate. An empty set returns true, and so does the case where every id is
     * already present. Otherwise it runs a normal version-checked load and rechecks, then does a
     * forced reload that ignores the saved version, but only when that load returned NONE or FAIL.
     * For example, if the saved version equals the XML version but spec rows were lost, the load
     * returns NONE and the forced reload rewrites the specs. If the load returned SUCCESS and ids
     * are still missing, no forced reload runs and false is returned.
     */
    fun ensureSpecsForRestore(requiredIds: Set<Int>): Boolean {
        if (requiredIds.isEmpty()) {
            return true
        }
        if (requiredIds.all { getTaskSpecById(it) != null }) {
            return true
        }

        val loadState = loadTasksFromXml()
        LogUtils2.logDebug(TAG, "ensureSpecsForRestore loadTask state=${loadState.name}, missing=$requiredIds")
        if (requiredIds.all { getTaskSpecById(it) != null }) {
            return true
        }

        if (loadState == ShortcutMetaDataLoader.State.NONE || loadState == ShortcutMetaDataLoader.State.FAIL) {
            val parser = MetaParser<TaskMetaItem>(BaseApplication.getContext(), "task")
            parser.setXmlResId(XmlResources.tasks)
            val version = parser.readVersion()
            // A null version means the XML version could not be read, so the forced reload is
            // skipped and counted as FAIL.
            val forcedState = if (version != null) {
                reloadTaskSpecsFromXml(parser, version)
            } else {
                LogUtils2.logVerbose(TAG, "ensureSpecsForRestore missing xml task spec version")
                ShortcutMetaDataLoader.State.FAIL
            }
            LogUtils2.logNotice(TAG, "ensureSpecsForRestore force reloadTaskSpecsFromXml state=${forcedState.name}")
        }

        val resolved = requiredIds.all { getTaskSpecById(it) != null }
        if (!resolved) {
            LogUtils2.logVerbose(TAG, "ensureSpecsForRestore still missing task specs: $requiredIds")
        }
        return resolved
    }

    /**
     * Returns an open Cursor from the DAO, and the caller must close it.
     */
    val allTasksCursor: Cursor
        get() {
            LogUtils2.logDebug(TAG, "findAllWithCursor")
            return taskSpecDao.selectAllWithCursor()
        }

    fun getTaskSpecById(specId: Int): TaskSpec? {
        LogUtils2.logDebug(TAG, "findById: $specId")
        return taskSpecDao.selectById(specId)
    }

    fun loadTasksFromXml(): ShortcutMetaDataLoader.State {
        var state = ShortcutMetaDataLoader.State.NONE
        val metaParser = MetaParser<TaskMetaItem>(BaseApplication.getContext(), "task")
        metaParser.setXmlResId(XmlResources.tasks)
        val version = metaParser.readVersion()
        val oldestVersion = PrefUtil.getString("shortcut", "xml_task_spec_version", "0")
        LogUtils2.logDebug(TAG, "loadTask from $oldestVersion to $version")
        // A reload happens only when the XML has a version and it differs from the saved one,
        // which falls back to "0". Otherwise the state stays NONE, which ensureSpecsForRestore
        // treats as a cue to force a reload.
        if (version != null && oldestVersion != version) {
            state = reloadTaskSpecsFromXml(metaParser, version)
        }
        return state
    }

    /**
     * Spec 23002 is the only spec whose revocable flag follows
     * FeatureUtils.isOplusOs33Plus(). When that row is absent, an empty list is passed and
     * saveTaskSpecs makes no DAO call.
     */
    fun refreshRevocableSpec() {
        val specs = ArrayList<TaskSpec>()
        val revocableSpec = getTaskSpecById(23002)
        if (revocableSpec != null) {
            revocableSpec.revocable = FeatureUtils.isOplusOs33Plus()
            specs.add(revocableSpec)
        }
        saveTaskSpecs(specs)
    }

    val availableAutoTasks: List<TaskSpec>
        get() {
            LogUtils2.logDebug(TAG, "selectAllAvailableAutoTasks: ")
            return taskSpecDao.selectAllOrdered()
        }

    val availableOneInstructionTasks: List<TaskSpec>
        get() {
            LogUtils2.logDebug(TAG, "selectAllAvailableOneInstructionTasks: ")
            return taskSpecDao.selectAllForTrigger()
        }

    val allTasks: List<TaskSpec>
        get() {
            LogUtils2.logDebug(TAG, "selectAllTasks: ")
            return taskSpecDao.selectAll()
        }

    fun saveTaskSpecs(taskSpecs: List<TaskSpec>) {
        LogUtils2.logDebug(TAG, "update list")
        if (!taskSpecs.isEmpty()) {
            taskSpecDao.deleteByIds(taskSpecs)
        }
    }

    fun updateAllTaskSpecs(taskSpecs: List<TaskSpec>): LongArray {
        LogUtils2.logDebug(TAG, "updateAll list: ")
        if (taskSpecs.isEmpty()) {
            return ListUtils.createNegativeLongArray(0)
        }
        return taskSpecDao.replaceAll(taskSpecs)
    }

    private fun reloadTaskSpecsFromXml(taskParser: MetaParser<TaskMetaItem>, version: String): ShortcutMetaDataLoader.State {
        val taskMetaDataList = taskParser.readItems(TaskMetaItem::class.java)
        val taskSpecs = ArrayList<TaskSpec>()
        for (taskMetaItem in taskMetaDataList) {
            // Items without a taskSpec are skipped silently, and invalid specs are only logged, so
            // neither is written.
            taskMetaItem.taskSpec?.let { task ->
                if (task.isValid()) {
                    taskSpecs.add(task)
                } else {
                    LogUtils2.logDebug(TAG, "reloadTaskSpecsFromXml invalid task spec:$task")
                }
            }
        }
        LogUtils2.logDebug(TAG, "reloadTaskSpecsFromXml newTasks = $taskSpecs")
        val longArray = updateAllTaskSpecs(taskSpecs)
        // Runs after the write and before the result check, so it happens even when the reload
        // ends as FAIL.
        refreshRevocableSpec()
        // Any negative id from replaceAll marks the reload as failed. The version pref is then not
        // written, so the next loadTasksFromXml still sees a mismatch and tries again.
        for (id in longArray) {
            if (id < 0) {
                LogUtils2.logDebug(TAG, "reloadTaskSpecsFromXml failure")
                return ShortcutMetaDataLoader.State.FAIL
            }
        }
        PrefUtil.putValueAsync("shortcut", "xml_task_spec_version", version)
        LogUtils2.logDebug(TAG, "reloadTaskSpecsFromXml success version=$version")
        return ShortcutMetaDataLoader.State.SUCCESS
    }

    companion object {
        private const val TAG = "TaskSpecRepo"

        fun getInstance(): TaskSpecRepo = InstanceHolder.INSTANCE
    }

    private object InstanceHolder {
        val INSTANCE = TaskSpecRepo()
    }
}
