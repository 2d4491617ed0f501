/*
 * Loads trigger and task specs on an IO coroutine and keeps a "spec ready" preference in step with
 * the result. asyncLoadAll hands off to innerLoadAll, which clears the flag, loads triggers and
 * then tasks, and sets the flag again only if neither load failed. Setting the flag to true also
 * writes the preload shortcuts, so any shortcuts are written before the callback runs.
 */
package com.coloros.shortcuts.framework.service.loader

import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.AutoInstructionCenterRepo
import com.coloros.shortcuts.framework.db.repo.OneInstructionCenterRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShortcutMetaDataLoader {
    /**
     * innerLoadAll treats only FAIL as failure, so NONE counts the same as SUCCESS.
     */
    enum class State {
        NONE,
        FAIL,
        SUCCESS
    }

    companion object {
        private const val TAG = "ShortcutMetaDataLoader"
    }

    /**
     * Merges the one-key preload list and then the auto preload list into one update; a thrown
     * exception is logged and treated as false.
     */
    private fun addPreloadShortcuts() {
        LogUtils.logDebug(TAG, "addPreloadShortcuts")
        val shortcuts = mutableListOf<Shortcut>()
        shortcuts.addAll(OneInstructionCenterRepo.instance.newPreloadShortcuts)
        shortcuts.addAll(AutoInstructionCenterRepo.getNewPreloadShortcuts())
        val result = try {
            ShortcutRepo.getInstance().updatePreloadShortcuts(shortcuts)
        } catch (e: Exception) {
            LogUtils.logInfo(TAG, "addPreloadShortcuts fail", e)
            false
        }
        // The preference flags and versions are written only when the update returns true, so a
        // failed or thrown update leaves them unchanged.
        if (result) {
            SpUtils.putValueAsync("shortcut", "first_time", false)
            SpUtils.putValueAsync("shortcut", "key_preload_one_key_shortcut_version",
                2)
            SpUtils.putValueAsync("auto_instcution_sp",
                "key_default_shortcut_added", true)
            SpUtils.putValueAsync("auto_instcution_sp", "key_preload_auto_shortcut_version",
                2)
        }
    }

    /**
     * 加载一键任务与触发器的数据库
     *
     * @param result 加载结果
     */
    private fun innerLoadAll(result: Consumer<Boolean>?) {
        LogUtils.logDebug(TAG, "innerLoadAll")
        var success: Boolean
        var taskState: State
        // Clears the flag first, so it reads false while loading and stays false if either load
        // fails.
        setSpecReady(false)
        // 加载触发器
        val triggerState = TriggerSpecRepository.getInstance().loadTriggers()
        // 加载任务
        taskState = TaskSpecRepo.getInstance().loadTasksFromXml()
        LogUtils.logDebug(TAG, "innerLoadAll triggerState#" + triggerState.name + " taskState#" +
                taskState.name)
        // Example: triggers NONE and tasks SUCCESS gives true, while any FAIL gives false.
        success = triggerState != State.FAIL && taskState != State.FAIL
        if (success) {
            setSpecReady(true)
        }
        // Runs on the IO coroutine thread; a null callback is skipped.
        result?.accept(success)
    }

    /**
     * 设置SpecReady
     *
     * @param ready 是否Ready
     */
    private fun setSpecReady(ready: Boolean) {
        SpUtils.putValueAsync("shortcut", "PREF_KEY_SPEC_READY", ready)
        // Only a true value adds preload shortcuts, so a failed load never writes them.
        if (ready) {
            addPreloadShortcuts()
        }
    }

    /**
     * 异步加载触发器和任务
     */
    fun asyncLoadAll(result: Consumer<Boolean>?) {
        // Returns at once, and the whole load runs on Dispatchers.IO in ShortcutsScope.
        ShortcutsScope.launch(Dispatchers.IO) {
            innerLoadAll(result)
        }
    }
}
