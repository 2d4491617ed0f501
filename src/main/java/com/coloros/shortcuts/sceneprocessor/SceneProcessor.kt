/*
 * Reacts to a scene notification delivered as a Bundle by collecting shortcut ids and handing them
 * to ShortcutWorkManager on IO coroutines. handleBySelfInWorkThread clears the two id lists and
 * then fills them. When FeatureFlags.isSupported(), the ids come from the bundle itself plus a
 * recovered-ids JSON map. Otherwise they come from registered, available triggers in
 * TriggerRepository. It then calls startShortcutWorkManager and finish, in that order. Subclasses
 * can veto the trigger path through canHandleBundle.
 */
package com.coloros.shortcuts.sceneprocessor

import android.os.Bundle
import androidx.annotation.Keep
import com.coloros.sceneservice.dataprovider.bean.SceneStatusInfo
import com.coloros.sceneservice.sceneprovider.sceneprocessor.AbsSceneProcessor
import com.coloros.shortcuts.framework.data.RecoveredShortcutIdsMap
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.utils.JsonUtils
import com.coloros.shortcuts.utils.ShortcutCheckUtils
import j3.ShortcutRepository
import j3.TriggerRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import p1.AppCoroutineScope
import p1.FeatureFlags
import logging.Logger
import w3.ShortcutWorkManager

/**
 * Processor to deal with scene status change, launch a shortcut if match the rule
 */

open class SceneProcessor(sceneId: Int) : AbsSceneProcessor(sceneId) {

    /**
     * Last scene status info, used to judge whether the rule of launching a shortcut is met
     */
    @Keep
    class ExtraData {
        /**
         * Parsed from the incoming SceneStatusInfo's extra-data JSON; hasMatchingSceneStatus
         * compares its mSceneStatus with the current one.
         */
        var lastSceneStatus: SceneStatusInfo? = null
    }

    /**
     * Ids started with the plain startWork call; this list and recoveredShortcutIds live on the
     * instance and are reset on every handleBySelfInWorkThread call, so ids from an earlier bundle
     * are not resent.
     */
    private val triggerShortcutIds = mutableListOf<Int>()
    /**
     * Ids started with startWork's second argument set to true; only the feature-flag path fills
     * it.
     */
    private val recoveredShortcutIds = mutableListOf<Int>()

    init {
        Logger.info(TAG, "onCreate $sceneId")
    }

    override fun handleBySelfInWorkThread(bundle: Bundle) {
        Logger.debug(TAG, "handleBySelfInWorkThread")
        triggerShortcutIds.clear()
        recoveredShortcutIds.clear()
        if (FeatureFlags.isSupported()) {
            //要运行的ids  &  当前场景恢复的shortcuts ids
            val shortcutIds: List<Int> =
                bundle.getIntegerArrayList(EXTRA_SCENE_DATA_SHORTCUTID) ?: emptyList()
            val mapStr = bundle.getString(EXTRA_RECOVERED_SHORTCUTIDS)
            // If parsing gives null, or the parsed object's map is null, the local recovered list
            // below stays null and nothing is recovered.
            val recoveredShortcutIdsMap =
                JsonUtils.fromJson(mapStr, RecoveredShortcutIdsMap::class.java)
            // This local shadows the field, which is why the field is reached as
            // this.recoveredShortcutIds later. Only keys of approved entries survive: {5:[7,8],
            // 9:[]} with only 5 runnable gives [5].
            val recoveredShortcutIds = if (recoveredShortcutIdsMap == null || null == recoveredShortcutIdsMap.map) null else {
                val shortcutIds = mutableMapOf<Int, List<Int>>()
                recoveredShortcutIdsMap.map?.entries?.forEach { entry ->
                    Logger.debug(TAG, "recover entry $entry")
                    if (canRunRecoveredEntry(entry)){
                        shortcutIds[entry.key] = entry.value
                    }
                }
                shortcutIds.keys.toList()
            }
            Logger.debug(TAG, "dispatchToSceneClientByNewSubscription validShortIds:$shortcutIds recoverShortcutIds $recoveredShortcutIds")
            // Bundle ids are added as given, with no trigger, availability or duplicate check.
            if (shortcutIds.isNotEmpty()) this.triggerShortcutIds.addAll(shortcutIds)
            if (null != recoveredShortcutIds && recoveredShortcutIds.isNotEmpty()) this.recoveredShortcutIds.addAll(recoveredShortcutIds)
        } else {
            if (canHandleBundle(bundle)) {
                // On a 0-to-2 status change, triggers of the paired scene id are collected first;
                // triggers of a are then added below for every bundle canHandleBundle accepts.
                if (hasMatchingSceneStatus(bundle)) {
                    when (a) {
                        SCENE_HEADPHONE_STATUS -> collectTriggeredShortcuts(SCENE_HEADPHONE_CONNECT)
                        SCENE_BLUETOOTHSITE_CONNECT -> collectTriggeredShortcuts(SCENE_BLUETOOTHSITE_DISCONNECT)
                    }
                    Logger.debug(
                        TAG, "handleBySelfInWorkThread around " +
                                "shortcutIds:$triggerShortcutIds"
                    )
                }
                collectTriggeredShortcuts(a)
            }
        }
        // Runs on both paths; with both lists empty it launches nothing.
        startShortcutWorkManager()
        finish()
    }

