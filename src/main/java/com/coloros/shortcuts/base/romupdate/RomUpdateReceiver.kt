/*
 * Reacts to config-update broadcasts. For either of two accepted action strings, compared without
 * regard to case, it reads the list of changed names and starts a reload through
 * RomUpdateManager.updateConfig. Only the two names it checks for get reloaded, and any other
 * names in the list are ignored.
 */
package com.coloros.shortcuts.base.romupdate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.coloros.shortcuts.base.utils.LogUtils2

class RomUpdateReceiver : BroadcastReceiver() {

    /**
     * From RUS to APP
     */
    override fun onReceive(context: Context, intent: Intent) {
        val receiverAction = intent.action
        LogUtils2.logDebug(TAG, "onReceive, action: $receiverAction")

        // A null action compares unequal here, so such intents are skipped.
        if (receiverAction.equals("oppo.intent.action.ROM_UPDATE_CONFIG_SUCCESS", ignoreCase = true) ||
            receiverAction.equals("oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS", ignoreCase = true)) {
            val configNames = intent.getStringArrayListExtra("ROM_UPDATE_CONFIG_LIST")
            // A missing or empty name list triggers no reload.
            if (!configNames.isNullOrEmpty()) {
                if (configNames.contains("app_shortcut_config_list")) {
                    RomUpdateManager.updateConfig("app_shortcut_config_list")
                }
                if (configNames.contains("app_metis_rules_dynamic_config_list")) {
                    RomUpdateManager.updateConfig("app_metis_rules_dynamic_config_list")
                }
            }
        }
    }

    companion object {
        private const val TAG = "RomUpdateReceiver"
    }
}
