/*
 * Card provider for the one-shortcut widget. When a widget is subscribed on a host whose id is not
 * zero, it asks the card data provider whether the widget code already has a shortcut bound. If
 * none is bound, it binds the widget to the next shortcut id taken from the inherited queue, or,
 * with an empty queue, asks the provider to match it from its restored set. Resume re-runs layout
 * switching, which skips lite shortcut widgets; packing goes to OneShortcutCardPacker and wrapping
 * to OneShortcutCardWidgetWrapper.
 */
package com.coloros.shortcuts.shortcutcard

import android.content.Context
import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.base.utils.LiteWidgetUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.basecard.BaseCardProvider
import com.coloros.shortcuts.basecard.BaseCardWidgetPacker
import com.oplus.cardwidget.util.getHostId

class OneShortcutCardWidgetProvider : BaseCardProvider<OneShortcutCardWidgetWrapper>() {

    companion object {
        private const val TAG = "OneShortcutCardWidgetProvider"
        private const val PATH_ONE_SHORTCUT_CARD = "one_shortcut_demo.json"
        private const val CALL_METHOD_QUERY_SHORTCUT_ID_BY_WIDGETCODE = "queryShortcutCardByWidgetCode"
        private const val CALL_METHOD_BIND_WIDGET_AND_SHORTCUT_CARD = "bindWidgetAndShortcutCard"
        private const val CALL_METHOD_TRY_BIND_FROM_RESTORED_WIDGET_CODE = "tryBindFromRestoredWidgetCode"
        private const val KEY_SHORTCUT_ID = "shortcutId"
        private const val KEY_BIND_ASYNC_SCHEDULED = "bindAsyncScheduled"
    }

    override fun getPrefsQueueCard(): String = TAG

    override fun getDefaultLayoutName(): String {
        return PATH_ONE_SHORTCUT_CARD
    }

    //进行绑定
    private fun bindWidgetWithQueue(widgetCode: String) {
        val extras = Bundle()
        // Taking the head of the shared queue under its lock means two widgets subscribed at the
        // same moment cannot both claim the same shortcut id; saveAddToLauncherQueue then runs
        // whether or not an id was taken.
        val shortcutId = synchronized(queue) { queue.pollFirst() }
        LogUtils.d(TAG, "subscribed sid=$shortcutId")
        saveAddToLauncherQueue()
        if (shortcutId != null) {
            extras.putInt(KEY_SHORTCUT_ID, shortcutId)
            extras.putString("widgetCode", widgetCode)
            // The bind reply is only logged; success or failure does not change what this method
            // does afterwards.
            val result: Bundle? = ProviderUtils.callProviderByAuthority(
                AppContext.instance.context,
                "com.coloros.shortcuts.carddata.CardDataProvider",
                CALL_METHOD_BIND_WIDGET_AND_SHORTCUT_CARD,
                null,
                extras
            )
            LogUtils.d(TAG, "bind result:${result}")
            return
        }
        LogUtils.d(TAG, "subscribed no valid cid")
    }

    private fun queryShortcutIdByWidgetCode(widgetCode: String): Int {
        val context = AppContext.instance.context
        val extras = Bundle()
        extras.putString("widgetCode", widgetCode)
        val result: Bundle? = ProviderUtils.callProviderByAuthority(
            context,
            "com.coloros.shortcuts.carddata.CardDataProvider",
            CALL_METHOD_QUERY_SHORTCUT_ID_BY_WIDGETCODE,
            null,
            extras
        )
        // getInt defaults to 0 for a missing key, so a reply without shortcutId yields 0 and a
        // null reply yields -1; subscribed treats both as unbound through its shortcutId <= 0
        // check.
        return result?.getInt(KEY_SHORTCUT_ID) ?: -1
    }

    /**
     * provider内存queue无有效cid时，让provider从restore set匹配
     */
    private fun tryBindFromRestoredWidgetCodeSet(widgetCode: String) {
        val context = AppContext.instance.context
        val extras = Bundle()
        extras.putString("widgetCode", widgetCode)
        val result: Bundle? = ProviderUtils.callProviderByAuthority(
            context,
            "com.coloros.shortcuts.carddata.CardDataProvider",
            CALL_METHOD_TRY_BIND_FROM_RESTORED_WIDGET_CODE,
            null,
            extras
        )
        // Whether the provider scheduled an asynchronous bind is only logged; nothing here waits
        // for it or retries.
        val asyncScheduled = result?.getBoolean(KEY_BIND_ASYNC_SCHEDULED) == true
        LogUtils.d(
            TAG,
            "tryBindFromRestoredWidgetCodeSet widgetCode=$widgetCode asyncScheduled=$asyncScheduled"
        )
    }

    override fun getChildPacker(widgetCode: String): BaseCardWidgetPacker {
        LogUtils.d(TAG, "getChildPacker:$widgetCode")
        return OneShortcutCardPacker(widgetCode)
    }

    override fun onResume(context: Context, widgetCode: String) {
        LogUtils.d(TAG, "onResume widgetCode:$widgetCode")
        switchLayout(widgetCode)
    }

    override fun subscribed(context: Context, widgetCode: String) {
        super.subscribed(context, widgetCode)
        LogUtils.d(TAG, "subscribed widgetCode:$widgetCode queue:${queue.size}")
        // Binding is attempted only for a non-zero host id, and a widget code that already maps to
        // a shortcutId above zero is left untouched.
        val hostId = getHostId(widgetCode)
        if (hostId != 0) {
            var shortcutId = queryShortcutIdByWidgetCode(widgetCode)
            LogUtils.d(TAG, "subscribed shortcutId:$shortcutId")
            if (shortcutId <= 0) {
                // With no queued shortcut id, the provider's restored set is the only remaining
                // source, and the queue path below is skipped.
                if (queue.isEmpty()) {
                    tryBindFromRestoredWidgetCodeSet(widgetCode)
                    return
                }
                bindWidgetWithQueue(widgetCode)
            }
        }
    }

    override fun switchLayout(widgetCode: String?) {
        // A null widget code is not checked and falls through to the base implementation.
        if (widgetCode != null && LiteWidgetUtils.isLiteShortcutWidget(widgetCode)) {
            LogUtils.d(TAG, "switchLayout skip lite/non-legacy widget: $widgetCode")
            return
        }
        super.switchLayout(widgetCode)
    }

    override fun createWidgetWrapper(layoutArguments: Bundle): OneShortcutCardWidgetWrapper {
        return OneShortcutCardWidgetWrapper(layoutArguments)
    }
}
