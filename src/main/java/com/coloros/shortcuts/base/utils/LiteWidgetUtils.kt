package com.coloros.shortcuts.base.utils

import android.os.Bundle
import app.AppContext

/**
 * Widget 守卫相关的判定工具。
 *
 * - 判定 Widget 是否为轻量化小部件。
 */
object LiteWidgetUtils {

    /**
     * 判定 Widget 是否为轻量化小部件。
     * 优先使用本地预注册 widgetCode；未命中时跨进程询问 CardDataProvider。
     * @param widgetCode Widget 编码
     * @return true 表示为轻量化小部件
     */
    @JvmStatic
    fun isLiteShortcutWidget(widgetCode: String): Boolean {
        // Legacy codes are checked first, so a code matching both lists is reported as not lite.
        if (WidgetCodeUtils.isLegacyWidgetCode(widgetCode)) return false
        if (WidgetCodeUtils.isPrimaryWidgetCode(widgetCode)) return true

        val context = AppContext.context
        val extras = Bundle().apply { putString("widgetCode", widgetCode) }
        val result = ProviderUtils.callProviderByAuthority(
            context,
            "com.coloros.shortcuts.carddata.CardDataProvider",
            "isLiteShortcutWidget",
            null,
            extras
        )
        // A null Bundle from the provider call counts as not lite.
        return result?.getBoolean("isLiteShortcutWidget", false) ?: false
    }
}
