/*
 * Serves shortcut card data for lite cards, both by answering provider call requests and by
 * pushing JSON data to card widgets. Card state lives in another provider reached by authority.
 * Each path (binding on subscribe, update requests, availability pushes) first queries that
 * provider by widget code for a binding, size list or layout arguments. createJSONObject then
 * turns the returned bundle into the card's JSON, which is handed to the widget found through
 * CardWidgetManager. A new card binds to the next shortcut id taken from the inherited queue or,
 * when that queue is empty, through a restore request to the data provider. Pushes to a widget
 * that is not registered yet are retried on the main dispatcher a few times.
 */
package com.coloros.shortcuts.shortcutcard

import android.content.Context
import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.basecard.BaseCardProvider
import com.coloros.shortcuts.basecard.BaseCardWidgetPacker
import com.oplus.cardwidget.util.getHostId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.brivirel.litecard.CardWidgetManager
import org.json.JSONObject

/**
 * 快应用卡片数据提供provider
 */
class LightCardDataWidgetProvider : BaseCardProvider<OneShortcutCardWidgetWrapper>() {

    /**
     * The public constants name call methods and bundle keys that other callers send here; the
     * private ones name call methods and result keys of the card data provider at
     * PROVIDER_AUTHORITY_CARD_DATA.
     */
    companion object {
        const val KEY_BIND_ON_SUBSCRIBE = "bindOnSubscribe"
        const val KEY_INSTANCEID = "instanceId"
        const val KEY_WIDGET_CODE = "widgetCode"
        const val KEY_SHORTCUT_ID = "key_shortcut_id"
        const val KEY_CREATE_CARD = "createCard"
        const val KEY_UPDATE_CARD = "updateCard"
        const val KEY_EVENT_CARD = "eventCard"
        private const val KEY_SHORTCUT_TITLE = "key_shortcut_title"
        private const val KEY_SHORTCUT_DES = "key_shortcut_des"
        private const val KEY_SHORTCUT_TAG = "key_shortcut_tag"
        private const val KEY_SHORTCUT_ICON_RES_NAME = "key_shortcut_icon_res_name"
        private const val KEY_SHORTCUT_UNAVAILABLE = "key_shortcut_unavailable"
        private const val KEY_LIGHT_CARD_ICON_STRING = "key_light_card_icon_string"
        private const val CALL_METHOD_QUERY_SHORTCUT_ID_BY_WIDGETCODE = "queryShortcutCardByWidgetCode"
        private const val CALL_METHOD_QUERY_SHORTCUT_CARD_BY_SHORTCUT_ID = "queryShortcutCardByShortcutId"
        private const val CALL_METHOD_QUERY_SHORTCUT_CARD_ARGUMENTS = "queryShortcutLayoutArguments"
        private const val CALL_METHOD_BIND_WIDGET_AND_SHORTCUT_CARD = "bindWidgetAndShortcutCard"
        private const val PROVIDER_AUTHORITY_CARD_DATA = "com.coloros.shortcuts.carddata.CardDataProvider"
        private const val CALL_METHOD_QUERY_BOUND_WIDGET_CODES = "queryBoundWidgetCodes"
        private const val KEY_WIDGET_CODES = "widgetCodes"
        private const val KEY_BOUND_WIDGET_CODES = "boundWidgetCodes"
        private const val SECOND_MS = 1000L
        private const val TAG = "LightCardDataWidgetProvider"
        private const val CALL_METHOD_TRY_BIND_FROM_RESTORED_WIDGET_CODE = "tryBindFromRestoredWidgetCode"
        private const val KEY_BIND_ASYNC_SCHEDULED = "bindAsyncScheduled"
        /**
         * With a retry count starting at 0, a missing widget is retried while the count is below
         * 3, so one push makes at most 4 attempts with 400 ms between them, about 1.2 s of waiting
         * in all.
         */
        private const val UPDATE_CARD_MAX_RETRY = 3
        private const val UPDATE_CARD_RETRY_DELAY_MS = 400L
        const val KEY_PUSH_AVAILABILITY_UPDATES = "pushAvailabilityUpdates"
        const val KEY_GET_SHORTCUT_INFO_BY_ID = "getShortcutInfoById"
        const val SHORTCUT_ID = "shortcutId"
    }