    /**
     * Starts the [ShortcutWorkManager] potentially.
     */
    private fun startShortcutWorkManager() {
        if (triggerShortcutIds.isNotEmpty()) {
            // A copy is handed over because the coroutine runs later, while the field list is
            // cleared on the next call.
            val triggerIds = triggerShortcutIds.toMutableList()
            AppCoroutineScope.launch {
                withContext(Dispatchers.IO) {
                    ShortcutWorkManager.startWork(triggerIds)
                }
            }
        }
        if (recoveredShortcutIds.isNotEmpty()) {
            val recoveredIds = recoveredShortcutIds.toMutableList()
            // A separate job, so the trigger and recovered batches reach startWork in two calls
            // with no fixed order between them.
            AppCoroutineScope.launch {
                withContext(Dispatchers.IO) {
                    ShortcutWorkManager.startWork(recoveredIds, true)
                }
            }
        }
    }

    /**
     * Add available trigger to the pending-working list [triggerShortcutIds] with given SceneID.
     */
    private fun collectTriggeredShortcuts(sceneId: Int) {
        // Only triggers flagged both register and available count; a shortcut id can be added
        // twice if several triggers or both collected scene ids point to it.
        val triggers = TriggerRepository.getInstance().getTriggers(sceneId)
        if (triggers.isNotEmpty()) {
            triggers.forEach {
                if (it.register && it.available) {
                    triggerShortcutIds.add(it.shortcutId)
                }
            }
        }
    }

    /**
     * Additional conditions for handling the bundle.
     * @return true by default
     */
    protected open fun canHandleBundle(bundle: Bundle): Boolean {
        // Overriding this to return false skips every trigger lookup on the non-feature-flag path.
        return true
    }

    /**
     * Judge whether the bundle has a matched scene status info or not
     */
    private fun hasMatchingSceneStatus(bundle: Bundle): Boolean {
        // Matches only with a non-empty status JSON, extra data holding a last status, current
        // mSceneStatus 2 and last 0. Status 2 after 0 matches; 2 after 2 does not. Any exception
        // while parsing counts as no match.
        var matched = false
        try {
            val sceneStatus: SceneStatusInfo? =
                bundle.getString(EXTRA_SCENE_DATA_SCENESTATUSINFO)?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    JsonUtils.fromJson(it, SceneStatusInfo::class.java)
                }

            val extraData = sceneStatus?.let {
                JsonUtils.fromJson(it.mExtraData, ExtraData::class.java)
            }
            val lastStatus = extraData?.lastSceneStatus
            if (lastStatus != null && sceneStatus?.mSceneStatus == 2 && lastStatus.mSceneStatus == 0
            ) {
                matched = true
            }
        } catch (e: Throwable) {
            Logger.debug(TAG, "not has scene status info")
        }
        return matched
    }

    /**
     * Approves only a found shortcut that passes all five checks (available, type 2,
     * autoOpenState, getBackout(), hadRun) and does not conflict with the entry's id list; every
     * other case returns false.
     */
    private fun canRunRecoveredEntry(entry: Map.Entry<Int, List<Int>>): Boolean {
        val shortcut = findShortcut(entry.key)
        if (null != shortcut) {
            val canRun = shortcut.available && shortcut.type == 2 &&  shortcut.autoOpenState && shortcut.getBackout() && shortcut.hadRun
            Logger.debug(TAG, "shortcut is canRun = $canRun")
            if (canRun) {
                return !ShortcutCheckUtils.isConflicting(
                    shortcut,
                    entry.value
                )
            }
        }
        return false
    }

    /**
     * find the shortcut by the given [shortcutId]
     */
    private fun findShortcut(shortcutId: Int): Shortcut? {
        // The repository result is returned unchanged, unavailable shortcuts included; the checks
        // below only log.
        val shortcut = ShortcutRepository.getInstance().getShortcut(shortcutId)
        if (shortcut != null && !shortcut.available) {
            Logger.warn(TAG, "do not find shortcut id#$shortcutId")
        }
        if (Logger.isDebug) {
            Logger.info(TAG, "ShortcutId:$shortcutId  ${shortcut?.realName}")
        }
        return shortcut
    }

    companion object {
        private const val TAG = "AbsSceneProcessor"
        private const val EXTRA_SCENE_DATA_SHORTCUTID = "shortcutIds"
        private const val EXTRA_RECOVERED_SHORTCUTIDS = "recoveredShortcutIds"
        private const val EXTRA_SCENE_DATA_SCENESTATUSINFO = "scene_status_data"
        private const val SCENE_HEADPHONE_STATUS = 30033
        private const val SCENE_BLUETOOTHSITE_CONNECT = 30034
        private const val SCENE_HEADPHONE_CONNECT = 30035
        private const val SCENE_BLUETOOTHSITE_DISCONNECT = 30036
    }
}
