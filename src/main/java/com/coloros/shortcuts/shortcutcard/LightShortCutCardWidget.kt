/*
 * Turns shortcut layout arguments, fetched from content providers through named call methods, into
 * the JSON payload that a light card host renders. It also answers the host's lifecycle callbacks.
 * onCardCreate either migrates a card from an old widget code (query the layout, then rebind) or
 * asks the card widget provider to create the card. onCardUpdate weighs the cached card JSON from
 * getCurrentData against the provider's current layout, then either reuses or patches the cache or
 * reloads it. It pushes the result to the renderer. onCardEvent shows an executing state for about
 * one second and forwards the tapped tag for execution. createBundle builds the card JSON, and the
 * cache checks parse that JSON back into ShortcutCard.
 */
package com.coloros.shortcuts.shortcutcard

import android.content.Context
import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.base.utils.GsonUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.framework.db.AppDbManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.brivirel.litecard.CardWidget
import org.json.JSONObject

/**
 * 轻卡widget类
 */
class LightShortCutCardWidget(context: Context) : CardWidget(context) {

    /**
     * Read only during onCardCreate migration, to fetch a shortcut's icon by id when the layout
     * carries no icon.
     */
    private val shortcutDao = AppDbManager.getInstance().getShortcutDao()

    /**
     * JSON shape of the card data. createBundle serializes it positionally, so argument order
     * there must follow this field order. The cache checks and patchCachedAvailability parse
     * cached JSON back into it; source carries the lottie animation path.
     */
    private data class ShortcutCard(
        val title: String?,
        val des: String?,
        val shortcutId: Int?,
        val tag: String?,
        val uri: String,
        val isInit: Boolean,
        val isExecute: Boolean,
        val unavailable: Boolean = false,
        val source: String,
        val widgetCode: String?,
        val cardType: String?,
        val cardId: String?,
        val hostId: String?
    )

    /**
     * Shape of the event string in onCardEvent; only params.tag is read and forwarded as the
     * shortcut tag to execute.
     */
    private data class LightCard(
        val action: String,
        val params: Params,
    )

    private data class Params(
        val tag: String,
    )

    /**
     * Passes the bundle to the card data provider's bind method; the reply is only logged, so
     * callers never learn whether the bind succeeded.
     */
    fun bindWidget(bundle: Bundle) {
        val bind = ProviderUtils.callProviderByAuthority(
            AppContext.context,
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_BIND_WIDGET_AND_SHORTCUT_CARD,
            null,
            bundle
        )
        LogUtils2.logDebug(TAG, "bind result:$bind")
    }

