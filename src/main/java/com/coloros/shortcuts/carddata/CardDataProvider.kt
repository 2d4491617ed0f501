/*
 * Serves Bundle-based `call` requests from widget hosts: it maps widget codes to stored cards and
 * shortcut grid cells, builds layout bundles, binds and unbinds widget codes, hands out file URIs,
 * and rebinds widgets during a restore window. The cursor-based query, insert, update and delete
 * entry points are inert, so all traffic goes through `call`, which switches on the method string
 * and hands the extras to a private handler. Each handler reads keys from the extras, reads or
 * writes through the `CardRepo` singleton, and returns a Bundle that is empty when input is
 * missing or nothing matches. Background work runs on `ShortcutsScope`, and three concurrent key
 * sets stop the same job from running twice at once. `onCreate` starts a one-shot check of an
 * external card-config provider that may turn on the force-support feature flag.
 */
package com.coloros.shortcuts.carddata

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import app.card.util.CardBundleBuilder
import app.card.util.CardTypeMapper
import app.card.util.ShortcutCardWidgetResolver
import app.card.util.WidgetCodeResolver
import app.disk.CacheRegistry

import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.GridCellInfo
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.carddata.repo.FunctionSpecRepo

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import launcher.LauncherCardExecutableCheck
import launcher.LauncherMatrixChangeCoordinator

class CardDataProvider : ContentProvider() {

    /**
     * Bundle keys and method names shared with callers. `KEY_CARD_BUNDLE` is reused as the result
     * key with different value types: an int template type, a boolean favorite flag and an int
     * array of function ids. `KEY_OLD_WIDGET_CODE` and `KEY_TEMPLATE_TYPE` are not private, so
     * code outside this class can use them.
     */
    companion object {
        private const val TAG = "CardDataProvider"

        private const val KEY_BUNDLE_RESULT = "bundleResult"
        private const val KEY_WIDGET_CODE = "widgetCode"
        const val KEY_OLD_WIDGET_CODE = "oldWidgetCode"
        const val KEY_TEMPLATE_TYPE = "templateType"
        private const val KEY_CARD_BUNDLE = "cardBundleKey"
        private const val KEY_GET_IS_HAS_DATA = "getIsHasData"
        private const val KEY_URL = "url"
        private const val KEY_FUNCTION_ID = "function_id"
        private const val KEY_BOUND_WIDGET_CODES = "boundWidgetCodes"
        private const val KEY_FILE_URI = "file_uri"
        private const val KEY_CARD_TYPE = "cardType"
        private const val KEY_CARD_ID = "cardId"
        private const val KEY_SHORTCUT_ID = "shortcutId"
        private const val KEY_IS_LITE_SHORTCUT_WIDGET = "isLiteShortcutWidget"
        private const val KEY_BIND_ASYNC_SCHEDULED = "bindAsyncScheduled"
        private const val KEY_LIGHT_CARD_ICON_STRING = "key_light_card_icon_string"
        private const val KEY_LAUNCHER_CARD_EXECUTABLE = "launcherCardExecutable"

        private const val CALL_METHOD_QUERY_FUNCTION_ID_BY_WIDGETCODE = "queryFunctionIdByWidgetCode"
        private const val CALL_METHOD_QUERY_TEMPLATE_TYPE_BY_WIDGETCODE = "queryTemplateTypeByWidgetCode"
        private const val CALL_METHOD_QUERY_CARD_LAYOUT_ARGUMENTS = "queryCardLayoutArguments"
        /**
         * Routed to `hasMyFavoriteWithCardType`, which reads only an int card type from the extras
         * and no widget code.
         */
        private const val CALL_METHOD_QUERY_MY_FAVORITE_WITH_CARDTYPE = "queryMyFavoriteByWidgetCode"
        private const val CALL_METHOD_BIND_WIDGET_AND_CARD = "bindWidgetAndCard"
        private const val CALL_METHOD_BIND_WIDGET_AND_SHORTCUT_CARD = "bindWidgetAndShortcutCard"
        private const val CALL_METHOD_DELETE_WIDGET_OF_CARD = "deleteWidgetOfCard"
        private const val CALL_METHOD_GRANT_PERMISSION_BY_WIDGET_CODE =
            "grantPermissionByWidgetCode"
        private const val CALL_METHOD_QUERY_SHORTCUT_ID_BY_WIDGETCODE =
            "queryShortcutCardByWidgetCode"
        private const val CALL_METHOD_QUERY_SHORTCUT_CARD_ARGUMENTS =
            "queryShortcutLayoutArguments"
        private const val CALL_METHOD_QUERY_SHORTCUT_CARD_BY_SHORTCUT_ID =
            "queryShortcutCardByShortcutId"
        private const val CALL_METHOD_GET_FILE_URI_FROM_PATH = "getFileUriFromPath"
        private const val CALL_METHOD_TRY_BIND_FROM_RESTORED_WIDGET_CODE =
            "tryBindFromRestoredWidgetCode"
        private const val CALL_METHOD_GET_IS_HAS_DATA = "getIsHasData"
        private const val CALL_METHOD_GET_FUNCTION_ICON_FILE_URI_BY_URL =
            "getFunctionIconFileUriByUrl"
        private const val CALL_METHOD_QUERY_BOUND_WIDGET_CODES = "queryBoundWidgetCodes"
        private const val CALL_METHOD_QUERY_CARD_ID_BY_WIDGETCODE = "queryCardIdByWidgetCode"
        private const val CALL_METHOD_IS_LITE_SHORTCUT_WIDGET = "isLiteShortcutWidget"
        private const val CALL_METHOD_REFRESH_LAUNCHER_SHORTCUT_CARDS_ON_MATRIX_CHANGE =
            "refreshLauncherShortcutCardsOnMatrixChange"

        private const val AUTH_CARD_CONFIG_PROVIDER =
            "com.oplus.pantanal.ums.card.configuration.provider"

        private const val PATH_QUERY_CARD_CONFIG = "queryCardConfig"

        private const val NAME_FUNCTION_ICON_PREFIX = "function"

        private val URI_QUERY_CARD_CONFIG = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(AUTH_CARD_CONFIG_PROVIDER)
            .path(PATH_QUERY_CARD_CONFIG)
            .build()
    }