    override fun getDefaultLayoutName() = ""

    override fun getChildPacker(widgetCode: String): BaseCardWidgetPacker = OneShortcutCardPacker(widgetCode)

    /**
     * The base class receives TAG here, so renaming TAG changes this value too.
     */
    override fun getPrefsQueueCard(): String {
        return TAG
    }

    override fun onResume(context: Context, widgetCode: String) {
        LogUtils2.f(TAG, "widgetCode: : $widgetCode:")
    }

    /**
     * 卡片增加到桌面后刷新卡片状态
     */
    override fun subscribed(context: Context, widgetCode: String) {
        // The base handling runs first, then binding; bindOnSubscribe can also be reached through
        // call with KEY_BIND_ON_SUBSCRIBE.
        super.subscribed(context, widgetCode)
        bindOnSubscribe(widgetCode)
    }

    private fun bindOnSubscribe(widgetCode: String) {
        LogUtils2.d(TAG, "bindOnSubscribe widgetCode:$widgetCode queue:${queue.size}")
        // Only a widget code whose host id is nonzero gets bound; for any other code nothing
        // happens.
        if (getHostId(widgetCode) != 0) {
            val boundShortcutId = queryShortcutIdByWidgetCode(widgetCode)
            LogUtils2.d(TAG, "bindOnSubscribe boundShortcutId:$boundShortcutId")
            // A positive id means the widget is already bound, so binding again is skipped; 0 and
            // the -1 fallback both count as unbound.
            if (boundShortcutId > 0) {
                return
            }
            // With no shortcut waiting in the queue, the data provider is asked to bind from its
            // restored widget codes instead.
            if (queue.isEmpty()) {
                tryBindFromRestoredWidgetCodeSet(widgetCode)
            } else {
                bindWidgetWithQueue(widgetCode)
            }
        }
    }

    private fun tryBindFromRestoredWidgetCodeSet(widgetCode: String) {
        // The provider's answer is only logged; asyncScheduled reads false when the call returns
        // null or lacks the key, and nothing else here depends on it.
        val extras = ProviderUtils.callProviderByAuthority(
            AppContext.getContext(),
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_TRY_BIND_FROM_RESTORED_WIDGET_CODE,
            null,
            Bundle().apply { putString(KEY_WIDGET_CODE, widgetCode) }
        )
        LogUtils2.d(
            TAG,
            "tryBindFromRestoredWidgetCodeSet widgetCode=$widgetCode asyncScheduled=${extras?.getBoolean(KEY_BIND_ASYNC_SCHEDULED) == true}"
        )
    }

    private fun bindWidgetWithQueue(widgetCode: String) {
        val sid: Int?
        val bindWidgetInfo: Bundle
        // Polling under the queue's lock keeps two concurrent subscribes from taking the same
        // shortcut id; pollFirst gives null on an empty queue, which the else branch only logs.
        sid = synchronized(queue) { queue.pollFirst() }
        if (sid != null) {
            LogUtils2.d(TAG, "subscribed sid=".plus(sid))
            // Runs after the poll, so it sees the queue without the taken id.
            saveAddToLauncherQueue()
            bindWidgetInfo = Bundle().apply {
                putInt(SHORTCUT_ID, sid)
                putString(KEY_WIDGET_CODE, widgetCode)
            }
            LogUtils2.d(
                TAG, "bind result:" + ProviderUtils.callProviderByAuthority(
                    AppContext.getContext(),
                    "com.coloros.shortcuts.carddata.CardDataProvider",
                    CALL_METHOD_BIND_WIDGET_AND_SHORTCUT_CARD,
                    null,
                    bindWidgetInfo
                )
            )
            // This push keys the widget with buildLauncherWidgetKey, while the other pushes use
            // buildWidgetKey; the card is refreshed right after binding with isExecute false and a
            // retry count of 0.
            val cardWidgetKey = WidgetIdentityUtils.buildLauncherWidgetKey(widgetCode)
            val cardSize = resolveUpdateCardSize(widgetCode)
            pushCardUpdate(cardWidgetKey, widgetCode, cardSize, false, 0)
        } else {
            LogUtils2.d(TAG, "subscribed no valid sid")
        }
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        LogUtils2.d(TAG, "method: : $method")
        // Each branch that needs extras falls through to super.call when extras is null;
        // KEY_BIND_ON_SUBSCRIBE instead always answers with an empty Bundle, even when no widget
        // code is given.
        when (method) {
            KEY_GET_SHORTCUT_INFO_BY_ID -> if (extras != null) return getShortcutInfoById(extras)
            KEY_UPDATE_CARD -> if (extras != null) return updateCard(extras)
            KEY_EVENT_CARD -> if (extras != null) return eventCard(extras)
            KEY_BIND_ON_SUBSCRIBE -> {
                extras?.getString(KEY_WIDGET_CODE)?.let {
                    bindOnSubscribe(it)
                }
                return Bundle()
            }
            KEY_CREATE_CARD -> if (extras != null) return getShortcutInfo(extras)
            KEY_PUSH_AVAILABILITY_UPDATES -> if (extras != null) return pushAvailabilityUpdates(extras)
        }
        return super.call(method, arg, extras)
    }

