/*
 * Reacts to card callbacks by posting card updates keyed by the bundle's widgetCode and, on
 * unbind, asking a content provider to run a shortcut. Both methods do nothing when the bundle or
 * its widgetCode is null. Unbind posts a running-state update before the provider call and an
 * idle-state update after it.
 */
package com.coloros.shortcuts

import android.content.Context
import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.basecard.CardCallback
import com.coloros.shortcuts.shortcutcard.LauncherShortcutGuard
import com.coloros.shortcuts.shortcutcard.OneShortcutCardPacker
import com.oplus.cardwidget.domain.action.CardWidgetAction

/**
 * 处理卡片点击后与 Provider 的交互与状态刷新。
 */
class OneShortcutCardExecutor : CardCallback {

    /**
     * Posts only the idle-state packer, so a bound card always starts from its resting look.
     */
    override fun bindCard(bundle: Bundle?, context: Context) {
        LogUtils2.debug(TAG, "stopAnimate")
        bundle?.let {
            val widgetCode = it.getString("widgetCode")

            if (widgetCode != null) {
                CardWidgetAction.postUpdateCommand(context, OneShortcutCardPacker(widgetCode, false), widgetCode)
            }
        }
    }

    override fun unbindCard(bundle: Bundle?, context: Context) {
        LogUtils2.debug(TAG, "executeOneShortcut")
        bundle?.let {
            val widgetCode = it.getString("widgetCode")

            if (widgetCode != null) {
                val cardWidgetAction = CardWidgetAction
                // Returns before any update is posted when the guard reports the widget
                // unavailable, so the card keeps its current state.
                if (LauncherShortcutGuard.interceptIfUnavailable(widgetCode)) {
                    return
                }
                // 先切换到执行中态。
                cardWidgetAction.postUpdateCommand(context, OneShortcutCardPacker(widgetCode, true), widgetCode)
                // The tag may be null; it is forwarded unchanged as the provider's tag extra.
                val tag = it.getString("tag")
                // The provider call uses the application context, while card updates keep using
                // the context passed in.
                val sContext = AppContext.instance.getContext()
                ProviderUtils.callProviderByAuthority(
                    sContext,
                    "com.coloros.shortcuts.provider",
                    "execManualShortcut",
                    null,
                    Bundle().apply {
                        // Marks the launcher as the caller so the provider can tell this request
                        // apart.
                        putString("callFrom", "launcher")
                        putString("tag", tag)
                    }
                )
                // 执行完成后恢复静止态。
                cardWidgetAction.postUpdateCommand(context, OneShortcutCardPacker(widgetCode, false), widgetCode)
            }
        }
    }

    companion object {
        private const val TAG = "OneShortcutCardExecute"
    }
}
