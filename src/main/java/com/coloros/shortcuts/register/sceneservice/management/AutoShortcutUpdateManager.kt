/*
 * Builds a JSON snapshot of the shortcuts whose triggers are live, fingerprints it with SHA-256
 * and compares that with the fingerprint kept in app settings, so callers learn whether the set of
 * auto-run shortcuts has changed. checkAutoShortcutsUpdate drives the flow. buildShortcutProviders
 * reads every trigger, filters it through shouldSkipTrigger and groups the rest per shortcut, and
 * the result is serialized, hashed and stored. The JSON is also kept in cachedData, which
 * getCachedData returns or rebuilds on demand.
 */
package com.coloros.shortcuts.register.sceneservice.management

import com.coloros.shortcuts.base.utils.AppSettingsUtils
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.google.gson.annotations.SerializedName

object AutoShortcutUpdateManager {

    /**
     * Stored in the hash setting in place of a hash when no trigger survives filtering, so an
     * unchanged empty state reports no change on the next check.
     */
    private const val MSG_NO_VALID_SHORTCUT = "no valid shortcut"

    /**
     * Stored in place of a hash when serialization returns null, with the same repeat-check
     * behaviour as the empty marker.
     */
    private const val MSG_DATA_WRONG = "data wrong"

    /**
     * Written by checkAutoShortcutsUpdate and read by getCachedData; Volatile makes a write from
     * one thread visible to readers on other threads.
     */
    @Volatile
    private var cachedData = ""

    private fun getStoredHash(): String {
        return AppSettingsUtils.getAppSetting("shortcut_auto_update_hash", "")
    }

    /**
     * Returns true to drop a trigger. With intermediate trigger support, a time-gap trigger that
     * does not repeat is kept whether or not it is registered; every other trigger is kept only
     * when registered.
     */
    private fun shouldSkipTrigger(trigger: ShortcutTrigger): Boolean {
        return if (FeatureUtils.getSupportTriggerIntermediate()) {
            if (trigger.isTimeGapTrigger() && trigger.isNotRepeat()) {
                LogUtils2.d(
                    "AutoShortcutUpdateManager",
                    "time gap no repeat ${trigger.autoGenerateName}"
                )
                false
            } else {
                //要求trigger处于注册状态
                !trigger.register
            }
        } else {
            //要求trigger处于注册状态
            !trigger.register
        }
    }

    /**
     * Groups surviving triggers by shortcutId, one provider per shortcut; e.g. triggers for
     * shortcuts 5, 5 and 7 give two providers, the first holding two triggers. The map keeps
     * insertion order, so provider order, and with it the JSON and its hash, follows the order
     * findAll returns.
     */
    private fun buildShortcutProviders(): List<ShortcutProvider> {
        val triggers = ShortcutTriggerRepo.getInstance().findAll()
        val shortcutMap = mutableMapOf<Int, ShortcutProvider>()
        for (trigger in triggers) {
            if (shouldSkipTrigger(trigger)) {
                continue
            }

            // A trigger whose shortcut is missing or unavailable is dropped, so a shortcut with no
            // usable trigger never appears in the output.
            val shortcut = ShortcutRepo.getInstance().findById(trigger.shortcutId)
            if (shortcut == null || !shortcut.available) {
                LogUtils2.d(
                    "AutoShortcutUpdateManager",
                    "shortcut: unAvailable id : ${trigger.shortcutId}"
                )
                continue
            }

            val provider = shortcutMap[trigger.shortcutId]
            provider?.addTrigger(trigger, shortcut) ?: run {
                // supportRecover is set once, when the first trigger of a shortcut creates its
                // provider; later triggers for that id are only appended.
                shortcutMap[trigger.shortcutId] = ShortcutProvider().apply {
                    id = trigger.shortcutId
                    supportRecover = shortcut.getBackout()
                }.also {
                    it.addTrigger(trigger, shortcut)
                }
            }
        }

        return shortcutMap.values.toList()
    }

    private fun saveStoredHash(hash: String) {
        AppSettingsUtils.putAppSetting("shortcut_auto_update_hash", hash)
    }

    /**
     * Returns true and stores the new value when the stored fingerprint differs. Example: the
     * stored value is a JSON hash and no triggers remain, so the call returns true and stores the
     * empty marker; an immediate second call returns false.
     */
    fun checkAutoShortcutsUpdate(): Boolean {
        val providers = buildShortcutProviders()
        val oldHash = getStoredHash()
        if (providers.isEmpty()) {
            val changed = oldHash != MSG_NO_VALID_SHORTCUT
            LogUtils2.i(
                "AutoShortcutUpdateManager",
                "checkAutoShortcutsUpdate, no triggers, changed: $changed"
            )
            saveStoredHash(MSG_NO_VALID_SHORTCUT)
            cachedData = ""
            return changed
        }

        val json = ShortcutGsonUtil.toJson(providers)
        if (json == null) {
            val changed = oldHash != MSG_DATA_WRONG
            LogUtils2.i(
                "AutoShortcutUpdateManager",
                "checkAutoShortcutsUpdate, data wrong, changed: $changed"
            )
            saveStoredHash(MSG_DATA_WRONG)
            cachedData = ""
            return changed
        }

        // The cache is refreshed even when the hash matches, so getCachedData returns the current
        // JSON.
        cachedData = json
        val newHash = EncryptionUtil.sha256Of(json)
        return if (oldHash != newHash) {
            saveStoredHash(newHash)
            cachedData = json
            true
        } else {
            false
        }
    }

    /**
     * An empty cache first runs a full check, which also updates the stored hash; when nothing is
     * valid or serialization fails, the cache stays empty and an empty string is returned.
     */
    fun getCachedData(): String {
        return cachedData.ifEmpty {
            checkAutoShortcutsUpdate()
            cachedData
        }
    }

    private class ShortcutProvider {

        @SerializedName("id")
        var id = 0

        @SerializedName("supportRecover")
        var supportRecover = false

        @SerializedName("triggers")
        var triggers = mutableListOf<TriggerProvider>()

        /**
         * Each trigger's config bean is tagged with the shortcut's execute flag; a trigger with no
         * spec gets resourceId 0.
         */
        fun addTrigger(shortcutTrigger: ShortcutTrigger, shortcut: Shortcut) {
            triggers.add(TriggerProvider().apply {
                config = shortcutTrigger.convertConfigSettingValueToConfigBean()
                config?.setExcuted(shortcut.isExecute)
                resourceId = shortcutTrigger.spec?.resourceId ?: 0
            })
        }
    }

    private class TriggerProvider {

        @SerializedName("config")
        var config: ConfigBean? = null

        @SerializedName("resourceId")
        var resourceId = 0
    }
}