    // 卡片创建回调
    override fun onCardCreate(params: Bundle): Bundle {
        LogUtils2.logDebug(TAG, "onCardCreate(${instanceId}/$this), params:$params")
        // Extra may name an old or replaced widget code, shortId is used as the new widget code
        // and size selects the asset folder.
        val extra = params.getString("extra")
        val widgetCode = params.getString("shortId")
        val size = params.getString("size")
        // Without extra the incoming params are returned unchanged and no card JSON is built.
        if (extra != null) {
            val ext = GsonUtil.fromJson(extra, Extra::class.java)
            // oldWidgetCode wins over replacedWidgetCode when both are present; parseOldWidgetCode
            // uses the same precedence.
            val oldWidgetCode = ext?.oldWidgetCode ?: ext?.replacedWidgetCode
            if (oldWidgetCode != null) {
                LogUtils2.logDebug(TAG, "onCardCreate migration oldWidgetCode=$oldWidgetCode newWidgetCode=$widgetCode")
                // Migration looks up the layout by the old code first and retries with the new
                // code only when that result is empty. A null provider reply becomes an empty
                // Bundle, so the reads below yield null strings and id 0.
                var bundle = queryShortcutLayoutArguments(oldWidgetCode) ?: Bundle()
                if (isLayoutBundleEmpty(bundle)) {
                    if (!widgetCode.isNullOrBlank()) {
                        LogUtils2.logInfo(TAG, "onCardCreate migration query miss by oldCode, retry newCode=$widgetCode")
                        bundle = queryShortcutLayoutArguments(widgetCode) ?: Bundle()
                    }
                }

                val iconResName = bundle.getString(KEY_SHORTCUT_ICON_RES_NAME)
                val lightCardIconString = bundle.getString(KEY_LIGHT_CARD_ICON_STRING)

                // The icon is looked up in the database only when the old code contains the fixed
                // fragment, neither icon field is set and the id is positive. It is written into
                // the layout so createBundle uses it, and kept for the bind call. A missing row
                // stores null, leaving createBundle on the svg or default image.
                val globalIconString = bundle.getInt(KEY_SHORTCUT_ID, 0).let {
                    if (oldWidgetCode.contains("201143")
                        && iconResName.isNullOrEmpty() && lightCardIconString.isNullOrEmpty()
                        && it > 0
                    ) {
                        val icon = shortcutDao.selectById(it)?.icon
                        bundle.putString(KEY_LIGHT_CARD_ICON_STRING, icon)
                        icon
                    } else {
                        null
                    }
                }

                // The card data is built from the layout whether or not the bind below runs, so a
                // skipped bind still returns a rendered card.
                val cardData = createBundle(bundle, size, widgetCode)
                val shortcutId = bundle.getInt(KEY_SHORTCUT_ID, 0)
                LogUtils2.logDebug(
                    TAG,
                    "onCardCreate migration result shortcutId=$shortcutId isInit=${!isLayoutBundleEmpty(bundle)} " +
                        "oldCode=$oldWidgetCode newCode=$widgetCode"
                )
                // The new widget code is bound only with a positive id and a non-blank new code;
                // the old code travels along in the bind bundle.
                if (shortcutId > 0 && !widgetCode.isNullOrBlank()) {
                    val newBundle = Bundle().apply {
                        putInt(SHORTCUT_ID, shortcutId)
                        putString(KEY_WIDGET_CODE, widgetCode)
                        putString(KEY_OLD_WIDGET_CODE, oldWidgetCode)
                        globalIconString?.let { iconString ->
                            putString(KEY_LIGHT_CARD_ICON_STRING, iconString)
                        }
                    }
                    bindWidget(newBundle)
                } else {
                    LogUtils2.logError(TAG, "onCardCreate migration bind skipped, invalid shortcutId=$shortcutId")
                }
                return cardData
            } else {
                // apply mutates the caller's params in place, adding the widget code before the
                // whole bundle goes to the widget provider's createCard.
                val newParams = params.apply {
                    putString(KEY_WIDGET_CODE, widgetCode)
                }
                val result = ProviderUtils.callProviderByAuthority(
                    AppContext.context,
                    LIGHT_CARD_DATA_WIDGET_PROVIDER,
                    "createCard",
                    null,
                    newParams
                )

                // A null reply is accepted: createBundle then leaves title, description, tag and
                // id null and falls back to the default icon.
                return createBundle(result, size, widgetCode)
            }
        }

        return params
    }

    // 卡片销毁回调
    override fun onCardDestroy() {
        LogUtils2.logDebug(TAG, "onCardDestroy()")
    }

    // 卡片交互回调
    override fun onCardEvent(params: Bundle): Bundle {
        var bundle = params
        val instanceId = bundle.getString("instanceId")
        val data = bundle.getString("event")
        LogUtils2.logDebug(TAG, "instanceId = $instanceId")
        // The instance id is split on '&'. The first three parts are rejoined as the widget code
        // and the fourth is the form. For example "a&b&c&d" gives widgetCode "a&b&c" and form "d".
        val parts = instanceId?.split("&")
        val widgetCode = parts?.get(0) + "&" + parts?.get(1) + "&" + parts?.get(2)
        val form = parts?.get(3)
        LogUtils2.logDebug(TAG, "widgetCode = $widgetCode")
        LogUtils2.logDebug(TAG, "form = $form")
        // When the guard intercepts, the event is returned as received and neither the executing
        // state nor execution happens.
        if (LauncherShortcutGuard.interceptIfUnavailable(widgetCode)) {
            return bundle
        }
        // The card is first switched to its executing look synchronously, before execution is
        // requested below.
        if (instanceId != null) {
            // 更新为执行卡
            ProviderUtils.callProviderByAuthority(
                AppContext.context,
                LIGHT_CARD_DATA_WIDGET_PROVIDER,
                "updateCard",
                null,
                Bundle().apply {
                    putString(KEY_WIDGET_CODE, widgetCode)
                    putString("instanceId", instanceId)
                    putBoolean(KEY_IS_EXECUTE, true)
                }
            )
        }
        // 延时后更新为非执行卡
        ShortcutsScope.launch(Dispatchers.IO) {
            delay(DELAY_ONE_THOUSAND)
            if (instanceId != null) {
                ProviderUtils.callProviderByAuthority(
                    AppContext.context,
                    LIGHT_CARD_DATA_WIDGET_PROVIDER,
                    "updateCard",
                    null,
                    Bundle().apply {
                        putString(KEY_WIDGET_CODE, widgetCode)
                        putString("instanceId", instanceId)
                        putBoolean(KEY_IS_EXECUTE, false)
                    }
                )
            }
        }
        // With an event payload, the returned bundle becomes the function provider's reply to
        // execute_one_shortcut, which is asserted non-null. Without a payload the incoming params
        // are returned.
        if (data != null) {
            // 获取单个功能执行
            val action = GsonUtil.fromJson(data, LightCard::class.java)
            val tag = action?.params?.tag
            bundle = ProviderUtils.callProviderByAuthority(
                AppContext.context,
                FUNCTION_SPEC_PROVIDER,
                CALL_METHOD_EXECUTE_ONE_SHORTCUT,
                null,
                Bundle().apply {
                    putString("tag", tag)
                    putString("widgetCode", widgetCode)
                }
            )!!
        }
        return bundle
    }

