/*
 * Scene-service listener that turns an incoming Bundle into lists of shortcut ids and hands them
 * to ShortcutWorkManager. handleBySelfInWorkThread clears both id lists and then fills them. With
 * basic trigger support it reads them from the bundle's shortcutIds and recoveredShortcutIds
 * entries; without it, it looks up registered triggers by scene id. It then starts the work and
 * calls finish. The two lists are instance state reused across calls, so they are cleared at the
 * start of each call and copied before coroutines receive them.
 */
package com.coloros.shortcuts.register.sceneservice.sceneprocessor

import android.os.Bundle
import com.coloros.sceneservice.dataprovider.bean.SceneStatusInfo
import com.coloros.sceneservice.sceneprovider.sceneprocessor.AbsSceneProcessor
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.framework.data.RecoveredShortcutIdsMap
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.service.ShortcutWorkManager
import com.coloros.shortcuts.utils.NotificationUtil
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 模型服务监听器
 */
open class SceneProcessor(originSceneId: Int) :
    AbsSceneProcessor(originSceneId) {
    /**
     * Ids to run normally; filled during each call and cleared at its start.
     */
    private val validShortcutIds = mutableListOf<Int>()

    /**
     * Ids to run in recover mode, passed to enqueue with true.
     */
    private val recoverShortcutIds = mutableListOf<Int>()

    companion object {
        private const val TAG = "AbsSceneProcessor"
    }

    /**
     * Gson target for the scene status's extra JSON; it holds the previous status used to detect a
     * transition.
     */
    class ExtraData {
        var lastSceneStatus: SceneStatusInfo? = null
    }

    init {
        LogUtils2.i(TAG, "onCreate $originSceneId")
    }

    /**
     * Gate for the path without basic trigger support; the base class accepts every bundle, and
     * subclasses may override it to ignore some.
     */
    protected open fun shouldHandleBundle(data: Bundle): Boolean {
        return true
    }

    /**
     * Returns the shortcut even when it is unavailable and only logs that case, so callers must
     * check availability themselves.
     */
    private fun getShortcut(id: Int): Shortcut? {
        val shortcut = ShortcutRepo.getInstance().findById(id)
        if (shortcut != null && !shortcut.available) {
            LogUtils2.e(TAG, "do not find shortcut id#$id")
        }
        if (LogUtils2.isLoggable()) {
            LogUtils2.i(TAG, "ShortcutId:$id  ${shortcut?.realName}")
        }
        return shortcut
    }

    override fun handleBySelfInWorkThread(data: Bundle) {
        LogUtils2.d(TAG, "handleBySelfInWorkThread")
        validShortcutIds.clear()
        recoverShortcutIds.clear()
        if (FeatureUtils.getSupportTriggerBasic()) {
            val shortcutIds = data.getIntegerArrayList("shortcutIds")
                ?: emptyList()

            val recoverShortcutIdsMap: RecoveredShortcutIdsMap? =
                ShortcutGsonUtil.fromJson(
                    data.getString("recoveredShortcutIds"),
                    RecoveredShortcutIdsMap::class.java
                )
            // Keeps only the map keys whose entry passes shouldRecoverEntry; the temporary map
            // exists just to collect those keys. A null parse result or null map leaves the list
            // null, and nothing is recovered.
            val recoverShortcutIds: List<Int>? = recoverShortcutIdsMap?.map?.run {
                mutableMapOf<Int, List<Int>>().apply {
                    for (item in this@run) {
                        LogUtils2.d(TAG, "recover entry $item")
                        if (shouldRecoverEntry(item)) {
                            put(item.key, item.value)
                        }
                    }
                }.keys.toList()
            }
            LogUtils2.d(
                TAG,
                "dispatchToSceneClientByNewSubscription validShortIds:${shortcutIds} recoverShortcutIds ${recoverShortcutIds}"
            )
            if (shortcutIds.isNotEmpty()) {
                validShortcutIds.addAll(shortcutIds)
            }
            if (!recoverShortcutIds.isNullOrEmpty()) {
                this.recoverShortcutIds.addAll(recoverShortcutIds)
            }
        } else {
            if (shouldHandleBundle(data)) {
                // Paired scene ids are collected only on a fresh activation; the collect call
                // after this block runs for every bundle that passes shouldHandleBundle.
                if (isSceneBecameActive(data)) {
                    // 同时收集关联场景的快捷指令
                    when (a) {
                        30033 -> collectShortcutIds(30035)
                        30034 -> collectShortcutIds(30036)
                        else -> {
                        }
                    }
                    LogUtils2.d(TAG, "handleBySelfInWorkThread around shortcutIds:${validShortcutIds}")
                }
                collectShortcutIds(a)

            }
        }
        // Runs on both paths even when nothing was collected, because startShortcutWorkManager
        // skips empty lists itself.
        startShortcutWorkManager()
        finish()
    }

    /**
     * Recovers a shortcut only when it is available, of type 2, auto-open, supports backout and
     * has run, and only when showRecoverNotification returns false. When a notification is shown,
     * the id is left out of the automatic recover list.
     */
    private fun shouldRecoverEntry(entry: Map.Entry<Int, List<Int>>): Boolean {
        getShortcut(entry.key)?.let { shortcut ->
            val canRun =
                shortcut.available && shortcut.type == 2 && shortcut.autoOpenState && shortcut.getBackout() && shortcut.hadRun
            LogUtils2.d(TAG, "shortcut is canRun = $canRun")
            if (canRun && !NotificationUtil.showRecoverNotification(shortcut, entry.value)) {
                //不弹窗
                return true
            }
        }
        return false
    }

    /**
     * True only when the current status is 2 and the previous status in the extra data is 0.
     * Missing data, a null parse or any thrown error gives false.
     */
    private fun isSceneBecameActive(data: Bundle): Boolean {
        return try {
            val value = data.getString("scene_status_data")
            if (!value.isNullOrEmpty()) {
                val sceneStatusInfo: SceneStatusInfo =
                    ShortcutGsonUtil.fromJson(
                        value,
                        SceneStatusInfo::class.java
                    ) ?: return false
                val extraData = ShortcutGsonUtil.fromJson(
                    sceneStatusInfo.mExtraData,
                    ExtraData::class.java
                )
                val last = extraData?.lastSceneStatus
                last != null && sceneStatusInfo.mSceneStatus == 2 && last.mSceneStatus == 0
            } else false
        } catch (e: Throwable) {
            LogUtils2.d(TAG, "not has scene status info")
            false
        }
    }

    private fun startShortcutWorkManager() {
        if (validShortcutIds.isNotEmpty()) {
            // Copies the list so the coroutine is unaffected when the next call clears
            // validShortcutIds.
            val ids = validShortcutIds.toMutableList()
            ShortcutsScope.launch {
                withContext(Dispatchers.IO) {
                    ShortcutWorkManager.enqueue(ids)
                }
            }
        }
        if (recoverShortcutIds.isNotEmpty()) {
            val ids = recoverShortcutIds.toMutableList()
            ShortcutsScope.launch {
                withContext(Dispatchers.IO) {
                    ShortcutWorkManager.enqueue(ids, true)
                }
            }
        }
    }

    /**
     * Adds the shortcutId of each trigger that is registered and available; duplicates are kept,
     * e.g. two triggers of one shortcut add its id twice.
     */
    private fun collectShortcutIds(sceneId: Int) {
        val triggers = ShortcutTriggerRepo.getInstance().findBySceneId(sceneId)
        if (triggers.isNotEmpty()) {
            for (trigger in triggers) {
                if (trigger.register && trigger.available) {
                    validShortcutIds.add(trigger.shortcutId)
                }
            }
        }
    }
}
