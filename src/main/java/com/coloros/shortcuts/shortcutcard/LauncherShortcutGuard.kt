/*
 * Asks the card data provider whether a shortcut card may run for a given widget code.
 * interceptIfUnavailable wraps isCardExecutable, logging and returning true only when the card is
 * reported not executable.
 */
package com.coloros.shortcuts.shortcutcard

import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ProviderUtils

object LauncherShortcutGuard {

    fun interceptIfUnavailable(widgetCode: String): Boolean {
        if (isCardExecutable(widgetCode)) {
            return false
        }
        LogUtils.e("LauncherShortcutExecuteGuard", "interceptIfUnavailable widgetCode: $widgetCode")
        return true
    }

    fun isCardExecutable(widgetCode: String): Boolean {
        val context = AppContext.instance.context
        val extras = Bundle().apply {
            putString("widgetCode", widgetCode)
        }
        // A null reply or a shortcutId of zero or below counts as executable, so a failed or
        // unbound query never blocks the card; otherwise the provider's launcherCardExecutable
        // flag decides, and it defaults to true.
        val result = ProviderUtils.callProviderByAuthority(
            context,
            "com.coloros.shortcuts.carddata.CardDataProvider",
            "queryShortcutCardByWidgetCode",
            null,
            extras
        ) ?: return true
        val shortcutId = result.getInt("shortcutId", -1)
        if (shortcutId <= 0) {
            return true
        }
        return result.getBoolean("launcherCardExecutable", true)
    }
}