    // 渲染消息接收者开始订阅回调
    override fun onCardSubscribe(params: Bundle): Bundle {
        LogUtils2.logDebug(TAG, "onCardSubscribe() $params")

        val widgetCode = params.getString("shortId")
        // Subscription asks the widget provider to bind only when shortId is non-blank; the params
        // are echoed back either way.
        if (!widgetCode.isNullOrBlank()) {
            ProviderUtils.callProviderByAuthority(
                AppContext.context,
                LIGHT_CARD_DATA_WIDGET_PROVIDER,
                "bindOnSubscribe",
                null,
                Bundle().apply {
                    putString(KEY_WIDGET_CODE, widgetCode)
                }
            )
        }

        return params
    }

    // 渲染消息接收者销毁回调
    override fun onCardUnsubscribe(params: Bundle): Bundle {
        LogUtils2.logDebug(TAG, "onCardUnsubscribe() $params")
        return params
    }

    // 卡片更新回调
    override fun onCardUpdate(params: Bundle): Bundle {
        LogUtils2.logDebug(TAG, "onCardUpdate() : $params")

        // The response always carries code 0 and "success", even when cardData is null and nothing
        // was pushed.
        val cardData = resolveCardDataForUpdate(params)
        pushCardDataToRenderer(cardData)

        return Bundle().apply {
            putInt("code", 0)
            putString("message", "success")
            putString("data", cardData)
            LogUtils2.logDebug(TAG, "onCardUpdate() response : $this")
        }
    }

    /**
     * Reload chain: start from the layout already queried by the new code. If that is empty, query
     * by the old code from extra. If it is still empty and the new code is non-blank, ask the
     * widget provider to createCard. Returns null unless some step yields a non-empty layout.
     */
    private fun loadLayoutBundleForUpdate(
        params: Bundle,
        widgetCode: String?,
        layoutBundle: Bundle?,
    ): Bundle? {
        val extra = params.getString("extra")
        val oldWidgetCode = parseOldWidgetCode(extra)
        // 卡片存在
        var bundle = layoutBundle
        if (isLayoutBundleEmpty(bundle) && !oldWidgetCode.isNullOrBlank()) {
            LogUtils2.logDebug(TAG, "onCardUpdate reload fallback oldWidgetCode=$oldWidgetCode newWidgetCode=$widgetCode")
            bundle = queryShortcutLayoutArguments(oldWidgetCode)
        }
        // 卡片不存在
        if (isLayoutBundleEmpty(bundle) && !widgetCode.isNullOrBlank()) {

            // apply writes the widget code into the caller's params, so onCardUpdate's params
            // bundle is changed too.
            val newParams = params.apply {
                putString(KEY_WIDGET_CODE, widgetCode)
            }

            bundle = ProviderUtils.callProviderByAuthority(
                AppContext.context,
                LIGHT_CARD_DATA_WIDGET_PROVIDER,
                "createCard",
                null,
                newParams
            )
        }

        return bundle.takeIf { isLayoutBundleEmpty(it).not() }
    }