    /**
     * Returns true at once. The cross-provider query runs in a coroutine, so provider startup does
     * not wait on another process.
     */
    override fun onCreate(): Boolean {
        checkLiteShortcutCardAsync()
        return true
    }

    /**
     * Inert, like getType, insert, delete and update below. Every request is served through
     * `call`.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0

    /**
     * Widget codes that have a restore-bind job running. `add` returning false is how a second
     * request for the same code is detected.
     */
    internal val restoreBindInFlight = ConcurrentHashMap.newKeySet<String>()
    /**
     * Widget codes that were requested again while their job was running. Each one earns exactly
     * one rerun after that job ends.
     */
    internal val restoreBindPendingRetry = ConcurrentHashMap.newKeySet<String>()
    /**
     * Cache keys from `CardRepo.getCacheKey` that have a warm-up job running. Concurrent sets are
     * used because binder threads add to these sets while IO coroutines remove from them.
     */
    internal val boundWidgetCodesWarmInFlight = ConcurrentHashMap.newKeySet<String>()

    private fun checkLiteShortcutCardAsync() {
        // Runs only when the OS-version flag is set and force support is still off. The flag is
        // only ever set to true here, so once a check succeeds, later starts skip the query.
        if (FeatureUtils.isOplusOs37Plus && !FeatureUtils.getForceSupport()) {
            ShortcutsScope.launch {
                // Lite card support is only enabled when the card config provider has a matching config.
                if (isLiteShortcutCardAvailable()) {
                    FeatureUtils.setForceSupport(true)
                } else {
                    LogUtils2.logDebug(TAG, "not found available card config")
                }
            }
        }
    }

    /**
     * Queries the config URI with a null selection and the current card background color as the
     * only selection argument. Any row counts as available. `use` closes the cursor. A null
     * cursor, meaning the query failed, gives false.
     */
    private fun isLiteShortcutCardAvailable(): Boolean {
        val cardBackgroundColor = CardTypeMapper.getCardBackgroundColor()
        val cursor = ProviderUtils.queryProvider(
            context, URI_QUERY_CARD_CONFIG, null, null,
            arrayOf(cardBackgroundColor), null
        )
        if (cursor != null) {
            return cursor.use {
                LogUtils2.logDebug(TAG, "queryCardConfigByServiceId($cardBackgroundColor): ${it.count}")
                it.count > 0
            }
        }
        LogUtils2.logDebug(TAG, "queryCardConfigByServiceId($cardBackgroundColor): failed")
        return false
    }