    /**
     * True when CardWidgetManager holds a widget for the key built from this code;
     * pushAvailabilityUpdate builds its key the same way.
     */
    private fun hasActiveCardWidget(widgetCode: String): Boolean {
        val cardWidgetKey = WidgetIdentityUtils.buildWidgetKey(widgetCode)
        return CardWidgetManager.getCardWidget(
            AppContext.getContext(),
            cardWidgetKey
        ) != null
    }

    private fun pushAvailabilityUpdate(widgetCode: String, retryCount: Int) {
        val cardWidgetKey = WidgetIdentityUtils.buildWidgetKey(widgetCode)
        val cardSize = resolveUpdateCardSize(widgetCode)
        pushCardDataToWidget(
            cardWidgetKey,
            widgetCode,
            cardSize,
            false,
            retryCount,
            "pushAvailabilityUpdate"
        )
    }

    /**
     * Filters the codes down to widgets that exist before pushing, so no work is done for the
     * rest; e.g. codes [a, b] with only a active push once, for a. Every path returns an empty
     * Bundle.
     */
    private fun pushAvailabilityUpdates(extras: Bundle): Bundle {
        val widgetCodes = extras.getStringArrayList(KEY_WIDGET_CODES).orEmpty()
        if (widgetCodes.isEmpty()) {
            LogUtils2.d(TAG, "pushAvailabilityUpdates skip empty widgetCodes")
            return Bundle()
        }
        val activeWidgetCodes = widgetCodes.filter { hasActiveCardWidget(it) }
        if (activeWidgetCodes.isEmpty()) {
            LogUtils2.d(
                TAG,
                "pushAvailabilityUpdates skip no active cardWidget total=${widgetCodes.size}"
            )
            return Bundle()
        }
        LogUtils2.d(
            TAG,
            "pushAvailabilityUpdates active=${activeWidgetCodes.size}/${widgetCodes.size} $activeWidgetCodes"
        )
        activeWidgetCodes.forEach { pushAvailabilityUpdate(it, 0) }
        return Bundle()
    }

    /**
     * Returns -1 when the provider call yields null or its bundle lacks SHORTCUT_ID.
     */
    private fun queryShortcutIdByWidgetCode(widgetCode: String): Int {
        val extras = ProviderUtils.callProviderByAuthority(
            AppContext.getContext(),
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_QUERY_SHORTCUT_ID_BY_WIDGETCODE,
            null,
            Bundle().apply { putString(KEY_WIDGET_CODE, widgetCode) }
        )
        return extras?.getInt(SHORTCUT_ID, -1) ?: -1
    }

    /**
     * The provider's list of bound codes, or an empty list when it returns null, goes with the
     * code to WidgetIdentityUtils.resolveCardSize, whose result is later used as the size folder
     * in card asset paths.
     */
    private fun resolveUpdateCardSize(widgetCode: String): String {
        val boundWidgetCodes = ProviderUtils.callProviderByAuthority(
            AppContext.getContext(),
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_QUERY_BOUND_WIDGET_CODES,
            null,
            Bundle().apply { putString(KEY_WIDGET_CODE, widgetCode) }
        )?.getStringArrayList(KEY_BOUND_WIDGET_CODES).orEmpty()
        return WidgetIdentityUtils.resolveCardSize(widgetCode, boundWidgetCodes)
    }