    private fun parseOldWidgetCode(extra: String?): String? {
        if (extra.isNullOrBlank()) {
            return null
        }
        val extraData = GsonUtil.fromJson(extra, Extra::class.java)
        return extraData?.oldWidgetCode ?: extraData?.replacedWidgetCode
    }

    /**
     * 如果数据没有发生变化，我们就不修改我们的ui，我们在onCardUpdate中检查下当前布局配置信息是否失效，
     * 如果失效重新创建卡片
     */
    private fun isCardDataInvalid(cachedData: String?, layoutBundle: Bundle?): Boolean {
        // The cache counts as invalid when it is absent, the literal "null", not initialised, or
        // carries a null or zero shortcut id.
        if (cachedData.isNullOrBlank() || cachedData == "null") return true
        return try {
            val card = GsonUtil.fromJson(cachedData, ShortcutCard::class.java)
            if (card == null || !card.isInit || card.shortcutId == null || card.shortcutId == 0) {
                return true
            }
            val layoutShortcutId = layoutBundle?.getInt(KEY_SHORTCUT_ID, 0) ?: 0
            // A positive layout id that differs from the cached id invalidates the cache; a layout
            // without an id skips this test.
            if (layoutShortcutId > 0 && card.shortcutId != layoutShortcutId) {
                LogUtils2.logDebug(
                    TAG,
                    "isCardDataInvalid shortcutId mismatch cached=${card.shortcutId} layout=$layoutShortcutId"
                )
                return true
            }
            // 没有传入布局时按缓存中的 widgetCode 查询；查不到则视为有效
            val layoutUnavailable = layoutBundle?.getBoolean(KEY_SHORTCUT_UNAVAILABLE, false)
                ?: card.widgetCode?.let { queryShortcutLayoutArguments(it) }
                    ?.getBoolean(KEY_SHORTCUT_UNAVAILABLE, false)
                ?: return false
            card.unavailable != layoutUnavailable
        } catch (e: Throwable) {
            // Any parse failure counts as invalid, forcing a reload.
            true
        }
    }

    /**
     * Returns null for a blank code without calling the provider.
     */
    private fun queryLayoutIfPresent(widgetCode: String?): Bundle? {
        if (widgetCode.isNullOrBlank()) {
            return null
        }
        return queryShortcutLayoutArguments(widgetCode)
    }

    /**
     * Queries the card data provider for the layout arguments bound to this widget code; null for
     * a blank code.
     */
    private fun queryShortcutLayoutArguments(widgetCode: String?): Bundle? {
        if (widgetCode.isNullOrBlank()) {
            return null
        }
        return ProviderUtils.callProviderByAuthority(
            AppContext.context,
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_QUERY_SHORTCUT_CARD_ARGUMENTS,
            null,
            Bundle().apply {
                putString(KEY_WIDGET_CODE, widgetCode)
            }
        )
    }

    /**
     * 标题、标签、描述都为空且没有有效 shortcutId 时视为空布局。
     */
    private fun isLayoutBundleEmpty(bundle: Bundle?): Boolean {
        // Example: a bundle with empty title, tag and description but id 5 is not empty; a null
        // bundle always is.
        if (bundle == null) {
            return true
        }
        val title = bundle.getString(KEY_SHORTCUT_TITLE)
        val tag = bundle.getString(KEY_SHORTCUT_TAG)
        val des = bundle.getString(KEY_SHORTCUT_DES)
        val shortcutId = bundle.getInt(KEY_SHORTCUT_ID, 0)
        return title.isNullOrEmpty() && tag.isNullOrEmpty() && des.isNullOrEmpty() && shortcutId <= 0
    }

    private fun shouldReloadLayoutFromProvider(
        widgetCode: String?,
        cachedData: String?,
        bundle: Bundle?,
    ): Boolean {
        // A blank widget code never triggers a reload here.
        if (widgetCode.isNullOrBlank()) {
            return false
        }
        if (bundle == null || isLayoutBundleEmpty(bundle)) {
            return true
        }
        val unavailable = bundle.getBoolean(KEY_SHORTCUT_UNAVAILABLE, false)
        // An unavailable layout always reloads, so it is rebuilt instead of served from cache.
        if (unavailable) {
            LogUtils2.logDebug(TAG, "shouldReloadLayoutFromProvider unavailable=true widgetCode=$widgetCode")
            return true
        }
        // Here the layout flag is always false, so a mismatch means the cache still says
        // unavailable.
        return hasAvailabilityMismatch(widgetCode, cachedData, unavailable)
    }

