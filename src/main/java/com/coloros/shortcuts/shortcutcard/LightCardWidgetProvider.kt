/*
 * Declares the lite card provider's authority and maps both the 2x2 and the 4x2 card path to
 * LightShortCutCardWidget, so both sizes share one widget class.
 */
package com.coloros.shortcuts.shortcutcard

import com.coloros.shortcuts.base.utils.LogUtils2
import org.brivirel.litecard.CardWidgetProvider

/**
 * 负责2x2 和4x2卡片的初始化
 */
class LightCardWidgetProvider : CardWidgetProvider() {
    companion object {
        private const val TAG = "LightCardWidgetProvider"
        private const val CARD_PROVIDER_AUTHORITY =
            "com.coloros.shortcuts.shortcutcard.LightCardWidgetProvider"
    }


    override fun configAuthority(): String {
        LogUtils2.d(TAG, "configAuthority()")
        return CARD_PROVIDER_AUTHORITY
    }

    override val cardWidgetConfig: Map<String, String>
        get() {
            LogUtils2.d(TAG, "getCardWidgetConfig()")
            // Runs on every read of the property, so the white app registration repeats each time
            // the config is requested.
            WhitePackageListUtil.registerWhiteApps()
            val cardWidgetConfig: MutableMap<String, String> = HashMap()
            cardWidgetConfig["hap://widget/com.oplus.shortcuts.light_short_cut_card/liteWidgets/card2x2"] =
                LightShortCutCardWidget::class.java.name
            cardWidgetConfig["hap://widget/com.oplus.shortcuts.light_short_cut_card/liteWidgets/card4x2"] =
                LightShortCutCardWidget::class.java.name
            return cardWidgetConfig
        }
}
