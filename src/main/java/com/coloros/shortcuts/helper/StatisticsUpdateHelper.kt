package com.coloros.shortcuts.helper

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.base.utils.StatisticsCountWorker
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.AutoInstructionCenterRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.oplus.drs.statistics.OplusTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 埋点上传工具类
 */
object StatisticsUpdateHelper {

    /** 预置一句话指令 */
    private var defaultShortcuts: List<Shortcut>? = null

    /**
     * 初始化统计数据
     */
    @JvmStatic
    fun initStatisticsData() {
        // The app id and enable flag are passed once at startup, before any report below runs.
        OplusTrack.getInstance("YOUR_APP_ID")
            .init(AppContext.getContext(), true)
        // The work runs on the IO dispatcher because waitReady blocks until sync finishes and the
        // preload lookup reads storage.
        ShortcutsScope.launch(Dispatchers.IO) {
            StatisticsCountWorker.startWork()
            // 等待信息同步完成
            // 进行是否是预置一句话的判断，用来区分上传的是否是预置指令
            ShortcutSyncManager.getInstance().waitReady()
            // Until this assignment, isDefaultShortcut sees null and treats every shortcut as not
            // preset.
            defaultShortcuts = AutoInstructionCenterRepo.getAllPreloadShortcuts()
            // The activation and base-info reports run on this coroutine in order. The summary
            // report starts its own coroutine and can finish after this block returns.
            reportBreenoActivation()
            reportBaseInfo()
            reportShortcutSummaryInfo()
        }
    }

    /**
     * 区分一句话是否是预置指令,一旦出错，直接返回false
     * @param shortcut 指令
     */
    @JvmStatic
    fun isDefaultShortcut(shortcut: Shortcut?): Boolean {
        // A call made before initStatisticsData loads the preset list always returns false.
        if (shortcut == null ||
            defaultShortcuts == null
        ) {
            return false
        }
        try {
            // Only the name is compared, so a user shortcut that has a preset's name also counts
            // as preset.
            defaultShortcuts?.forEach {
                if (it.name == shortcut.name) {
                    return true
                }
            }
        } catch (e: Exception) {
            LogUtils.logError("StatisticsUpdateHelper", "isDefaultShortcut e ${e.message}")
        }
        return false
    }