    private fun hasMissingCardIdentity(
        cachedData: String?,
        widgetCode: String?,
    ): Boolean {
        // True when the cache is absent or unparseable, or lacks any of cardType, cardId or
        // hostId; false for a blank widget code.
        if (widgetCode.isNullOrBlank()) return false
        if (cachedData.isNullOrBlank() || cachedData == "null") return true
        val cachedCard = try {
            GsonUtil.fromJson(cachedData, ShortcutCard::class.java)
        } catch (e: Throwable) {
            null
        } ?: return true
        return (cachedCard.cardType.isNullOrBlank() ||
            cachedCard.cardId.isNullOrBlank() ||
            cachedCard.hostId.isNullOrBlank()).also { missing ->
            if (missing) {
                LogUtils2.logDebug(
                    TAG,
                    "hasMissingCardIdentity widgetCode=$widgetCode cached=$cachedData"
                )
            }
        }
    }

    /**
     * 布局存在但可用状态与缓存不一致时需要重载。
     */
    private fun hasAvailabilityMismatch(
        widgetCode: String?,
        cachedData: String?,
        layoutUnavailable: Boolean,
    ): Boolean {
        // No cache means no mismatch, and an unparseable cache counts as available.
        if (cachedData.isNullOrBlank() || cachedData == "null") return false
        val cachedUnavailable = try {
            GsonUtil.fromJson(cachedData, ShortcutCard::class.java)?.unavailable == true
        } catch (e: Throwable) {
            false
        }
        if (cachedUnavailable != layoutUnavailable) {
            LogUtils2.logDebug(
                TAG,
                "hasAvailabilityMismatch widgetCode=$widgetCode cached=$cachedUnavailable expected=$layoutUnavailable"
            )
            return true
        }
        return false
    }

    /**
     * 缓存数据有效时优先复用本地缓存。
     */
    private fun resolveCardDataForUpdate(params: Bundle): String? {
        val widgetCode = params.getString("shortId")
        val cachedData = getCurrentData()?.toString()
        // The layout is fetched once and shared by all four checks below.
        val layoutBundle = queryLayoutIfPresent(widgetCode)

        // 本地缓存有效且 bundle 内容一致时，跳过 Provider 重新创建
        if (!shouldReloadLayoutFromProvider(widgetCode, cachedData, layoutBundle)
            && !isCardDataInvalid(cachedData, layoutBundle)
            && !hasMissingCardIdentity(cachedData, widgetCode)
            && !hasShortcutContentMismatch(cachedData, layoutBundle)
        ) {
            LogUtils2.logDebug(TAG, "onCardUpdate use cached data")
            return patchCachedAvailability(cachedData, widgetCode)
        }

        LogUtils2.logDebug(TAG, "onCardUpdate reload from provider, cached=$cachedData shortId=$widgetCode")
        // If the reload finds no layout, the patched cache is returned instead, so a failed reload
        // keeps the previous card.
        val bundle = loadLayoutBundleForUpdate(params, widgetCode, layoutBundle)
            ?: run {
                LogUtils2.logError(
                    TAG,
                    "onCardUpdate reload failed widgetCode=$widgetCode oldCode=${parseOldWidgetCode(params.getString("extra"))}"
                )
                return patchCachedAvailability(cachedData, widgetCode)
            }

        // Rebinding is attempted only for migrated cards, that is when extra names an old code.
        bindWidgetAfterReload(bundle, widgetCode, parseOldWidgetCode(params.getString("extra")))
        val freshData = createBundle(bundle, params.getString("size"), widgetCode).getString("data")
        LogUtils2.logDebug(
            TAG,
            "onCardUpdate reload success shortcutId=${bundle.getInt(KEY_SHORTCUT_ID)} " +
                "widgetCode=$widgetCode data=$freshData"
        )
        return freshData
    }

