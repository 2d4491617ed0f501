/*
 * Supplies the preset one-instruction shortcuts to add, chosen by a version stored in preferences.
 * newPreloadShortcuts works out a start version and hands it to ShortcutPatch, together with the
 * target version 2 and two migration steps, then returns getUpgradeData's result. The 0→1 step
 * builds two default shortcuts, navigate home and nearby, through the singleton instance. The 1→2
 * step contributes an empty list.
 */
package com.coloros.shortcuts.framework.db.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.DrawableRes
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import shortcut.Migration
import shortcut.ShortcutPatch

class OneInstructionCenterRepo private constructor() {
    /**
     * Name, icon and description hold resource names looked up from resource ids, not the ids
     * themselves. The single task uses spec 24001 with the "home_address_point" preconfiguration,
     * and a new Shortcut and task list are built on every call.
     */
    private fun createNavigateHomeShortcut(): Shortcut {
        return Shortcut().also { shortcut ->
            shortcut.name = ResourceUtil.getResNameById(StringResources.one_navigation_home_title)
            shortcut.icon = ResourceUtil.getResNameById(DrawableRes.icon_navigation)
            shortcut.type = 1
            shortcut.des = ResourceUtil.getResNameById(StringResources.one_navigation_home_des)
            shortcut.tag = "navigateHome"
            shortcut.needConfig = true
            shortcut.manual = ""
            val sc = shortcut
            sc.dataFrom = 1
            sc.unused = false
            val taskList = mutableListOf<ShortcutTask>()
            val shortcutTask = ShortcutTask()
            shortcutTask.specId = 24001
            shortcutTask.available = true
            shortcutTask.preConfigType = "home_address_point"
            taskList.add(shortcutTask)
            shortcut.tasks = taskList
        }
    }

    /**
     * Same shape as the navigate-home shortcut, but with tag "nearby", spec 24002 and
     * preconfiguration "default_map".
     */
    private fun createNearbyShortcut(): Shortcut {
        return Shortcut().also { shortcut ->
            shortcut.name = ResourceUtil.getResNameById(StringResources.one_nearby)
            shortcut.icon = ResourceUtil.getResNameById(DrawableRes.icon_nearby)
            shortcut.type = 1
            shortcut.des = ResourceUtil.getResNameById(StringResources.nearby_des)
            shortcut.tag = "nearby"
            shortcut.needConfig = true
            shortcut.manual = ""
            val sc = shortcut
            sc.dataFrom = 1
            sc.unused = false
            val taskList = mutableListOf<ShortcutTask>()
            val shortcutTask = ShortcutTask()
            shortcutTask.specId = 24002
            shortcutTask.available = true
            shortcutTask.preConfigType = "default_map"
            taskList.add(shortcutTask)
            shortcut.tasks = taskList
        }
    }

    private fun createDefaultShortcuts(): MutableList<Shortcut> {
        return mutableListOf<Shortcut>().also {
            it.add(createNavigateHomeShortcut())
            it.add(createNearbyShortcut())
        }
    }

    private fun createEmptyShortcuts(): List<Shortcut> {
        return emptyList()
    }

    /**
     * Recomputed from preferences on each read. Nothing here writes the version back, so repeated
     * reads give the same result until those preference values change.
     */
    val newPreloadShortcuts: List<Shortcut>
        get() {
            val isFirstTime = PrefUtil.getBoolean("shortcut", "first_time", true)
            val currentVersion = PrefUtil.getInt("shortcut", "key_preload_one_key_shortcut_version", 0)
            LogUtils2.logDebug(TAG, "getNewPreloadShortcuts isAddedOld:${!isFirstTime} currentVersion:${currentVersion}")

            // A stored nonzero version wins; otherwise first_time true gives 0 and false gives 1.
            // For example, a fresh state (first_time true, no stored version) starts at 0 and
            // spans both steps. first_time false with no stored version starts at 1, so only the
            // 1→2 step lies in range.
            var version: Int =
                if (currentVersion != 0) currentVersion else {
                    if (isFirstTime) 0 else 1
                }
            return ShortcutPatch.Builder()
                .addMigrations(migrate0To1Step, migrate1To2Step)
                .setFromVersion(version)
                .setToVersion(2)
                .build().getUpgradeData()
        }

    companion object {
        private const val TAG = "OneInstructionCenterRep"

        val instance: OneInstructionCenterRepo
            get() = InstanceHolder.INSTANCE

        /**
         * The shortcuts getter reaches the singleton only when it is read, not when the companion
         * object is initialized.
         */
        private val migrate0To1Step = object : Migration(0, 1) {
            override val shortcuts: List<Shortcut> get() {
                LogUtils2.logDebug(TAG, "Preload onekey migrate from 0 to 1")
                return instance.createDefaultShortcuts()
            }
        }

        private val migrate1To2Step = object : Migration(1, 2) {
            override val shortcuts: List<Shortcut> get() {
                LogUtils2.logDebug(TAG, "Preload onekey migrate from 1 to 2")
                return instance.createEmptyShortcuts()
            }
        }
    }


    private object InstanceHolder {
        val INSTANCE = OneInstructionCenterRepo()
    }
}