    private fun pushCardUpdate(
        cardWidgetKey: String,
        widgetCode: String,
        cardSize: String,
        isExecute: Boolean,
        retryCount: Int
    ) {
        pushCardDataToWidget(
            cardWidgetKey,
            widgetCode,
            cardSize,
            isExecute,
            retryCount,
            "pushCardUpdate"
        )
    }

    /**
     * If the widget exists, loads its layout arguments, builds the JSON and calls updateCard with
     * true. If it is missing, availability pushes stop at once, other sources give up once
     * retryCount reaches UPDATE_CARD_MAX_RETRY, and otherwise a coroutine waits and tries again.
     */
    private fun pushCardDataToWidget(
        cardWidgetKey: String,
        widgetCode: String,
        cardSize: String,
        isExecute: Boolean,
        retryCount: Int,
        source: String
    ) {
        val cardWidget = CardWidgetManager.getCardWidget(
            AppContext.getContext(),
            cardWidgetKey
        )
        LogUtils2.d(
            TAG,
            "$source retry=$retryCount cardWidget is null : ${cardWidget == null} widgetCode=$widgetCode"
        )
        if (cardWidget != null) {
            val shortcutInfo = ProviderUtils.callProviderByAuthority(
                AppContext.getContext(),
                PROVIDER_AUTHORITY_CARD_DATA,
                CALL_METHOD_QUERY_SHORTCUT_CARD_ARGUMENTS,
                null,
                Bundle().apply { putString(KEY_WIDGET_CODE, widgetCode) }
            )
            val cardData = createJSONObject(
                shortcutInfo,
                cardSize,
                isExecute,
                widgetCode,
                cardWidgetKey
            )
            cardWidget.updateCard(cardData, true)
            LogUtils2.d(
                TAG,
                "$source success widgetCode=$widgetCode unavailable=${shortcutInfo?.getBoolean(KEY_SHORTCUT_UNAVAILABLE, false)}"
            )
            return
        }

        when {
            // Checked first, so availability pushes never retry, even at retryCount 0.
            source == "pushAvailabilityUpdate" -> {
                LogUtils2.d(
                    TAG,
                    "$source skip no cardWidget instanceId=$cardWidgetKey widgetCode=$widgetCode"
                )
            }

            retryCount >= UPDATE_CARD_MAX_RETRY -> {
                LogUtils2.r(
                    TAG,
                    "$source give up instanceId=$cardWidgetKey widgetCode=$widgetCode"
                )
            }

            else -> {
                // The retry goes through pushCardUpdate, so later attempts log source
                // pushCardUpdate whatever the first source was; e.g. a miss at retryCount 2
                // schedules attempt 3, and a miss there gives up.
                ShortcutsScope.launch(Dispatchers.Main) {
                    delay(UPDATE_CARD_RETRY_DELAY_MS)
                    pushCardUpdate(cardWidgetKey, widgetCode, cardSize, isExecute, retryCount + 1)
                }
            }
        }
    }

    /**
     * 卡片获取数据指令接口
     */
    private fun updateCard(extras: Bundle): Bundle {
        //卡片实例id
        val instanceId = extras.getString(KEY_INSTANCEID)
        val widgetCode = extras.getString(KEY_WIDGET_CODE)
        // A missing key_is_execute reads as false.
        val isExecute = extras.getBoolean("key_is_execute")
        LogUtils2.d(TAG, "updateCard widgetCode: $widgetCode")
        LogUtils2.d(TAG, "updateCard instanceId: $instanceId")
        // Nothing is pushed unless both ids are present and not blank, and the incoming extras are
        // returned unchanged either way; here the instance id itself serves as the widget key.
        if (!instanceId.isNullOrBlank() && !widgetCode.isNullOrBlank()) {
            val cardSize = resolveUpdateCardSize(widgetCode)
            pushCardUpdate(instanceId, widgetCode, cardSize, isExecute, 0)
        }
        return extras
    }

    /**
     * 卡片获取数据指令接口
     */
    private fun getShortcutInfoById(extras: Bundle): Bundle? {
        // A missing SHORTCUT_ID in the request is forwarded as 0, since getInt defaults to 0.
        return ProviderUtils.callProviderByAuthority(
            AppContext.getContext(),
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_QUERY_SHORTCUT_CARD_BY_SHORTCUT_ID,
            null,
            Bundle().apply { putInt(SHORTCUT_ID, extras.getInt(SHORTCUT_ID)) }
        )
    }