    /**
     * Blank data is not pushed, and JSON or push failures are logged instead of thrown, so
     * onCardUpdate still responds.
     */
    private fun pushCardDataToRenderer(cardData: String?) {
        if (cardData.isNullOrBlank()) return
        try {
            updateCard(JSONObject(cardData), true)
            LogUtils2.logDebug(TAG, "onCardUpdate updateCard pushed unavailable=${JSONObject(cardData).optBoolean("unavailable")}")
        } catch (e: Throwable) {
            LogUtils2.logError(TAG, "onCardUpdate updateCard failed: $e")
        }
    }

    private fun bindWidgetAfterReload(
        layoutBundle: Bundle,
        widgetCode: String?,
        oldWidgetCode: String?,
    ) {
        // Only cards with an old code are rebound, and only with a positive layout id and a
        // non-blank new code.
        if (oldWidgetCode.isNullOrBlank()) return
        val shortcutId = layoutBundle.getInt(KEY_SHORTCUT_ID, 0)
        if (shortcutId <= 0 || widgetCode.isNullOrBlank()) return
        val bound = queryBoundShortcutId(widgetCode)
        // A code already bound to another positive id is left alone. Example: bound 7 and layout 9
        // skips; bound -1 (nothing found) binds.
        if (bound > 0 && bound != shortcutId) {
            LogUtils2.logInfo(
                TAG,
                "bindWidgetAfterReload skip bound=$bound layout=$shortcutId widgetCode=$widgetCode"
            )
            return
        }
        bindWidget(Bundle().apply {
            putInt(SHORTCUT_ID, shortcutId)
            putString(KEY_WIDGET_CODE, widgetCode)
            putString(KEY_OLD_WIDGET_CODE, oldWidgetCode)
        })
    }

    private fun queryBoundShortcutId(widgetCode: String): Int {
        val raw = ProviderUtils.callProviderByAuthority(
            AppContext.context,
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_QUERY_SHORTCUT_ID_BY_WIDGETCODE,
            null,
            Bundle().apply {
                putString(KEY_WIDGET_CODE, widgetCode)
            }
        )
        // Returns -1 when the provider replies null or the reply has no id.
        return raw?.getInt(SHORTCUT_ID, -1) ?: -1
    }

    private fun hasShortcutContentMismatch(
        cachedData: String?,
        layoutBundle: Bundle?,
    ): Boolean {
        // No cache or an empty layout reports no mismatch.
        if (cachedData.isNullOrBlank() || isLayoutBundleEmpty(layoutBundle)) return false
        val cached = try {
            GsonUtil.fromJson(cachedData, ShortcutCard::class.java)
        } catch (e: Throwable) {
            null
        } ?: return false

        val layoutShortcutId = layoutBundle?.getInt(KEY_SHORTCUT_ID, 0) ?: 0
        // Ids are compared only when the layout id is positive and the cache has one.
        if (layoutShortcutId > 0 && cached.shortcutId != null && cached.shortcutId != layoutShortcutId) {
            LogUtils2.logDebug(
                TAG,
                "hasShortcutContentMismatch shortcutId cached=${cached.shortcutId} layout=$layoutShortcutId"
            )
            return true
        }

        // Title and tag are compared only when the layout has them; description and icon are not
        // compared.
        val title = layoutBundle?.getString(KEY_SHORTCUT_TITLE)
        if (!title.isNullOrEmpty() && title != cached.title) {
            LogUtils2.logDebug(TAG, "hasShortcutContentMismatch title cached=${cached.title} layout=$title")
            return true
        }

        val tag = layoutBundle?.getString(KEY_SHORTCUT_TAG)
        if (!tag.isNullOrEmpty() && tag != cached.tag) {
            LogUtils2.logDebug(TAG, "hasShortcutContentMismatch tag cached=${cached.tag} layout=$tag")
            return true
        }
        return false
    }