    override fun call(
        authority: String,
        method: String,
        arg: String?,
        extras: Bundle?
    ): Bundle? {
        // Unknown methods fall through to `ContentProvider.call`, which by default returns null.
        LogUtils2.logDebug(TAG, "call method:$method")
        return when (method) {
            CALL_METHOD_QUERY_TEMPLATE_TYPE_BY_WIDGETCODE -> {
                queryTemplateTypeByWidgetCode(extras)
            }
            CALL_METHOD_QUERY_CARD_LAYOUT_ARGUMENTS -> {
                queryCardLayoutArguments(extras)
            }
            CALL_METHOD_QUERY_SHORTCUT_CARD_ARGUMENTS -> {
                queryShortcutLayoutArguments(extras)
            }
            CALL_METHOD_QUERY_FUNCTION_ID_BY_WIDGETCODE -> {
                queryFunctionIdByWidgetCode(extras)
            }
            CALL_METHOD_QUERY_SHORTCUT_ID_BY_WIDGETCODE -> {
                queryShortcutCardByWidgetCode(extras)
            }
            CALL_METHOD_QUERY_SHORTCUT_CARD_BY_SHORTCUT_ID -> {
                queryShortcutCardByShortcutId(extras)
            }
            CALL_METHOD_BIND_WIDGET_AND_CARD -> {
                bindWidgetAndCard(extras)
            }
            CALL_METHOD_BIND_WIDGET_AND_SHORTCUT_CARD -> {
                bindWidgetAndShortcutCard(extras)
            }
            CALL_METHOD_DELETE_WIDGET_OF_CARD -> {
                // `deleteWidgetOfCard` returns Unit, so this branch answers with whatever
                // `super.call` returns.
                deleteWidgetOfCard(extras)
                super.call(authority, method, arg, extras)
            }
            CALL_METHOD_GRANT_PERMISSION_BY_WIDGET_CODE -> {
                grantPermissionByWidgetCode(extras)
            }
            CALL_METHOD_QUERY_MY_FAVORITE_WITH_CARDTYPE -> {
                hasMyFavoriteWithCardType(extras)
            }
            CALL_METHOD_GET_FILE_URI_FROM_PATH -> {
                getFileUriFromPath(extras)
            }
            CALL_METHOD_TRY_BIND_FROM_RESTORED_WIDGET_CODE -> {
                tryBindFromRestoredWidgetCode(extras)
            }
            CALL_METHOD_GET_IS_HAS_DATA -> {
                getIsHasData()
            }
            CALL_METHOD_GET_FUNCTION_ICON_FILE_URI_BY_URL -> {
                getFunctionIconFileUriByUrl(extras)
            }
            CALL_METHOD_QUERY_BOUND_WIDGET_CODES -> {
                queryBoundWidgetCodes(extras)
            }
            CALL_METHOD_QUERY_CARD_ID_BY_WIDGETCODE -> {
                queryCardIdByWidgetCode(extras)
            }
            CALL_METHOD_IS_LITE_SHORTCUT_WIDGET -> {
                isLiteShortcutWidget(extras)
            }
            CALL_METHOD_REFRESH_LAUNCHER_SHORTCUT_CARDS_ON_MATRIX_CHANGE -> {
                refreshLauncherShortcutCardsOnMatrixChange()
            }
            else -> super.call(authority, method, arg, extras)
        }
    }

    /**
     * 查询已绑定的小部件编号，优先读取缓存；缓存缺失时异步预热缓存并返回空结果。
     */
    private fun queryBoundWidgetCodes(extras: Bundle?): Bundle {
        // The code read under `KEY_WIDGET_CODE` is used as the cache lookup name. There are three
        // outcomes: a cache miss schedules a warm-up and returns an empty bundle, an empty cached
        // set also returns an empty bundle, and a non-empty set is copied into a list. A caller
        // therefore cannot tell a miss from "no bound codes" and must ask again once the warm-up
        // has run.
        val result = Bundle()
        val componentName = extras?.getString(KEY_WIDGET_CODE) ?: return result
        val cached = CardRepo.getInstance().getBoundWidgetCodes(componentName)
        when {
            cached == null -> {
                scheduleBoundWidgetCodesCacheWarm(componentName)
            }
            cached.isNotEmpty() -> {
                result.putStringArrayList(KEY_BOUND_WIDGET_CODES, ArrayList(cached.toList()))
            }
        }
        return result
    }

    private fun scheduleBoundWidgetCodesCacheWarm(widgetCode: String) {
        val key = CardRepo.getInstance().getCacheKey(widgetCode)
        // Only the first request per key starts a job. Requests that arrive while it runs return
        // without scheduling anything.
        if (!boundWidgetCodesWarmInFlight.add(key)) return
        ShortcutsScope.launch(Dispatchers.IO) {
            try {
                CardRepo.getInstance().getOrLoadWidgetCodes(widgetCode)
            } finally {
                boundWidgetCodesWarmInFlight.remove(key)
            }
        }
    }

    /**
     * 根据小部件编号查询卡片编号
     *
     * 入参：小部件编号
     * 出参：卡片编号
     */
    private fun queryCardIdByWidgetCode(extras: Bundle?): Bundle {
        LogUtils2.logDebug(TAG, "queryCardIdByWidgetCode")
        val bundle = Bundle()
        val widgetCode = extras?.getString(KEY_WIDGET_CODE)
        // Linear scan over every card and every code in its set, and the first match wins. When
        // nothing matches, the bundle has no `KEY_CARD_ID`, and a caller using `getInt` reads 0.
        val cardList = CardRepo.getInstance().getAllCards()
        LogUtils2.logDebug(TAG, "queryCardIdByWidgetCode cardList size: ${cardList.size}")
        for (card in cardList) {
            for (widgetCodeInSet in card.widgetCodeSet) {
                if (widgetCodeInSet == widgetCode) {
                    bundle.putInt(KEY_CARD_ID, card.cid)
                    LogUtils2.logDebug(TAG,
                        "queryCardIdByWidgetCode widgetCode: $widgetCodeInSet, " +
                                "cardId: ${card.cid}")
                    return bundle
                }
            }
        }
        return bundle
    }

