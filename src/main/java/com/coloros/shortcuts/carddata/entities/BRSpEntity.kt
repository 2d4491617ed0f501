/*
 * Merges one backed-up preference entry into the current store instead of overwriting it. apply()
 * routes the entry by preferenceName, and each handler picks a rule by preferenceKey. The handler
 * reads the stored value via PrefUtil, combines the two and writes the result with putValueAsync.
 * Privacy-dialog flags are also mirrored through PreloadUtils. Names and keys not listed change
 * nothing.
 */
package com.coloros.shortcuts.carddata.entities

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.base.utils.PreloadUtils

data class BRSpEntity(
    val preferenceName: String,
    val preferenceKey: String,
    val preferenceValue: String
) {
    /**
     * Returns the first argument above zero, else 0; for example (0, 1500) gives 1500 and (-2, 0)
     * gives 0.
     */
    private fun firstPositive(vararg ls: Long): Long {
        return ls.asSequence()
            .filter { it > 0L }
            .firstOrNull()
            ?: 0L
    }

    private fun applyLocalConfig() {
        when (preferenceKey) {
            "privacy_dialog_should_show" -> {
                // This is an AND merge that defaults to true: a missing stored flag lets the
                // backup decide alone, while a false on either side yields false.
                updateLocalConfigPref(preferenceKey, preferenceValue == "true", true)
                PreloadUtils.syncAgreementBoolFlagFromSp(preferenceKey, true)
            }

            "agree_function_use_privacy" -> {
                // Needs an integer string, since toInt throws NumberFormatException otherwise.
                PreloadUtils.setAgreeFunctionUsePrivacy(preferenceValue.toInt())
            }

            "privacy_update_dialog_should_show",
            "privacy_update_dialog_dcc_should_show" -> {
                updateLocalConfigPref(preferenceKey, preferenceValue == "true", true)
                PreloadUtils.syncAgreementBoolFlagFromSp(preferenceKey, true)
            }

            "first_guide" -> {
                updateLocalConfigPref(preferenceKey, preferenceValue == "true", true)
            }

            "agree_all_function",
            "agree_use_scene_service",
            "agree_basic_function",
            "is_has_data",
            "clear_all_privacy" -> {
                // This is an OR merge that defaults to false, so a true on either side wins.
                updateLocalConfigPref(preferenceKey, preferenceValue == "true", false)
            }

            else -> Unit
        }
    }

    private fun applyShortcutConfig() {
        when (preferenceKey) {
            "personal_recommend" -> {
                updateShortcutPref(preferenceKey, preferenceValue == "true", false)
            }
            "privacy_update_dialog_v2_timestamp" -> {
                // A positive backed-up timestamp wins; otherwise the stored one is kept. For
                // example, incoming "abc" with a stored 1200 rewrites 1200.
                val candidate = firstPositive(
                    preferenceValue.toLongOrNull() ?: 0L,
                    PrefUtil.getLong(
                        "shortcut",
                        "privacy_update_dialog_v2_timestamp",
                        0L
                    )
                )
                // Skipped when both values are zero or negative, so a 0 timestamp is never written
                // here.
                if (candidate > 0L) {
                    PrefUtil.putValueAsync(
                        "shortcut",
                        "privacy_update_dialog_v2_timestamp",
                        candidate
                    )
                }
            }
        }
    }

    /**
     * isAnd picks both the operation and the default for an absent key, chosen so that the default
     * alone leaves the incoming value unchanged.
     */
    private fun updateShortcutPref(key: String, oppositeValue: Boolean, isAnd: Boolean) {
        val currentValue = PrefUtil.getBoolean("shortcut", key, isAnd)
        LogUtils2.logDebug("BRSpEntity", "$key currentValue = $currentValue")
        val result = if (isAnd) oppositeValue && currentValue else oppositeValue || currentValue
        PrefUtil.putValueAsync("shortcut", key, result)
    }

    private fun updateLocalConfigPref(key: String, oppositeValue: Boolean, isAnd: Boolean): Boolean {
        val currentValue = PrefUtil.getBoolean("local_config", key, isAnd)
        val result = if (isAnd) oppositeValue && currentValue else oppositeValue || currentValue
        PrefUtil.putValueAsync("local_config", key, result)
        return result
    }

    fun apply() {
        LogUtils2.logDebug(
            "BRSpEntity",
            "preferenceName:$preferenceName, preferenceKey:$preferenceKey, preferenceValue:$preferenceValue"
        )
        when (preferenceName) {
            "local_config" -> applyLocalConfig()
            "shortcut" -> applyShortcutConfig()
        }
    }
}
