/*
 * Handles the takeaway mode tag. Availability means the app package named by NAME is installed,
 * and the setting's list option value decides whether the mode is turned on or off. createData and
 * isPowerSaveBlocking both accept only ListOptionsValue and read "enable" the same way.
 */
package com.coloros.shortcuts.framework.engine.drasaria

import android.content.Context
import android.os.PowerManager
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.engine.drasaria.DrasaRiaExecutor.DrasaRiaData

internal class TakeawayDrasaRiaProxy : DrasaRiaProxy {

    override fun isAvailable(context: Context): Boolean = AppUtils.isAppInstalled(context, NAME)

    override fun createData(context: Context, configSettingValue: ConfigSettingValue): DrasaRiaData? {
        val configSetting = if (configSettingValue is ConfigSettingValue.ListOptionsValue) {
            configSettingValue
        } else {
            LogUtils2.logDebug("TakeawayDrasaRiaProxy","TakeawayDrasaRiaProxy configSettingValue error")
            return null
        }
        // Any value other than "enable", including one that differs only in case, means turning
        // the mode off; the boolean is formatted into the call JSON string resource.
        val takeaway = configSetting.value == "enable"
        val invokeJson = context.getString(StringResources.takeaway_drasaria_call_json, takeaway)
        return DrasaRiaData("", "", invokeJson)
    }

    override fun isPowerSaveBlocking(context: Context, configSettingValue: ConfigSettingValue): Boolean {
        val configSetting = if (configSettingValue is ConfigSettingValue.ListOptionsValue) {
            configSettingValue
        } else {
            LogUtils2.logDebug("TakeawayDrasaRiaProxy","TakeawayDrasaRiaProxy configSettingValue error")
            return false
        }
        val takeaway = configSetting.value == "enable"
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Only enabling is blocked; turning the mode off is allowed even while power-save mode is
        // on.
        return takeaway && powerManager.isPowerSaveMode
    }

    companion object {
        private const val NAME = "com.oplus.riderMode"
    }
}
