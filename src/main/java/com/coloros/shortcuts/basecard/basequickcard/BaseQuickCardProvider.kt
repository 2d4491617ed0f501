/*
 * When a widget with a host is subscribed, it is bound to the next card id waiting in the
 * inherited queue, but only if the provider has no card for that widget yet. The flow is: run the
 * parent's subscribed, query the card id for the widget code, and on -1 take the queue's head
 * under its lock. After that the queue is saved and bindWidgetAndCard is called with that id and
 * the widget code.
 */
package com.coloros.shortcuts.basecard.basequickcard

import android.content.Context
import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.basecard.BaseCardProvider
import com.coloros.shortcuts.basecard.WidgetWrapper
import com.oplus.cardwidget.util.getHostId

abstract class BaseQuickCardProvider<T : WidgetWrapper> : BaseCardProvider<T>() {

    companion object {
        private const val TAG = "BaseQuickCardProvider"
        private const val CALL_METHOD_QUERY_CARD_ID_BY_WIDGETCODE = "queryCardIdByWidgetCode"
        private const val CALL_METHOD_BIND_WIDGET_AND_CARD = "bindWidgetAndCard"

    }

    override fun subscribed(context: Context, widgetCode: String) {
        super.subscribed(context, widgetCode)
        com.coloros.shortcuts.base.utils.LogUtils.logDebug(
            TAG,
            "subscribed widgetCode:$widgetCode queue:${queue.size}"
        )
        // Binding needs a nonzero host id and a non-empty queue. The size check here runs without
        // the lock, so the later poll can still return null, and that case only logs.
        if (getHostId(widgetCode) != 0 && queue.isNotEmpty()) {
            val result = ProviderUtils.callProviderByAuthority(
                AppContext.instance.context, "com.coloros.shortcuts.carddata.CardDataProvider",
                CALL_METHOD_QUERY_CARD_ID_BY_WIDGETCODE, null,
                Bundle().apply {
                    putString("widgetCode", widgetCode)
                }
            )
            val cardId = result?.getInt("cardId", -1)
            com.coloros.shortcuts.base.utils.LogUtils.logDebug(
                TAG,
                "subscribed cardId:$cardId"
            )
            // Only an exact -1 starts a bind. A null provider result makes cardId null, which is
            // not equal to -1, so nothing is bound.
            if (cardId == -1) {
                val bundle = Bundle()
                // The head is removed while holding the queue's lock, so each polled id is taken
                // by only one caller.
                synchronized(queue) { queue.pollFirst() }?.let { cid ->
                    com.coloros.shortcuts.base.utils.LogUtils.logDebug(
                        TAG,
                        "subscribed cid:$cid"
                    )
                    // This runs right after the id leaves the queue and before the bind call, so
                    // it sees the shortened queue even if binding then fails.
                    saveAddToLauncherQueue()
                    val setResult = ProviderUtils.callProviderByAuthority(
                        AppContext.instance.context,
                        "com.coloros.shortcuts.carddata.CardDataProvider",
                        CALL_METHOD_BIND_WIDGET_AND_CARD, null,
                        bundle.apply {
                            putInt("cardId", cid)
                            putString("widgetCode", widgetCode)
                        }
                    )
                    com.coloros.shortcuts.base.utils.LogUtils.logDebug(
                        TAG,
                        "bind result:$setResult"
                    )
                } ?: com.coloros.shortcuts.base.utils.LogUtils.logDebug(
                    TAG,
                    "subscribed no valid cid"
                )
            }
        }
    }
}
