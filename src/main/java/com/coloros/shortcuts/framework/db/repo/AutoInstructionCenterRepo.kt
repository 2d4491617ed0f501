/*
 * Builds the preset automation shortcuts that still need adding, by upgrading from the version
 * kept in shared preferences up to CURRENT_AUTO_VERSION. ShortcutPatch walks a chain of Migration
 * objects, and each migration supplies its shortcuts through a getter: 0→1 supplies the night
 * shortcut and 1→2 supplies none. createShortcut and createTimeValue assemble each Shortcut with
 * exactly one trigger and one task. getAllPreloadShortcuts returns the shortcuts of every step
 * regardless of the stored version.
 */
package com.coloros.shortcuts.framework.db.repo

import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import shortcut.Migration
import shortcut.ShortcutPatch
import java.util.Locale

/**
 * 快捷指令预加载管理仓库类
 * 管理快捷指令的初始化和数据迁移
 */
object AutoInstructionCenterRepo {

    private const val TAG = "AutoInstructionCenterRepo"

    /**
     * Target version handed to ShortcutPatch; each step below it needs a Migration registered in
     * getNewPreloadShortcuts.
     */
    private const val CURRENT_AUTO_VERSION = 2

    /**
     * The shortcuts getter runs on every read, so each access builds a fresh list and logs again.
     */
    private val migrationZeroToOne = object : Migration(0, 1) {
        override val shortcuts: List<Shortcut> get() {
            LogUtils2.logDebug(TAG, "Preload auto migrate from 0 to 1")
            return buildNightShortcuts()
        }
    }

    /**
     * This step contributes an empty list, so a device already at version 1 gets no new shortcuts
     * from the upgrade.
     */
    private val migrationOneToTwo = object : Migration(1, 2) {
        override val shortcuts: List<Shortcut> get() {
            LogUtils2.logDebug(TAG, "Preload auto migrate from 1 to 2")
            return buildEmptyShortcuts()
        }
    }

    /**
     * name and des are string resource ids: their resource names go into name/des, and the
     * resolved text of name goes into customName. configured becomes true only when both timeValue
     * and smartHomeValue are non-null, so the night shortcut, built with a null smartHomeValue,
     * starts unconfigured.
     */
    private fun createShortcut(
        name: Int,
        des: Int,
        triggerSpecId: Int,
        timeValue: ConfigSettingValue?,
        actionSpecId: Int,
        smartHomeValue: ConfigSettingValue?,
        register: Boolean
    ): Shortcut {
        return Shortcut().apply {
            this.name = ResourceUtil.getResNameById(name)
            this.customName = ResourceUtil.getStringFromAny(name)
            this.isShowNotification = true
            this.type = 2
            this.available = true
            this.icon = ""
            this.des = ResourceUtil.getResNameById(des)
            this.needConfig = true
            this.configured = timeValue != null && smartHomeValue != null
            this.dataFrom = 1
            val childTriggers = mutableListOf<ShortcutTrigger>()
            val triggerTime = ShortcutTrigger().apply {
                this.specId = triggerSpecId
                this.configSettingValue = timeValue
                this.register = register
            }
            childTriggers.add(triggerTime)
            this.triggers = childTriggers
            val childTasks = mutableListOf<ShortcutTask>()
            val task = ShortcutTask().apply {
                this.specId = actionSpecId
                this.configSettingValues = smartHomeValue
                this.available = true
            }
            childTasks.add(task)
            this.tasks = childTasks
        }
    }

    /**
     * time is minutes since midnight, formatted as time/60 hours and time%60 minutes: 0 gives
     * "00:00" and 450 gives "07:30". des is the every_day text, a space, then that time. week is a
     * fixed string of seven comma-terminated day values.
     */
    private fun createTimeValue(time: Int): ConfigSettingValue.TimeValue {
        return ConfigSettingValue.TimeValue().apply {
            this.time = time
            week = "2,3,4,5,6,7,1,"
            des = (
                BaseApplication.getInstance().getString(StringResources.every_day) + " " + String.format(
                    Locale.getDefault(),
                    "%02d:%02d",
                    time / 60,
                    time % 60
                )
            )
        }
    }

    /**
     * 获取预加载的快捷指令
     */
    @JvmStatic
    fun getNewPreloadShortcuts(): MutableList<Shortcut> {

        // Flag under the old key; it marks devices that received presets before version tracking
        // existed.
        val isAddedOld = SpUtils.getBoolean(
            "auto_instcution_sp",
            "key_default_shortcut_added",
            false
        )
        val currentAutoVersion = SpUtils.getInt(
            "auto_instcution_sp",
            "key_preload_auto_shortcut_version",
            0
        )
        LogUtils2.logDebug(
            TAG,
            "getNewPreloadShortcuts isAddedOld:$isAddedOld currentVersion:$currentAutoVersion"
        )
        //已添加过旧版预置指令但版本号为0时，视为版本1
        var currentVersion = if (currentAutoVersion == 0 && isAddedOld) {
            1
        } else {
            currentAutoVersion
        }
        val preloadVersion = CURRENT_AUTO_VERSION
        val shortcutPatch = ShortcutPatch.Builder()
            .addMigrations(
                migrationZeroToOne,
                migrationOneToTwo
            )
            .setFromVersion(currentVersion)
            .setToVersion(preloadVersion)
            .build()
        // Callers receive a mutable list built from the patch's upgrade data.
        return shortcutPatch.getUpgradeData().toMutableList()
    }

    /**
     * Builds one shortcut: trigger spec 10001 with a daily 00:00 time value, action spec 21009
     * with no setting value, and register set to false.
     */
    private fun buildNightShortcuts(): MutableList<Shortcut> {
        val datas = mutableListOf<Shortcut>()
        datas += createShortcut(
            StringResources.night_optimization_system,
            StringResources.night_optimization_system_des,
            10001, createTimeValue(0), 21009,
            null,
            false
        )
        return datas
    }

    private fun buildEmptyShortcuts(): List<Shortcut> {
        return listOf()
    }

    /**
     * 获取所有预加载的快捷指令
     */
    fun getAllPreloadShortcuts(): MutableList<Shortcut> {
        val datas = mutableListOf<Shortcut>()
        datas += buildNightShortcuts()
        datas += buildEmptyShortcuts()
        return datas
    }
}
