/*
 * Supplies the clock card's pieces to the shared quick-card provider base: a wrapper built from
 * the widget bundle, a default JSON layout name, a packer for each widget code, and the
 * preferences key for queued cards. On resume it logs and hands the widget code to switchLayout.
 */
package com.coloros.shortcuts.clockcard

import android.content.Context
import android.os.Bundle

import app.widget.clock2.ClockCardPacker
import app.widget.clock.ClockWidgetWrapper

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.basecard.BaseCardWidgetPacker
import com.coloros.shortcuts.basecard.basequickcard.BaseQuickCardProvider

class ClockCardWidgetProvider : BaseQuickCardProvider<ClockWidgetWrapper>() {
    private val prefsQueueCard = "clockCardAddLauncher"

    override fun getPrefsQueueCard() = prefsQueueCard

    override fun createWidgetWrapper(bundle: Bundle): ClockWidgetWrapper =
        ClockWidgetWrapper(bundle)

    override fun getDefaultLayoutName(): String = PATH_CLOCK_CARD_DEMO

    override fun getChildPacker(widgetCode: String): BaseCardWidgetPacker {
        LogUtils2.d(TAG, "getChildPacker widgetCode: $widgetCode")
        // A new packer is built on every call, keyed by the given widget code.
        return ClockCardPacker(widgetCode)
    }

    override fun onResume(context: Context, widgetCode: String) {
        LogUtils2.d(TAG, "onResume widgetCode: $widgetCode")
        switchLayout(widgetCode)
    }

    companion object {
        private const val TAG = "ClockCardWidgetProvider"
        private const val PATH_CLOCK_CARD_DEMO = "clock_card_demo.json"
    }
}