    /**
     * widgetCode 仍存在时，优先用 Provider 布局重建数据，否则修正缓存里的 unavailable 和卡片标识。
     */
    private fun patchCachedAvailability(cachedData: String?, widgetCode: String?): String? {
        // A blank widget code returns the cache untouched.
        if (widgetCode.isNullOrBlank()) return cachedData
        val layoutBundle = queryShortcutLayoutArguments(widgetCode)
        // A non-empty current layout wins. Data is rebuilt from it with a size taken from the
        // bound codes, because no size is available here.
        if (!isLayoutBundleEmpty(layoutBundle)) {
            val widgetCodeStr = widgetCode
            val size = resolveLayoutSizeForBundle(null, widgetCodeStr)
            val rebuilt = createBundle(layoutBundle, size, widgetCodeStr).getString("data")
            if (!rebuilt.isNullOrBlank()) {
                LogUtils2.logDebug(
                    TAG,
                    "patchCachedAvailability rebuild from layout widgetCode=$widgetCode " +
                        "shortcutId=${layoutBundle?.getInt(KEY_SHORTCUT_ID, 0)}"
                )
                return rebuilt
            }
        }
        if (cachedData.isNullOrBlank()) return cachedData
        // Otherwise the cache is patched: unavailable becomes the inverse of executability, and
        // missing identity fields are filled from the parsed identity.
        val executable = LauncherShortcutGuard.isCardExecutable(widgetCode)
        val identity = WidgetIdentityUtils.parseIdentity(widgetCode, instanceId)
        return try {
            val card = GsonUtil.fromJson(cachedData, ShortcutCard::class.java) ?: return cachedData
            val cardType = card.cardType ?: identity?.cardType
            val cardId = card.cardId ?: identity?.cardId
            val hostId = card.hostId ?: identity?.hostId
            val patched = card.copy(
                unavailable = !executable,
                cardType = cardType,
                cardId = cardId,
                hostId = hostId,
            )
            // When nothing changed, the original string is returned, keeping its exact text.
            if (patched == card) return cachedData
            LogUtils2.logDebug(
                TAG,
                "patchCachedAvailability widgetCode=$widgetCode unavailable ${card.unavailable} -> ${!executable} " +
                    "identity=${identity?.cardType}&${identity?.cardId}&${identity?.hostId}"
            )
            GsonUtil.toJsonWithGson(patched)
        } catch (e: Throwable) {
            // An unparseable cache is returned as is.
            cachedData
        }
    }

    private fun resolveLayoutSizeForBundle(
        layoutSize: String?,
        widgetCode: String?,
    ): String {
        // An explicit size is normalized. A blank widget code defaults to "2x2". Otherwise the
        // size is derived from the codes bound to this widget, with a null reply treated as an
        // empty list.
        if (!layoutSize.isNullOrBlank()) {
            return WidgetIdentityUtils.normalizeCardSize(layoutSize)
        }
        if (widgetCode.isNullOrBlank()) return "2x2"
        val boundCodes = ProviderUtils.callProviderByAuthority(
            AppContext.context,
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_QUERY_BOUND_WIDGET_CODES,
            null,
            Bundle().apply {
                putString(KEY_WIDGET_CODE, widgetCode)
            }
        )?.getStringArrayList(KEY_BOUND_WIDGET_CODES) ?: emptyList()
        return WidgetIdentityUtils.resolveCardSize(widgetCode, boundCodes)
    }

    fun createBundle(params: Bundle?, size: String?, widgetCode: String?): Bundle {
        val title = params?.getString(KEY_SHORTCUT_TITLE)
        val des = params?.getString(KEY_SHORTCUT_DES)
        // getInt without a default returns 0 for a missing key, so shortcutId is null only when
        // params is null.
        val shortcutId = params?.getInt(KEY_SHORTCUT_ID)
        val shortcutTag = params?.getString(KEY_SHORTCUT_TAG)
        val iconResName = params?.getString(KEY_SHORTCUT_ICON_RES_NAME)
        val lightCardIconString = params?.getString(KEY_LIGHT_CARD_ICON_STRING)
        val layoutSize = resolveLayoutSizeForBundle(size, widgetCode)
        // Assets live under a folder per size. Example: size "2x2" in light mode gives
        // "../card2x2/lottie/shortcut_execute_short.json".
        val lottiePath = if (ResourceUtil.isDarkMode(context))
            "../card$layoutSize/lottie/shortcut_execute_short_night.json"
        else "../card$layoutSize/lottie/shortcut_execute_short.json"
        val defaultUri = "../card$layoutSize/images/icon.png"
        val unavailable = params?.getBoolean(KEY_SHORTCUT_UNAVAILABLE, false) ?: false
        // Example: icon name "ic_a" at "2x2" gives "../card2x2/images/ic_a.svg". The light card
        // icon string, when set, overrides both this path and the default image.
        val uri = iconResName?.let { "../card$layoutSize/images/$it.svg" } ?: defaultUri
        val lightCardUri = lightCardIconString ?: uri

        val isInit = WidgetIdentityUtils.hasAnyNonEmpty(title, shortcutTag, des)
        val widgetIdentity = WidgetIdentityUtils.parseIdentity(widgetCode, instanceId)
        // isExecute is always false in data built here; the executing look comes only from
        // onCardEvent's updateCard calls.
        val shortcutCard = ShortcutCard(
            title,
            des,
            shortcutId,
            shortcutTag,
            lightCardUri,
            isInit,
            false,
            unavailable,
            lottiePath,
            widgetCode,
            widgetIdentity?.cardType,
            widgetIdentity?.cardId,
            widgetIdentity?.hostId,
        )
        // When an identity is parsed, it is also written into the JSON object. Any failure falls
        // back to the plain serialized card.
        val json = try {
            val base = GsonUtil.toJsonWithGson(shortcutCard)
            if (widgetIdentity != null) {
                val root = JSONObject(base)
                WidgetIdentityUtils.writeIdentity(root, widgetIdentity)
                root.toString()
            } else {
                base
            }
        } catch (e: Throwable) {
            GsonUtil.toJsonWithGson(shortcutCard)
        }
        LogUtils2.logDebug(TAG, "json:$json")

        return Bundle().apply {
            // Callers read the result under "data".
            putString("data", json)
        }
    }

