/*
 * Connects the quick function card widget to the shared quick-card base. The provider wraps each
 * incoming bundle in a DorroRiaCardWidgetWrapper. It falls back to "quick_function_demo.json" as
 * the default layout and asks the base to switch layout whenever a widget code resumes.
 */
package com.coloros.shortcuts.quickfunctioncard

import android.content.Context
import android.os.Bundle
import app.quickcard.DorroRiaCardPacker
import app.quickcard.wrapper.DorroRiaCardWidgetWrapper
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.basecard.BaseCardWidgetPacker
import com.coloros.shortcuts.basecard.basequickcard.BaseQuickCardProvider

/**
 * Quick-card provider for the quick function card. Every widget code gets its own
 * DorroRiaCardPacker.
 */
class DorroRiaCardWidgetProvider : BaseQuickCardProvider<DorroRiaCardWidgetWrapper>() {
    companion object {
        private const val TAG = "DorroRiaCardWidgetProvider"

        /**
         * Returned by getDefaultLayoutName as the layout to use before any card-specific layout is
         * chosen.
         */
        private const val PATH_QUICK_FUNCTION_CARD = "quick_function_demo.json"
    }

    override fun createWidgetWrapper(bundle: Bundle): DorroRiaCardWidgetWrapper {
        return DorroRiaCardWidgetWrapper(bundle)
    }

    override fun getChildPacker(widgetCode: String): BaseCardWidgetPacker {
        logDebug(TAG, "getChildPack:$widgetCode")
        return DorroRiaCardPacker(widgetCode)

    }

    override fun getDefaultLayoutName(): String {
        return PATH_QUICK_FUNCTION_CARD
    }

    /**
     * The context is not used; only the widget code decides which layout switchLayout applies.
     */
    override fun onResume(context: Context, widgetCode: String) {
        logDebug(TAG, "onResume widgetCode:$widgetCode")
        switchLayout(widgetCode)
    }

    /**
     * Must stay distinct from the photo card's "photoCardAddLauncher" so each provider keeps its
     * own queued entries.
     */
    override fun getPrefsQueueCard() = "dorroRiaAddLauncher"

}