    /**
     * 判断是否为小功能点配置的小部件
     *
     * 入参：小部件编号
     * 出参：是否为小功能点配置的小部件
     */
    private fun isLiteShortcutWidget(extras: Bundle?): Bundle {
        val bundle = Bundle()
        val widgetCode = extras?.getString(KEY_WIDGET_CODE) ?: return bundle
        // The result reflects only whether some shortcut cell claims this widget code. A missing
        // code leaves the key absent, not false.
        val hasLiteShortcut = WidgetCodeResolver.hasShortcutForWidget(
            widgetCode,
            CardRepo.getInstance().getAllShortcuts(),
        )
        bundle.putBoolean(KEY_IS_LITE_SHORTCUT_WIDGET, hasLiteShortcut)
        return bundle
    }

    /**
     * 根据小部件编号查询卡片的模板类型，并为卡片资源授予Uri权限
     *
     * 入参：小部件编号
     * 出参：模板类型
     */
    private fun queryTemplateTypeByWidgetCode(extras: Bundle?): Bundle {
        LogUtils2.logDebug(TAG, "queryTemplateTypeByWidgetCode")
        val bundle = Bundle()
        val widgetCode = extras?.getString(KEY_WIDGET_CODE)
        // Two passes. Cards are checked first: a match requests file URIs for the card's resources
        // and returns its template type, or -1 if it has no option. Only if no card matches are
        // the shortcut cells' label sets searched. For example, a code found in a card's set
        // returns that card's templateType, a code found only in a shortcut's labels returns the
        // fixed shortcut value, and a code found nowhere returns an empty bundle.
        val cardList = CardRepo.getInstance().getAllCards()
        val shortcutList = CardRepo.getInstance().getAllShortcuts()
        LogUtils2.logDebug(TAG, "queryTemplateTypeByWidgetCode cardList size: ${cardList.size}")
        for (card in cardList) {
            for (widgetCodeInSet in card.widgetCodeSet) {
                if (widgetCodeInSet == widgetCode) {
                    card.cardOption?.let { grantPermissionToFileUri(it) }
                    bundle.putInt(KEY_CARD_BUNDLE, card.cardOption?.templateType ?: -1)
                    LogUtils2.logDebug(TAG,
                        "queryTemplateTypeByWidgetCode widgetCode: $widgetCodeInSet, " +
                                "templateType: ${card.cardOption?.templateType}")
                    return bundle
                }
            }
        }
        if (shortcutList.isEmpty()) return bundle
        for (gridCellInfo in shortcutList) {
            val shortcutWidgetCodes = gridCellInfo.labels
            if (shortcutWidgetCodes.isEmpty()) continue
            if (shortcutWidgetCodes.any { it == widgetCode }) {
                // 快捷指令小部件使用固定的模板类型
                bundle.putInt(KEY_CARD_BUNDLE, 60001)
                break
            }
        }
        return bundle
    }

    /**
     * 根据小部件编号查询对应的快捷指令
     *
     * 入参：小部件编号
     * 出参：快捷指令编号 + 是否可在桌面卡片执行
     */
    private fun queryShortcutCardByWidgetCode(extras: Bundle?): Bundle {
        LogUtils2.logDebug(TAG, "queryShortcutCardByWidgetCode")
        val bundle = Bundle()
        val widgetCode = extras?.getString(KEY_WIDGET_CODE) ?: return bundle
        // Matching goes through `resolveShortcutCardForWidgetCode`, so a code known only through
        // the migration archive can still resolve. The shortcut id returned is the cell's
        // `columnIndex`.
        val resolvedEntry = resolveShortcutCardForWidgetCode(widgetCode) ?: return bundle
        val gridCellInfo = resolvedEntry.first
        bundle.putInt(KEY_SHORTCUT_ID, gridCellInfo.columnIndex)
        bundle.putBoolean(
            KEY_LAUNCHER_CARD_EXECUTABLE,
            LauncherCardExecutableCheck.check(gridCellInfo.columnIndex)
        )
        return bundle
    }