    /**
     * 卡片获取数据指令接口
     */
    fun eventCard(extras: Bundle): Bundle {
        return extras
    }

    /**
     * 卡片获取数据指令接口
     */
    private fun getShortcutInfo(extras: Bundle): Bundle? {
        // The widget code may be null; it is forwarded as is, and the provider's bundle, or null,
        // goes back to the caller.
        val widgetCode = extras.getString(KEY_WIDGET_CODE)
        LogUtils2.d(TAG, "getShortcutInfo widgetCode:$widgetCode")
        return ProviderUtils.callProviderByAuthority(
            AppContext.getContext(),
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_QUERY_SHORTCUT_CARD_ARGUMENTS,
            null,
            Bundle().apply { putString(KEY_WIDGET_CODE, widgetCode) }
        )
    }

    /**
     * 返回卡片数据
     */
    private fun createJSONObject(
        extras: Bundle?,
        size: String,
        isExecute: Boolean?,
        widgetCode: String?,
        instanceId: String? = null
    ): JSONObject {
        // Every field comes from the provider bundle; when extras is null all of them are null and
        // the defaults below apply.
        val shortcutTitle = extras?.getString(KEY_SHORTCUT_TITLE)
        val shortcutDes = extras?.getString(KEY_SHORTCUT_DES)
        // getInt gives 0 when the key is missing, so shortcutId is null only when extras itself is
        // null.
        val shortcutId = extras?.getInt(KEY_SHORTCUT_ID)
        val shortcutTag = extras?.getString(KEY_SHORTCUT_TAG)
        val shortcutIconString = extras?.getString(KEY_SHORTCUT_ICON_RES_NAME)
        val lightCardIconString = extras?.getString(KEY_LIGHT_CARD_ICON_STRING)

        // Picks the night or day lottie file under the size folder, e.g. size 2x2 in dark mode
        // gives ../card2x2/lottie/shortcut_execute_short_night.json.
        val source = if (ResourceUtil.isDarkMode(AppContext.getContext())) {
            "../card${size}/lottie/shortcut_execute_short_night.json"
        } else {
            "../card${size}/lottie/shortcut_execute_short.json"
        }
        val defaultIconResIcon = "../card${size}/images/icon.png"
        val cardUnavailable = extras?.getBoolean(KEY_SHORTCUT_UNAVAILABLE, false) ?: false
        // An icon name n gives ../card<size>/images/n.svg; without one, the default icon.png in
        // the same folder is used.
        val uriString = if (shortcutIconString != null) {
            "../card${size}/images/${shortcutIconString}.svg"
        } else {
            defaultIconResIcon
        }
        // isInit depends on whether title, tag or description has content, as judged by
        // WidgetIdentityUtils.hasAnyNonEmpty.
        val initData = WidgetIdentityUtils.hasAnyNonEmpty(shortcutTitle, shortcutTag, shortcutDes)
        val json = JSONObject().apply {
            put("title", shortcutTitle ?: "")
            // A missing description falls back to the built-in prompt text, while a missing title
            // or tag becomes an empty string.
            put("des", shortcutDes ?: "点击卡片,选择指令")
            put("shortcutId", shortcutId ?: 0)
            put("tag", shortcutTag ?: "")
            // A light card icon string wins over the built path; escaped slashes \/ are turned
            // into plain / in either case.
            put("uri", (lightCardIconString ?: uriString).replace("\\/", "/"))
            put("isInit", initData)
            put("isExecute", isExecute)
            put("unavailable", cardUnavailable)
            // Whole seconds, e.g. 1700000000999 ms becomes 1700000000.
            put("timestampSec", System.currentTimeMillis() / 1000)
            put("source", source)
            // Identity fields are added only when parseIdentity returns a value for this code and
            // instance id.
            WidgetIdentityUtils.parseIdentity(widgetCode, instanceId)?.let { identity ->
                WidgetIdentityUtils.writeIdentity(this, identity)
            }
        }
        LogUtils2.d(TAG, "initData:$json")
        return json
    }

    override fun createWidgetWrapper(bundle: Bundle): OneShortcutCardWidgetWrapper {
        return OneShortcutCardWidgetWrapper(bundle)
    }
}
