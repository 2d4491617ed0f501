/*
 * Each tagged setting proxy must do three things for DrasaRiaExecutor: report availability, build
 * call data (null aborts the run), and say whether power-save mode blocks execution.
 */
package com.coloros.shortcuts.framework.engine.drasaria

import android.content.Context
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.engine.drasaria.DrasaRiaExecutor.DrasaRiaData

internal interface DrasaRiaProxy {

    fun isAvailable(context: Context): Boolean

    fun createData(context: Context, configSettingValue: ConfigSettingValue): DrasaRiaData?

    fun isPowerSaveBlocking(context: Context, configSettingValue: ConfigSettingValue): Boolean
}