    /**
     * 根据小部件编号查询卡片布局参数
     *
     * 入参：小部件编号 + 卡片类型
     * 出参：卡片数据
     */
    private fun queryCardLayoutArguments(extras: Bundle?): Bundle {
        val bundle = Bundle()
        if (extras == null) return bundle
        val widgetCode = extras.getString(KEY_WIDGET_CODE)
        val cardList = CardRepo.getInstance().getAllCards()
        LogUtils2.logDebug(TAG, "queryCardLayoutArguments cardList:${cardList.size}")
        for (card in cardList) {
            for (widgetCodeInSet in card.widgetCodeSet) {
                if (widgetCodeInSet == widgetCode) {
                    // The card type is read only after a widget code match. It picks which
                    // type-specific extras `setCardLayoutBundle` adds.
                    val cardType = extras.getInt(KEY_CARD_TYPE)
                    return setCardLayoutBundle(card.cardOption, cardType, bundle)
                }
            }
        }
        return bundle
    }

    /**
     * 根据小部件编号查询快捷指令卡片的布局参数
     *
     * 入参：小部件编号
     * 出参：卡片数据
     */
    private fun queryShortcutLayoutArguments(extras: Bundle?): Bundle {
        val bundle = Bundle()
        val widgetCode = extras?.getString(KEY_WIDGET_CODE)
        if (widgetCode.isNullOrBlank()) return bundle
        // Blank and null codes are rejected before any lookup is made.
        val resolvedEntry = resolveShortcutCardForWidgetCode(widgetCode)
        if (resolvedEntry == null) {
            LogUtils2.logDebug(TAG, "queryShortcutLayoutArguments miss widgetCode=$widgetCode")
            return bundle
        }
        val gridCellInfo = resolvedEntry.first
        val shortcutId = gridCellInfo.columnIndex
        val available = LauncherCardExecutableCheck.check(shortcutId)
        // An unavailable shortcut still gets a full layout bundle. The flag only marks it
        // unavailable, so the host can render the card and warn the user.
        val shouldToast = !available
        if (!available) {
            LogUtils2.logDebug(TAG,
                "queryShortcutLayoutArguments unavailable shortcutId=$shortcutId"
            )
        }
        LogUtils2.logDebug(TAG,
            "queryShortcutLayoutArguments hit query=$widgetCode " +
                "resolved=${resolvedEntry.second} shortcutId=$shortcutId"
        )
        // The query code is passed through, not `resolvedEntry.second`, so an aliased lookup keeps
        // the code the host asked with.
        return CardBundleBuilder.buildShortcutBundle(
            subCardId = shortcutId,
            widgetCode = widgetCode,
            cardInfo = gridCellInfo.mode,
            bundle = bundle,
            shortcutUnavailable = shouldToast,
        )
    }

    /**
     * 根据快捷指令编号查询快捷指令卡片数据
     *
     * 入参：快捷指令编号
     * 出参：卡片数据
     */
    private fun queryShortcutCardByShortcutId(extras: Bundle?): Bundle {
        LogUtils2.logWarning(TAG, "queryShortcutCardByShortcutId")
        val bundle = Bundle()
        // `getInt` yields 0 when the key is absent, so the elvis branch is taken only for null
        // extras.
        val shortcutId = extras?.getInt(KEY_SHORTCUT_ID) ?: return bundle
        val gridCellInfo = CardRepo.getInstance().findShortcutById(shortcutId)
        var widgetCode = ""
        // After this loop `widgetCode` holds the last label iterated. It stays an empty string
        // when the cell has no labels or was not found.
        gridCellInfo?.labels?.onEach{
            widgetCode = it
        }
        return gridCellInfo?.let {
            CardBundleBuilder.buildShortcutBundle(
                subCardId = it.columnIndex,
                widgetCode = widgetCode,
                cardInfo = it.mode,
                bundle = bundle,
                shortcutUnavailable = !LauncherCardExecutableCheck.check(it.columnIndex),
            )
        } ?: bundle
    }

    /**
     * 新增小部件编号与卡片的绑定关系
     *
     * 入参：小部件编号 + 卡片编号
     * 出参：是否绑定成功
     */
    private fun bindWidgetAndCard(extras: Bundle?): Bundle {
        LogUtils2.logDebug(TAG, "bindWidgetAndCard")
        val bundle = Bundle()
        if (extras == null) return bundle
        // Success needs an existing card and a widget code. Either one missing returns a bundle
        // without `KEY_BUNDLE_RESULT`, which a caller reading `getBoolean` sees as false.
        val cardId = extras.getInt(KEY_CARD_ID)
        val card = CardRepo.getInstance().findCardById(cardId) ?: return bundle
        val widgetCode = extras.getString(KEY_WIDGET_CODE) ?: return bundle
        LogUtils2.logDebug(TAG,
            "bindWidgetAndCard, cardId: $cardId, widgetCode: $widgetCode")
        card.widgetCodeSet.add(widgetCode)
        CardRepo.getInstance().updateCard(card)
        bundle.putBoolean(KEY_BUNDLE_RESULT, true)
        return bundle
    }

