/*
 * Turns a shortcut's triggers, tasks and flags into string maps and reports them through
 * StatisticsUtils under an event id. reportCommonShortcut runs its map builder inside SafeRunner.
 * The auto-create and manual-operation reports call StatisticsUtils directly.
 */
package com.coloros.shortcuts.utils

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SafeRunner
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import java.util.HashMap

/**
 * 捷径统计工具类
 */
object ShortcutStatisticsUtils {
    /**
     * 上报捷径相关统计
     * @param shortcut 捷径对象实体
     * @param eventId 事件ID
     */
    @JvmStatic
    fun reportCommonShortcut(
        shortcut: Shortcut,
        eventId: String,
        extraInfo: Map<String, String>? = null
    ) {
        SafeRunner.runSafely("ShortCutStatisticsUtils", "onCommonShortcut error") {
            sendCommonShortcutStats(extraInfo, shortcut, eventId)
        }
    }

    private fun sendCommonShortcutStats(
        extraInfo: Map<String, String>?,
        shortcut: Shortcut,
        eventId: String
    ) {
        // Caller extras go in first, so the fixed keys name, trigger, action and switch overwrite
        // any extra entry with the same key.
        val statisticParam = HashMap<String, String>()
        extraInfo?.let {
            statisticParam.putAll(it)
        }
        // 上报捷径名
        statisticParam["name"] = "${shortcut.realName}:${shortcut.name}"
        // 触发器
        val triggerSb = StringBuilder()
        // Each spec id is followed by a semicolon: trigger ids 101 and 205 give "101;205;", and no
        // triggers give an empty string.
        shortcut.triggers.run {
            if (isNotEmpty()) {
                this.forEach {
                    triggerSb.append(it.specId).append(";")
                }
            }
        }
        statisticParam["trigger"] = triggerSb.toString()
        // 动作
        val taskSb = StringBuilder()
        shortcut.tasks.run {
            if (isNotEmpty()) {
                this.forEach {
                    taskSb.append(it.specId).append(";")
                }
            }
        }
        statisticParam["action"] = taskSb.toString()
        // 开关状态
        statisticParam["switch"] = shortcut.autoOpenState.toString()
        // 记录
        StatisticsUtils.reportCommon(eventId, statisticParam)
        LogUtils2.logDebug("ShortCutStatisticsUtils", "onCommonShortcut eventId = $eventId")
    }

    /**
     * 上报自动捷径创建数据
     * @param from 来源
     * @param shortcut 捷径对象
     */
    @JvmStatic
    fun reportAutoShortcutCreate(from: String, shortcut: Shortcut) {
        val map = HashMap<String, String>()
        map["from"] = from

        // The id list is sent in its toString form, e.g. "[101, 205]", and triggerNum holds the
        // count, here 2.
        val triggers = arrayListOf<Int>()
        shortcut.triggers.forEach { item ->
            triggers.add(item.specId)
        }
        map["triggers"] = triggers.toString()
        map["triggerNum"] = triggers.size.toString()

        val tasks = arrayListOf<Int>()
        shortcut.tasks.forEach { item ->
            tasks.add(item.specId)
        }
        map["tasks"] = tasks.toString()
        map["taskNum"] = tasks.size.toString()

        // Recover code: 0 when recovery is unsupported, 1 when recoveredType is 0, otherwise 2
        // when revocation is set and 3 when it is not; recoveredType is checked before revocation.
        val recover = if (shortcut.supportRecover) {
            if (shortcut.recoveredType == 0) {
                1
            } else if (shortcut.revocation) {
                2
            } else {
                3
            }
        } else 0
        map["recover"] = recover.toString()
        map["recoverNotification"] = if (shortcut.isShowRecoveredNotification) "1" else "0"
        StatisticsUtils.reportCommon("event_auto_shortcut_create", map)
    }

    /**
     * 上报手动捷径的操作
     * @param type 操作类型
     * @param from 操作来源
     * @param shortcut 捷径对象
     */
    @JvmStatic
    fun reportManualShortcutOperation(type: Int, from: String, shortcut: Shortcut) {
        val map = HashMap<String, String>()
        map["type"] = type.toString()
        map["from"] = from
        // Only task ids are sent, as a list string under the key task, with no count.
        val tasks = arrayListOf<Int>()
        shortcut.tasks.forEach { item ->
            tasks.add(item.specId)
        }
        map["task"] = tasks.toString()
        StatisticsUtils.reportCommon("event_manual_shortcut_operation", map)
    }
}
