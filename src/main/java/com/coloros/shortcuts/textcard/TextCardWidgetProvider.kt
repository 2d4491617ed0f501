/*
 * Supplies the text card's specifics to a shared quick-card provider base: a packer built for each
 * widget code, the name of a default layout file, a preferences key and a wrapper made from a
 * Bundle. The base class decides when each of these hooks runs.
 */
package com.coloros.shortcuts.textcard

import android.content.Context
import android.os.Bundle

import card.textwidget.TextWidgetWrapper

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.basecard.BaseCardWidgetPacker
import com.coloros.shortcuts.basecard.basequickcard.BaseQuickCardProvider

import text.card.TextCardPacker

class TextCardWidgetProvider : BaseQuickCardProvider<TextWidgetWrapper>() {
    /**
     * Handed to the base class through getPrefsQueueCard.
     */
    private val prefsQueueCard: String = "textCardAddLauncher"

    companion object {
        private const val TAG = "TextCardWidgetProvider"
        private const val PATH_TEXTCARD_DEMO = "textcardDemo.json"
    }

    override fun getChildPacker(widgetCode: String): BaseCardWidgetPacker {
        LogUtils2.logDebug(TAG, "getChildPack:$widgetCode")
        // A new packer is built on every call, bound to the given widget code.
        return TextCardPacker(widgetCode)
    }

    override fun getDefaultLayoutName(): String {
        return PATH_TEXTCARD_DEMO
    }

    override fun getPrefsQueueCard(): String {
        return prefsQueueCard
    }

    override fun onResume(context: Context, widgetCode: String) {
        LogUtils2.logDebug(TAG, "onResume widgetCode:$widgetCode")
        // The context is not used here; choosing the layout is left to the base class's
        // switchLayout for this widget code.
        switchLayout(widgetCode)
    }

    override fun createWidgetWrapper(bundle: Bundle): TextWidgetWrapper {
        LogUtils2.logDebug(TAG, "createWidgetWrapper: ")
        return TextWidgetWrapper(bundle)
    }
}