    /**
     * 新增小部件编号与快捷指令的绑定关系
     *
     * 入参：小部件编号 + 快捷指令编号
     * 出参：是否绑定成功
     */
    private fun bindWidgetAndShortcutCard(extras: Bundle?): Bundle {
        LogUtils2.logDebug(TAG, "bindWidgetAndShortcutCard")
        val bundle = Bundle()
        if (extras == null) return bundle
        var shortcutId = extras.getInt(KEY_SHORTCUT_ID)
        var lightCardIconString = extras.getString(KEY_LIGHT_CARD_ICON_STRING)
        val gridCellInfo = CardRepo.getInstance().findShortcutById(shortcutId) ?: return bundle

        LogUtils2.logDebug(TAG, "current widgetCodes = ${gridCellInfo.labels}")

        // The icon string is written into the cell's mode before the widget code is checked. It
        // reaches storage only through the `updateShortcut` call below.
        lightCardIconString?.let { gridCellInfo.mode?.lightCardIconString = it }

        val widgetCode = extras.getString(KEY_WIDGET_CODE) ?: return bundle
        LogUtils2.logDebug(TAG,
            "bindWidgetAndShortcutCard. shortcutId=$shortcutId, widgetCode=$widgetCode")
        gridCellInfo.labels.add(widgetCode)
        CardRepo.getInstance().updateShortcut(gridCellInfo)
        // Once the new code is bound, the archive entry for the replaced code is cleared. After
        // that, `WidgetMigrationArchive.resolveShortcutId` no longer supplies a shortcut id for
        // the old code during resolution.
        val oldWidgetCode = extras.getString(KEY_OLD_WIDGET_CODE)
        if (oldWidgetCode != null) {
            WidgetMigrationArchive.clearEntry(oldWidgetCode)
            LogUtils2.logDebug(TAG,
                "bindWidgetAndShortcutCard clear migration archive oldWidgetCode=$oldWidgetCode")
        }
        bundle.putBoolean(KEY_BUNDLE_RESULT, true)
        return bundle
    }

    /**
     * 删除入参小部件编号对应的映射关系
     *
     * 入参：小部件编号
     */
    private fun deleteWidgetOfCard(extras: Bundle?) {
        LogUtils2.logDebug(TAG, "deleteWidgetOfCard")
        // Nothing is returned. A missing code makes this a no-op, and the repo decides which card
        // or shortcut loses the code.
        val widgetCode = extras?.getString(KEY_WIDGET_CODE) ?: return
        CardRepo.getInstance().deleteWidgetOfCard(widgetCode)
        LogUtils2.logDebug(TAG, "deleteWidgetOfCard widgetCode: $widgetCode")
    }

    /**
     * 根据路径获取文件Uri字符串
     *
     * 入参：路径字符串
     * 出参：文件Uri字符串
     */
    private fun getFileUriFromPath(extras: Bundle?): Bundle {
        val result = Bundle()
        if (extras == null) return result
        val uriString = extras.getString(KEY_URL) ?: return result
        LogUtils2.logDebug(TAG, "getFileUriFromPath")
        // The path is converted by `FileUtils.getUriFromPath` and returned under `KEY_FILE_URI`. A
        // missing path returns an empty bundle.
        result.putString(KEY_FILE_URI, FileUtils.getUriFromPath(uriString))
        return result
    }

    private fun getFunctionIconFileUriByUrl(extras: Bundle?): Bundle {
        LogUtils2.logDebug(TAG, "getFunctionIconFileUriByUrl")
        val result = Bundle()
        if (extras == null) return result
        val url = extras.getString(KEY_URL) ?: return result
        // The function id defaults to 0 when absent, because `Bundle.getInt` is used.
        val functionId = extras.getInt(KEY_FUNCTION_ID)
        result.putString(
            KEY_FILE_URI,
            FunctionSpecRepo.getInstance().getFunctionIconFileUriByUrl(functionId, url)
        )
        return result
    }

    /**
     * 根据小部件编号为卡片资源授予Uri权限
     *
     * 入参：小部件编号
     * 出参：是否授权成功
     */
    private fun grantPermissionByWidgetCode(extras: Bundle?): Bundle {
        LogUtils2.logDebug(TAG, "grantPermissionByWidgetCode")
        val bundle = Bundle()
        val widgetCode = extras?.getString(KEY_WIDGET_CODE)
        // The code may be null here. The result key is present only when a card is found and has
        // an option, and its value is whatever `grantPermissionToFileUri` reports.
        val card: BaseCard? = CardRepo.getInstance().findCardByWidgetCode(widgetCode)

        LogUtils2.logDebug(TAG, "queryCardByWidgetCode card: ${card?.cardOption}")
        card?.cardOption?.let { bundle.putBoolean(KEY_BUNDLE_RESULT, grantPermissionToFileUri(it)) }
        return bundle
    }