    /**
     * 上报基本信息
     */
    private fun reportBaseInfo() {
        // 通知权限开状态上传
        val hasPermission = ContextCompat.checkSelfPermission(
            AppContext.getContext(),
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
        val params: MutableMap<String, String> = HashMap()
        params["notification"] = if (hasPermission) "1" else "0"
        StatisticsUtils.reportCommon("event_base_info", params)
    }

    /**
     *
     * 上报指令配置汇总信息
     * 条件：距上次上报超过1天时发起上报
     */
    private fun reportShortcutSummaryInfo() {
        LogUtils.logDebug("StatisticsUpdateHelper", "reportShortcutSummaryInfo ")
        ShortcutsScope.launch(Dispatchers.IO) {
            // 距上次上报超过1天才上报
            if (TimeUtils.moreThanXDays("last_shortcut_summary_info", 1)) {
                // The timestamp below is written even if building or reporting throws, so a failed
                // summary is not retried for another day.
                try {
                    val manualInfo: List<OneKeyShortcutState> = buildOneKeyShortcutStates()
                    val autoInfo: List<AutoShortcutState> = buildAutoShortcutStates()

                    // LinkedHashMap keeps insertion order, so onekey_state comes before auto_state
                    // when the values are joined.
                    val params: MutableMap<String, String> = LinkedHashMap()
                    // The backslash escapes the dollar sign, so the separator is the literal text
                    // "$0" and not a string template.
                    params["onekey_state"] = StatisticsUtils.joinStatStrings(
                        manualInfo,
                        "\$0",
                        "|"
                    )
                    params["auto_state"] = StatisticsUtils.joinStatStrings(
                        autoInfo,
                        "\$0",
                        "|"
                    )
                    val paramMap: MutableMap<String, String> = HashMap()
                    paramMap["param"] = StatisticsUtils.joinValues(params, "\$\$")
                    StatisticsUtils.reportCommon("event_shortcut_summary_info", paramMap)
                } catch (e: Exception) {
                    LogUtils.logError("StatisticsUpdateHelper", "updateOneInstruction e ${e.message}")
                }
                SpUtils.putValueAsync(
                    "shortcut",
                    "last_shortcut_summary_info",
                    System.currentTimeMillis()
                )
            }
            LogUtils.logDebug("StatisticsUpdateHelper", "reportShortcutSummaryInfo after upload")
        }
    }

    /**
     * 上报一句话激活埋点，只上报一次
     */
    private fun reportBreenoActivation() {
        // 用来判断是否上报过了
        val hasUpdateBoolean =
            SpUtils.getBoolean(
                "shortcut",
                "event_activate_breeno_shortcut",
                false
            )
        // 如果没有上报过，那么就开始上报
        if (!hasUpdateBoolean) {
            // The flag is written only after this call returns. If the call throws, the flag stays
            // false and activation is reported again on the next init.
            StatisticsUtils.reportCommon(
                "event_activate_breeno_shortcut"
            )
            SpUtils.putValueAsync(
                "shortcut",
                "event_activate_breeno_shortcut",
                true
            )
        }
    }


    /**
     * 构建手动指令列表信息
     * @return 手动指令状态信息
     */
    private fun buildOneKeyShortcutStates(): List<OneKeyShortcutState> {
        val manualShortcuts = ShortcutRepo.getInstance().findManualShortcuts()
        val manualInfo = mutableListOf<OneKeyShortcutState>()
        manualShortcuts.forEach { shortcut: Shortcut ->
            val taskSpecIds = shortcut.tasks.map { it.specId }
            manualInfo.add(OneKeyShortcutState(shortcut.realName, taskSpecIds))
        }
        return manualInfo
    }

    /**
     * 构建自动指令列表信息
     * @return 自动指令状态信息
     */
    private fun buildAutoShortcutStates(): List<AutoShortcutState> {
        val autoShortcuts = ShortcutRepo.getInstance().findAutoShortcuts()
        val autoInfo = mutableListOf<AutoShortcutState>()
        autoShortcuts.forEach { autoShortcut: Shortcut ->
            val triggerSpecIds = autoShortcut.triggers.map { it.specId }
            // An open automation maps to 1, and every other automation maps to 2.
            val state = if (autoShortcut.autoOpenState) 1 else 2
            val taskSpecIds = autoShortcut.tasks.map { it.specId }
            autoInfo.add(AutoShortcutState(autoShortcut.realName, state, triggerSpecIds, taskSpecIds))
        }
        return autoInfo
    }

    /**
     * 删除指令信息
     */
    class ShortcutDeleteInfo(
        private val type: Int,
        private val auto: AutoShortcutState?,
        private val oneKey: OneKeyShortcutState?
    ) : StatisticsUtils.StatStringable {

        override fun toStatString(delimiter: String): String {
            // The nested parts are built with their default delimiter, not the delimiter passed to
            // this method.
            val autoStr = StatisticsUtils.nullToEmpty(auto?.toStatString())
            val oneKeyStr = StatisticsUtils.nullToEmpty(oneKey?.toStatString())

            return type.toString() +
                    delimiter +
                    autoStr +
                    delimiter +
                    oneKeyStr
        }

        override fun toString(): String {
            return "ShortcutDeleteInfo(" +
                    "type=$type, " +
                    "auto=$auto, " +
                    "oneKey=$oneKey)"
        }

        /**
         * equals and hashCode use the same three fields, so equal objects always hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShortcutDeleteInfo) return false

            if (type != other.type) return false
            if (auto != other.auto) return false
            if (oneKey != other.oneKey) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + (auto?.hashCode() ?: 0)
            result = 31 * result + (oneKey?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * 自动指令状态信息
     */
    data class AutoShortcutState(
        val name: String?,
        val state: Int, // 1:开启 2:关闭
        val triggers: List<Int>,
        val tasks: List<Int>
    ) : StatisticsUtils.StatStringable {
        override fun toStatString(delimiter: String): String {
            val triggerStr = triggers.joinToString(",")
            val taskStr = tasks.joinToString(",")
            // With delimiter "|", state 1, triggers [3], tasks [5, 6] and name "A", the output is
            // "1|3|5,6|A".
            return state.toString() + delimiter + triggerStr + delimiter + taskStr + delimiter + name
        }
    }

    /**
     * 一键指令状态信息
     */
    data class OneKeyShortcutState(
        val name: String?,
        val tasks: List<Int>
    ) : StatisticsUtils.StatStringable {
        override fun toStatString(delimiter: String): String {
            val taskStr = tasks.joinToString(",")
            // With delimiter "|", tasks [5, 6] and name "A", the output is "5,6|A". With no tasks,
            // the output is "|A".
            return taskStr + delimiter + name
        }
    }

}
