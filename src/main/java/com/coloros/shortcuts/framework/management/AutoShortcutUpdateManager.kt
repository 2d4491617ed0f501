/*
 * Decides whether the set of auto-triggered shortcuts has changed since the last check. It turns
 * each valid trigger of an available shortcut into a JSON-serializable provider, hashes the JSON
 * with MD5 and compares the result with the value kept in shared preferences.
 * checkAutoShortcutsUpdate builds the list through buildShortcutProviders and then stores either
 * the new hash or one of two marker strings, one for a serialization failure and one for an empty
 * list. The JSON text goes into the volatile cachedHash field, and getCachedHash runs a check
 * first when that field is empty.
 */
package com.coloros.shortcuts.framework.management

import androidx.annotation.Keep
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.utils.JsonUtils
import com.google.gson.annotations.SerializedName
import j3.ShortcutRepository
import j3.TriggerRepository
import p1.FeatureFlags
import logging.Logger
import p1.SharedPrefs

object AutoShortcutUpdateManager {
    private val TAG = "AutoShortcutUpdateManager"
    private const val SP_KEY_AUTO_SHORTCUT_HASH = "shortcut_auto_update_hash"
    private const val SHORTCUT_HASH_WRONG = "data wrong"
    private const val NO_VAILD_SHORT_CUT = "no valid shortcut"

    /**
     * Holds the last provider JSON itself, not its MD5; it is empty after a failed or empty check.
     */
    @Volatile
    private var cachedHash: String = ""

    /**
     * Returns true only when the saved value changes. For example, if the saved value is already
     * the no-valid marker and there are still no providers, it returns false; on a first run the
     * saved value is empty, so any provider list gives a differing MD5 and returns true.
     */
    fun checkAutoShortcutsUpdate(): Boolean {
        var result = false
        val shortProviders = buildShortcutProviders()

        val savedHash = getSavedHash()
        if (shortProviders.isNotEmpty()) {
            val jsonString = JsonUtils.toJson(shortProviders)
            if (jsonString != null) {
                cachedHash = jsonString
                val hash = EncryptionUtil.md5(jsonString)
                result = if (savedHash != hash) { // 和上次保存的不一样
                    saveHash(hash)
                    cachedHash = jsonString
                    true
                } else false
            } else {
                // Saving the marker means a run of serialization failures reports a change only on
                // the first one.
                val hashMatch = savedHash == SHORTCUT_HASH_WRONG
                Logger.info(TAG, "checkAutoShortcutsUpdate, data wrong, changed: ${!hashMatch}")
                result = !hashMatch
                saveHash(SHORTCUT_HASH_WRONG)
                cachedHash = ""
            }
        } else {
            val noValidMatch = savedHash == NO_VAILD_SHORT_CUT
            Logger.info(TAG, "checkAutoShortcutsUpdate, no triggers, changed: ${!noValidMatch}")
            result = !noValidMatch
            saveHash(NO_VAILD_SHORT_CUT)
            cachedHash = ""
        }
        return result
    }

    /**
     * The map is keyed by shortcut id, so two valid triggers on shortcut 5 become one provider
     * holding two trigger entries. mutableMapOf keeps insertion order, so the list follows trigger
     * order, which keeps the JSON and its hash stable between runs.
     */
    private fun buildShortcutProviders(): List<ShortcutProvider> {
        val providers = mutableMapOf<Int, ShortcutProvider>()

        TriggerRepository.getInstance().getAllTriggers().forEach { trigger ->
            if (trigger.registerValid()) {
                val shortcut = ShortcutRepository.getInstance().getShortcut(trigger.shortcutId)
                if (shortcut?.available == true) {
                    if (providers.containsKey(trigger.shortcutId)) {
                        providers[trigger.shortcutId]!!.addTrigger(trigger, shortcut)
                    } else {
                        val provider = ShortcutProvider().apply {
                            id = trigger.shortcutId
                            supportRecover = shortcut.getBackout()
                            addTrigger(trigger,shortcut)
                        }
                        providers[trigger.shortcutId] = provider
                    }
                } else {
                    Logger.debug(TAG, "shortcut: unAvailable id : ${trigger.shortcutId}")
                }
            }
        }
        return providers.values.toList()
    }

    /**
     * Returns an empty string when the check finds no providers or cannot serialize them, and
     * every such call runs the check and writes preferences again.
     */
    fun getCachedHash(): String {
        if (cachedHash.isEmpty()) {
            checkAutoShortcutsUpdate()
        }
        return cachedHash
    }

    // 支持时，不重复的时间间隔触发器不论是否已注册都计入
    private fun ShortcutTrigger.registerValid() =
        if (FeatureFlags.isTimeGapNoRepeatSupported() && this.isTimeGapTrigger && this.isNotRepeat) {
            Logger.debug(TAG, "time gap no repeat ${this.autoGenerateName}")
            true
        } else {
            this.register
        }

    private fun getSavedHash(): String? =
        SharedPrefs.getString(SP_KEY_AUTO_SHORTCUT_HASH, "")

    private fun saveHash(hash: String) {
        SharedPrefs.putString(SP_KEY_AUTO_SHORTCUT_HASH, hash)
    }


    /**
     * The serialized names fix the JSON keys, so renaming a field or adding one changes every hash
     * and makes the next check report a change.
     */
    @Keep
    private class ShortcutProvider {
        @SerializedName("id")
        var id: Int = 0
        @SerializedName("supportRecover")
        var supportRecover: Boolean = false
        @SerializedName("triggers")
        var triggers: MutableList<TriggerProvider> = mutableListOf()

        /**
         * Copies the shortcut's execute flag into the trigger config, so toggling it alters the
         * JSON and the hash. resourceId falls back to 0 when the trigger has no spec.
         */
        fun addTrigger(shortcutTrigger: ShortcutTrigger, shortcut: Shortcut) {
            triggers.add(TriggerProvider().apply {
                config = shortcutTrigger.convertConfigSettingValueToConfigBean()
                config?.excuted = shortcut.isExecute
                resourceId = shortcutTrigger.spec?.resourceId ?: 0
            })
        }
    }

    @Keep
    private class TriggerProvider {
        @SerializedName("config")
        var config: ConfigBean? = null

        @SerializedName("resourceId")
        var resourceId: Int = 0
    }
}