    /**
     * Requests a URI for each resource path through `FileUtils.getUriFromPath`, with results by
     * option type. Photo and timed-photo cards succeed when the URI string is non-empty. A
     * function card succeeds only if its cached icon file exists and yields a non-empty URI;
     * otherwise it falls through to false. A function-list card converts every cached icon,
     * ignores each result and returns true. Any other option returns false.
     */
    private fun grantPermissionToFileUri(cardOption: CardOption): Boolean {
        when (cardOption) {
            is CardOption.PhotoCard -> {
                return FileUtils.getUriFromPath(cardOption.imageSrc).isNotEmpty()
            }

            is CardOption.TimedPhotoCard -> {
                return FileUtils.getUriFromPath(cardOption.backgroundSrc).isNotEmpty()
            }

            is CardOption.FunctionCard -> {
                val iconFile = CacheRegistry.functionCache.getFile(getCacheName(cardOption.functionSpec?.id))
                iconFile?.path?.let { return FileUtils.getUriFromPath(it).isNotEmpty() }
            }

            is CardOption.FunctionListCard -> {
                cardOption.functionSpecs.forEach {
                    val iconFile = CacheRegistry.functionCache
                        .getFile(getCacheName(it.id))
                    iconFile?.path?.let { path -> FileUtils.getUriFromPath(path) }
                }
                return true
            }

            else -> {}
        }
        return false
    }

    /**
     * Builds the icon cache file name, for example id 12 gives "function12". A null id gives
     * "functionnull", because Kotlin string concatenation renders null as "null".
     */
    private fun getCacheName(functionId: Int?): String {
        return NAME_FUNCTION_ICON_PREFIX + functionId
    }

    /**
     * 恢复窗口期内，根据恢复的小部件编号异步执行绑定
     *
     * 入参：小部件编号
     * 出参：是否已安排异步绑定
     */
    private fun tryBindFromRestoredWidgetCode(extras: Bundle?): Bundle {
        val bundle = Bundle()
        // Outside the restore window the answer is an explicit false. Inside it, a missing code
        // returns an empty bundle.
        if (!RestoreBindSession.isRestoreWindowActive()) {
            bundle.putBoolean(KEY_BUNDLE_RESULT, false)
            return bundle
        }
        val widgetCode = extras?.getString(KEY_WIDGET_CODE) ?: return bundle
        scheduleTryBindFromRestoredWidgetCode(widgetCode)
        // The result stays false even when a job is scheduled. `KEY_BIND_ASYNC_SCHEDULED` tells
        // the caller that binding will finish later, and its outcome is not reported here.
        bundle.putBoolean(KEY_BUNDLE_RESULT, false)
        bundle.putBoolean(KEY_BIND_ASYNC_SCHEDULED, true)
        return bundle
    }

    internal fun scheduleTryBindFromRestoredWidgetCode(widgetCode: String) {
        // If a job for this code is running, the request is recorded for a rerun instead of
        // starting a parallel job. Several requests during one run collapse into a single retry.
        if (!restoreBindInFlight.add(widgetCode)) {
            restoreBindPendingRetry.add(widgetCode)
            LogUtils2.logDebug(
                TAG,
                "scheduleTryBindFromRestoredWidgetCode queued retry widgetCode=$widgetCode",
            )
            return
        }
        ShortcutsScope.launch(Dispatchers.IO) {
            try {
                // On success the pending-restore archive entry is cleared. On failure it is
                // recorded, so that later processing can retry.
                val success = CardRepo.getInstance().tryBindWidgetFromRestoredSet(widgetCode)
                if (success) {
                    BrRestoreBindPendingArchive.clearWidgetCode(widgetCode)
                } else {
                    BrRestoreBindPendingArchive.recordWidgetCode(widgetCode)
                }
                LogUtils2.logDebug(
                    TAG,
                    "scheduleTryBindFromRestoredWidgetCode done widgetCode=$widgetCode success=$success",
                )
            } finally {
                // The in-flight mark must be removed before rescheduling. Otherwise the recursive
                // call would see the code as busy, only re-add it to the retry set, and no job
                // would run.
                restoreBindInFlight.remove(widgetCode)
                if (restoreBindPendingRetry.remove(widgetCode)) {
                    scheduleTryBindFromRestoredWidgetCode(widgetCode)
                }
            }
        }
    }