    /**
     * Only oldWidgetCode and replacedWidgetCode are read from the parsed extra.
     */
    private data class Extra(
        val cardId: String,
        val cardType: String,
        val oldWidgetCode: String? = null,
        val replacedWidgetCode: String? = null,
    )

    /**
     * Key names and call method names shared with the providers; the layout bundle keys must match
     * what those providers return.
     */
    companion object {
        const val KEY_SHORTCUT_ID = "key_shortcut_id"
        const val KEY_SHORTCUT_TITLE = "key_shortcut_title"
        const val KEY_SHORTCUT_TAG = "key_shortcut_tag"
        const val KEY_SHORTCUT_DES = "key_shortcut_des"
        const val KEY_SHORTCUT_ICON_RES_NAME = "key_shortcut_icon_res_name"
        const val KEY_LIGHT_CARD_ICON_STRING = "key_light_card_icon_string" // globalicon
        const val KEY_WIDGET_CODE = "widgetCode"
        const val KEY_TAG = "tag"
        const val KEY_IS_EXECUTE = "key_is_execute"
        const val KEY_SHORTCUT_UNAVAILABLE = "key_shortcut_unavailable"

        const val SHORTCUT_ID = "shortcutId"
        private const val PROVIDER_AUTHORITY_CARD_DATA = "com.coloros.shortcuts.carddata.CardDataProvider"
        private const val LIGHT_CARD_DATA_WIDGET_PROVIDER = "com.coloros.shortcuts.shortcutcard.LightCardDataWidgetProvider"
        private const val FUNCTION_SPEC_PROVIDER = "com.coloros.shortcuts.basecard.provider.FunctionSpecProvider"
        private const val CALL_METHOD_EXECUTE_ONE_SHORTCUT = "execute_one_shortcut"
        private const val CALL_METHOD_BIND_WIDGET_AND_SHORTCUT_CARD = "bindWidgetAndShortcutCard"
        private const val CALL_METHOD_QUERY_SHORTCUT_CARD_ARGUMENTS = "queryShortcutLayoutArguments"
        private const val CALL_METHOD_QUERY_SHORTCUT_ID_BY_WIDGETCODE = "queryShortcutCardByWidgetCode"
        private const val CALL_METHOD_QUERY_BOUND_WIDGET_CODES = "queryBoundWidgetCodes"
        private const val KEY_BOUND_WIDGET_CODES = "boundWidgetCodes"
        private const val KEY_OLD_WIDGET_CODE = "oldWidgetCode"

        private const val TAG = "LightShortCutCardWidget"
        private const val INDEX_TWO = 2
        private const val INDEX_THREE = 3
        private const val INDEX_ONE = 1

        private const val INDEX_ZERO = 0
        private const val DELAY_ONE_THOUSAND = 1000L
        private const val SHORTCUT_CARD_WIDGET_CODE = "201143"

    }
}
