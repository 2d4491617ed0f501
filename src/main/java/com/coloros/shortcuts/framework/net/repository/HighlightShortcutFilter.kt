/*
 * Removes shortcuts whose tasks depend on highlight features that DrasaRiaHelper reports as
 * unavailable, for both stored Shortcut entities and ShortcutModel items. Both filters keep list
 * order and log each removed name.
 */
package com.coloros.shortcuts.framework.net.repository

import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.engine.drasaria.DrasaRiaHelper
import com.coloros.shortcuts.framework.model.ShortcutModel
import app.ShortcutConstants.CodeGroups

object HighlightShortcutFilter {

    private const val TAG = "HighlightShortcutHelper"

    /** 过滤高亮任务不可用的快捷指令 */
    fun filterAvailableShortcuts(shortcuts: List<Shortcut>) = shortcuts.filter { shortcut ->
        isShortcutAvailable(shortcut)
            .also {
                if (!it) {
                    LogUtils.info(TAG, "filter(${shortcut.name}) not available")
                }
            }
    }

    /** 过滤含不可用预置任务的快捷指令模型 */
    fun filterAvailableModels(data: List<ShortcutModel>) = data.filter { shortcut ->
        isModelAvailable(shortcut)
            .also {
                if (!it) {
                    LogUtils.info(TAG, "handle(${shortcut.name}) not available")
                }
            }
    }

    /**
     * Non-highlight shortcuts always pass. Otherwise only tasks whose id (spec id, else specId) is
     * in CodeGroups.secondaryCodes are checked with DrasaRiaHelper, and all of them must pass.
     */
    fun isShortcutAvailable(shortcut: Shortcut): Boolean {
        if (!shortcut.isHighlight) {
            return true
        }

        return shortcut.tasks.all { task ->
            val id = task.spec?.id ?: task.specId
            if (id in CodeGroups.secondaryCodes) {
                DrasaRiaHelper.isHighlightAvailable(id)
            } else {
                true
            }
        }
    }

    /**
     * Rejects a model if any preset-list spec is not highlight-available. Other specs never
     * reject, and a model with no specs passes.
     */
    fun isModelAvailable(shortcut: ShortcutModel): Boolean {
        return shortcut.getTaskSpecs().none { specModel ->
            if (!specModel.isInPresetList()) {
                return@none false
            }
            return@none !DrasaRiaHelper.isHighlightAvailable(specModel.id)
        }
    }
}