    private fun resolveShortcutCardForWidgetCode(
        widgetCode: String,
    ): Pair<GridCellInfo, String>? {
        val allShortcuts = CardRepo.getInstance().getAllShortcuts()
        LogUtils2.logDebug(TAG, "resolveShortcutCardForWidgetCode size=${allShortcuts.size}")
        // The resolver receives the queried code, all shortcut cells, and any shortcut id the
        // migration archive holds for this code. It returns the matched cell together with the
        // widget code it actually matched.
        val resolvedEntry = ShortcutCardWidgetResolver.resolveWidgetPair(
            queryWidgetCode = widgetCode,
            shortcutCardList = allShortcuts,
            shortcutId = WidgetMigrationArchive.resolveShortcutId(widgetCode),
        ) ?: return null
        val resolvedWidgetCode = resolvedEntry.second
        // A different matched code means the query was an alias, for example a code that was
        // carried over from a replaced widget.
        if (resolvedWidgetCode != widgetCode) {
            LogUtils2.logDebug(
                TAG,
                "resolveShortcutCardForWidgetCode alias query=$widgetCode " +
                    "resolved=$resolvedWidgetCode shortcutId=${resolvedEntry.first.columnIndex}",
            )
        }
        return resolvedEntry
    }

    private fun getIsHasData(): Bundle {
        LogUtils2.logDebug(TAG, "getIsHasData")
        val bundle = Bundle()
        // Passes on the preload flag from `PreloadUtils` under `KEY_GET_IS_HAS_DATA`.
        val isHasData = PreloadUtils.getIsHasData()
        LogUtils2.logDebug(TAG, "isHasData:$isHasData")
        bundle.putBoolean(KEY_GET_IS_HAS_DATA, isHasData)
        return bundle
    }

    private fun hasMyFavoriteWithCardType(extras: Bundle?): Bundle {
        val bundle = Bundle()
        // A missing card type reads as 0 from a non-null Bundle. The key is set to true on the
        // first card whose option type matches, and is left absent otherwise.
        val cardType = extras?.getInt(KEY_CARD_TYPE) ?: return bundle
        val cardList = CardRepo.getInstance().getAllCards()
        for (card in cardList) {
            if (card.cardOption?.cardType == cardType) {
                bundle.putBoolean(KEY_CARD_BUNDLE, true)
                break
            }
        }
        return bundle
    }

    /**
     * 根据小部件编号查询卡片使用的功能编号
     *
     * 入参：小部件编号
     * 出参：功能编号数组
     */
    private fun queryFunctionIdByWidgetCode(extras: Bundle?): Bundle {
        LogUtils2.logDebug(TAG, "queryFunctionIdByWidgetCode")
        val bundle = Bundle()
        val widgetCode = extras?.getString(KEY_WIDGET_CODE) ?: return bundle
        val cardList = CardRepo.getInstance().getAllCards()

        for (card in cardList) {
            // Only the first card holding the widget code decides the result, because every path
            // after this check returns or breaks.
            if (card.widgetCodeSet.none { it == widgetCode }) {
                continue
            }
            when (val cardOption = card.cardOption) {
                is CardOption.FunctionCard -> {
                    bundle.putIntArray(KEY_CARD_BUNDLE, intArrayOf(cardOption.functionId))
                }
                is CardOption.FunctionListCard -> {
                    // An empty id list returns an empty bundle rather than an empty array.
                    val functionIds = cardOption.functionIds
                        .takeIf { it.isNotEmpty() }
                        ?.toIntArray()
                        ?: return bundle
                    bundle.putIntArray(KEY_CARD_BUNDLE, functionIds)
                }
                else -> {
                    return bundle
                }
            }
            break
        }

        return bundle
    }

    private fun setCardLayoutBundle(
        cardOption: CardOption?,
        cardType: Int,
        bundle: Bundle
    ): Bundle {
        // A null option leaves the bundle untouched. Otherwise file URIs are requested, the common
        // option extras are added, and then the cardType value picks the type-specific extras.
        // Each branch casts to the subclass it handles: 1 expects FunctionCard, 2
        // FunctionListCard, 5 TimedPhotoCard and 4 PhotoCard. Any other value adds no
        // type-specific extras, and the template type is always added last.
        cardOption?.let {
            grantPermissionToFileUri(it)
            CardBundleBuilder.putCardOptionExtras(it, bundle)
            when (cardType) {
                1 -> {
                    CardBundleBuilder.putFunctionCardExtras(it as CardOption.FunctionCard, bundle)
                }

                2 -> {
                    CardBundleBuilder.putFunctionSpecExtras(
                        it as CardOption.FunctionListCard,
                        bundle
                    )
                }

                5 -> {
                    CardBundleBuilder.putTextCardExtras(
                        it as CardOption.TimedPhotoCard,
                        bundle,
                        true
                    )
                }

                4 -> {
                    CardBundleBuilder.putPhotoCardExtras(
                        option = it as CardOption.PhotoCard,
                        bundle = bundle,
                    )
                }
            }
            bundle.putInt(KEY_TEMPLATE_TYPE, it.templateType)
        }

        return bundle
    }

    private fun refreshLauncherShortcutCardsOnMatrixChange(): Bundle {
        // Asks the coordinator to refresh all spaces and notify, then answers with an empty bundle
        // whatever the outcome.
        LauncherMatrixChangeCoordinator.refreshAllSpacesAndNotify()
        return Bundle()
    }
}
