/*
 * Serves card widgets through a content-provider call interface. A show request lazily builds one
 * WidgetWrapper per card id and returns its encoded DSL bytes, while other methods switch layouts,
 * release wrappers or forward add-to-launcher requests to another provider. Layout names come from
 * a template type fetched from the card-data provider and mapped to a JSON file, and subclasses
 * supply the default layout, packers and wrapper creation. Ids of cards added to the launcher are
 * appended to a queue persisted as "timestamp&id,id", which is reloaded only if written within the
 * last 60 seconds. The wrapper map is guarded by locking the map inside call, and the queue by
 * locking the queue itself.
 */
package com.coloros.shortcuts.basecard

import android.content.Context
import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.oplus.cardwidget.domain.action.CardWidgetAction
import com.oplus.cardwidget.serviceLayer.AppCardWidgetProvider
import java.util.LinkedList
import kotlin.math.abs

/**
 * Subclasses choose the wrapper type and supply the default layout name, the preferences key for
 * their queue, packers for updates, and wrapper creation from a bundle holding card id and
 * template type.
 */
abstract class BaseCardProvider<T : WidgetWrapper> : AppCardWidgetProvider() {
    /**
     * key：cardId
     * value：WidgetWrapper
     */
    private val map = hashMapOf<Int?, T>()

    protected val queue by lazy {
        // The queue is built on first access from the persisted value, so a new process resumes
        // only a recently saved queue; subclasses share this mutable list and should lock it as
        // saveToLauncher does.
        LinkedList(loadAddToLauncherQueue())
    }

    /**
     * @return layout json名
     */
    private fun getJsonNameByType(type: Int): String {
        // Known template codes map to fixed JSON files; any other value, including -1 from a
        // failed lookup, falls back to the subclass default.
        val name = when (type) {
            40001 -> "photocard1.json"
            40002 -> "photocard2.json"
            40003 -> "photocard3.json"
            50001 -> "textcard1.json"
            50002 -> "textcard2.json"
            50003 -> "textcard3.json"
            60001 -> "one_shortcut.json"
            20001 -> "aggregation1.json"
            20002 -> "aggregation2.json"
            20003 -> "aggregation3.json"
            30001 -> "clock_card1.json"
            30002 -> "clock_card2.json"
            30003 -> "clock_card3.json"
            10001 -> "quick_function.json"
            else -> getDefaultLayoutName()
        }
        LogUtils2.logInfo(TAG, "getJsonNameByType: $type $name")
        return name
    }

    abstract fun getChildPacker(widgetCode: String): BaseCardWidgetPacker

    /**
     * @param params: KEY_CARD_TEMPLATE_TYPE：动态卡样式类型
     */
    abstract fun createWidgetWrapper(params: Bundle): T

    abstract fun getDefaultLayoutName(): String

    /**
     * This is the preferences key under which this provider's add-to-launcher queue is stored, so
     * each subclass keeps a separate queue.
     */
    abstract fun getPrefsQueueCard(): String

    private fun initDsl(bundle: Bundle?) {
        if (bundle != null) {
            val cardId = bundle.getInt(KEY_CARD_ID)
            LogUtils2.logDebug(TAG, "initDsl, cid: $cardId")
            // One wrapper is created per card id and then reused; a missing id reads as 0. The new
            // wrapper receives only the id and template type, copied into a fresh bundle.
            if (map[cardId] == null) {
                LogUtils2.logDebug(TAG, "initDsl, createWidgetWrapper by cid: $cardId")
                val args: Bundle = Bundle().apply {
                    putInt(KEY_CARD_ID, cardId)
                    putInt(
                        KEY_CARD_TEMPLATE_TYPE,
                        bundle.getInt(KEY_CARD_TEMPLATE_TYPE)
                    )
                }
                map[cardId] = createWidgetWrapper(args)
            }
        }
    }

    private fun loadAddToLauncherQueue(): List<Int> {
        val queue: String =
            SpUtils.getString(PREFS_CARD_STATE, getPrefsQueueCard(), "")
        if (queue.isEmpty()) return emptyList()

        // Any parse failure, such as a non-numeric timestamp or a missing "&" part, is absorbed by
        // runCatching, and non-integer entries are dropped, e.g. "T&12,x,15" with T within 60 s
        // gives [12, 15]. The return inside the block exits the function, so the final empty list
        // means a stale or unreadable value.
        runCatching {
            // 时间戳&队列
            val timeStamp = queue.split(PREFS_OBJECT_TIME_JOIN_SEPARATOR)[0].toLong()
            // 如果是60s内的缓存，才使用，否则丢弃
            if (abs(System.currentTimeMillis() - timeStamp) < MAX_GAP_TIME) {
                val mqueue = queue.split(PREFS_OBJECT_TIME_JOIN_SEPARATOR)
                    .get(1).split(PREFS_OBJECT_LIST_JOIN_SEPARATOR)
                return mqueue.mapNotNull { it.toIntOrNull() }.also {
                    LogUtils2.logDebug(TAG, "loadAddToLauncherQueue: $it")
                }
            }
        }
        return emptyList()
    }

    private fun pullProvider() {
        LogUtils2.logDebug(TAG, "pullProvider")
    }

    private fun release() {
        LogUtils2.logDebug(TAG, "release, map.clear()")
        // Dropping all wrappers makes the next show request rebuild them; call runs this under the
        // map lock.
        map.clear()
    }

    /**
     * 卡片存到桌面
     * @param bundle cardId：卡片id
     * @return 桌面返回的结果
     */
    private fun saveToLauncher(bundle: Bundle?): Bundle? {
        LogUtils2.logDebug(TAG, "save to launcher")

        // The caller's bundle is forwarded unchanged to the launcher provider, and its reply is
        // returned as is.
        val result: Bundle? = ProviderUtils.callProviderByAuthority(
            AppContext.context,
            PROVIDER_AUTHORITIES_ASSISTANTSCREEN,
            CALL_METHOD_ADD_TO_LAUNCHER,
            null,
            bundle
        )

        /*
        * 保存成功，保存时间戳+queue
        */
        val cid = bundle?.getInt(KEY_CARD_ID)
        LogUtils2.logDebug(TAG, "saveToLauncher cid:$cid")
        // Only a reply with result 1 and a positive card id enqueues the id, and a missing id
        // reads as 0 and is skipped. The queue lock is re-entrant, so the append and the snapshot
        // taken in saveAddToLauncherQueue happen under one hold.
        if (result != null && result.getInt(KEY_RESULT) == 1 && cid != null && cid > 0) {
            synchronized(queue) {
                queue.offerLast(cid)
                saveAddToLauncherQueue()
            }
        }
        return result
    }

    protected fun saveAddToLauncherQueue() {
        val queue: String = synchronized(this.queue) {
            // The snapshot is joined under the lock, e.g. [3, 7] is stored as "<now>&3,7"; every
            // save refreshes the timestamp and so restarts the 60-second reuse window.
            this.queue.joinToString(PREFS_OBJECT_LIST_JOIN_SEPARATOR)
        }
        // 候选卡片队列
        val queueValue: String =
            System.currentTimeMillis().toString() + PREFS_OBJECT_TIME_JOIN_SEPARATOR + queue
        LogUtils2.logDebug(TAG, "saveAddToLauncherTimeAndQueue: $queueValue")
        SpUtils.putValueAsync(PREFS_CARD_STATE, getPrefsQueueCard(), queueValue)
    }

    /**
     * 展示对应cardId的卡片
     */
    private fun showCard(bundle: Bundle?): Bundle {
        LogUtils2.logDebug(TAG, "showCard: ")
        val cardId = bundle?.getInt(KEY_CARD_ID)
        // A null bundle or one without the id looks up null or 0, and when no wrapper exists the
        // "data" byte array is null. setAttributes receives the whole caller bundle before build,
        // so the encoded DSL reflects it.
        map[cardId]?.setAttributes(bundle)

        return Bundle().apply {
            putByteArray(
                "data",
                map[cardId]?.dslCoder?.build()
            )
        }
    }

    override fun call(
        authority: String,
        method: String,
        arg: String?,
        bundle: Bundle?
    ): Bundle? {
        LogUtils2.logDebug(TAG, "call: $method")
        // Only the show and add-to-launcher branches return early; every other method, unknown
        // ones included, also reaches the superclass call.
        when (method) {
            CALL_METHOD_PULL_PROVIDER -> pullProvider()

            CALL_METHOD_ADD_TO_LAUNCHER -> return saveToLauncher(bundle)

            CALL_METHOD_CARD -> {
                // initDsl and showCard share one map lock, so a concurrent release cannot clear a
                // wrapper between its creation and its build.
                synchronized(map) {
                    initDsl(bundle)
                    return showCard(bundle)
                }
            }

            CALL_METHOD_SWITCH_LAYOUT -> {
                // Each listed code is switched in turn, and each switch makes its own
                // cross-process layout lookup.
                bundle?.getStringArrayList(KEY_WIDGET_CODES)?.forEach {
                    switchLayout(it)
                }
            }

            CALL_METHOD_DSL_RELEASE -> synchronized(map) { release() }
        }
        LogUtils2.logDebug(TAG, "call: super method:$method")
        return super.call(authority, method, arg, bundle)
    }

    override fun getCardLayoutName(widgetCode: String): String {
        val params = Bundle().apply {
            putString(KEY_WIDGET_CODE, widgetCode)
        }
        // 额外增加一次跨进程调用
        val bundle = ProviderUtils.callProviderByAuthority(
            AppContext.context,
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_QUERY_TEMPLATE_TYPE_BY_WIDGETCODE,
            null,
            params
        )
        // Gives -1 when the provider returns no bundle, or 0 when the key is missing; both fall
        // through to the default layout.
        val type = bundle?.getInt(KEY_CARD_BUNDLE) ?: -1
        LogUtils2.logDebug(
            TAG,
            "getCardLayoutName: widgetCode=$widgetCode templateType=$type"
        )
        return getJsonNameByType(type)
    }

    /**
     * @param widgetCodes：卡片订阅码
     */
    override fun onCardsObserve(context: Context, widgetCodes: List<String>) {
        super.onCardsObserve(context, widgetCodes)

        // 获取是否有数据，更新UI
        // 额外增加一次跨进程调用
        val bundle = ProviderUtils.callProviderByAuthority(
            AppContext.context,
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_GET_IS_HAS_DATA,
            null,
            null
        )

        val has = bundle?.getBoolean(KEY_GET_IS_HAS_DATA)

        LogUtils2.logDebug(TAG, "onCardsObserve,isHasData:$has")

        // Layouts are switched only when the provider explicitly reports false; a null reply
        // leaves the cards unchanged.
        if (has == false) {
            widgetCodes.forEach { widgetCode ->
                LogUtils2.logDebug(TAG, "widgetCode:$widgetCode")
                switchLayout(widgetCode)
            }
        }
    }

    protected open fun switchLayout(widgetCode: String?) {
        LogUtils2.logDebug(TAG, "switchLayout $widgetCode")

        if (widgetCode == null) {
            return
        }
        LogUtils2.logDebug(TAG, "开始更改布局")
        // The layout switch is issued before the update command, and the update is packed by the
        // subclass's packer for this code.
        val jsonName = getCardLayoutName(widgetCode)
        CardWidgetAction.switchLayoutCommand(widgetCode, jsonName)
        CardWidgetAction.postUpdateCommand(context, getChildPacker(widgetCode), widgetCode)
    }

    override fun onRenderFail(context: Context, widgetCode: String) {
        super.onRenderFail(context, widgetCode)
        // 授权卡片数据
        val bundle = Bundle().apply {
            putString(KEY_WIDGET_CODE, widgetCode)
        }
        // 额外增加一次跨进程调用
        val granted = ProviderUtils.callProviderByAuthority(
            AppContext.context,
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_GRANT_PERMISSION_BY_WIDGET_CODE,
            null,
            bundle
        )
        val grantResult = granted?.getBoolean(KEY_BUNDLE_RESULT, false) ?: false
        LogUtils2.logDebug(TAG, "onRenderFail grantResult:$grantResult")
        // The update is re-posted only when the card-data provider confirms the grant, and a null
        // reply counts as not granted.
        if (grantResult) {
            CardWidgetAction.postUpdateCommand(context, getChildPacker(widgetCode), widgetCode)
        }
    }

    override fun unSubscribed(context: Context, widgetCode: String) {
        super.unSubscribed(context, widgetCode)
        // 删除不同小卡数据与关联
        val bundle: Bundle = Bundle().apply {
            putString(KEY_WIDGET_CODE, widgetCode)
        }
        LogUtils2.logDebug(TAG, "delete widget of card widgetCode: $widgetCode")
        // The deletion reply is ignored.
        ProviderUtils.callProviderByAuthority(
            AppContext.context,
            PROVIDER_AUTHORITY_CARD_DATA,
            CALL_METHOD_DELETE_WIDGET_OF_CARD,
            null,
            bundle
        )
    }

    companion object {
        const val KEY_CARD_BUNDLE = "cardBundleKey"
        const val KEY_CARD_ID = "cardId"
        const val KEY_CARD_TEMPLATE_TYPE = "card_template_type"
        const val KEY_WIDGET_CODE = "widgetCode"

        const val PROVIDER_AUTHORITY_CARD_DATA = "com.coloros.shortcuts.carddata.CardDataProvider"

        private const val CALL_METHOD_PULL_PROVIDER = "pullProvider"
        private const val CALL_METHOD_CARD = "callCardShow"
        private const val CALL_METHOD_ADD_TO_LAUNCHER = "addCardToLauncher"
        private const val CALL_METHOD_SWITCH_LAYOUT = "switchLayout"
        private const val CALL_METHOD_DELETE_WIDGET_OF_CARD = "deleteWidgetOfCard"
        private const val CALL_METHOD_DSL_RELEASE = "dslRelease"

        /**
         * 桌面Provider方法
         */
        private const val PROVIDER_AUTHORITIES_ASSISTANTSCREEN =
            "com.oplus.assistantscreen.provider"

        private const val CALL_METHOD_QUERY_TEMPLATE_TYPE_BY_WIDGETCODE
            = "queryTemplateTypeByWidgetCode"
        private const val CALL_METHOD_GRANT_PERMISSION_BY_WIDGET_CODE
            = "grantPermissionByWidgetCode"
        private const val CALL_METHOD_GET_IS_HAS_DATA = "getIsHasData"

        private const val KEY_GET_IS_HAS_DATA = "getIsHasData"
        private const val KEY_WIDGET_CODES = "widgetCodes"

        private const val KEY_RESULT = "result"
        private const val KEY_BUNDLE_RESULT = "bundleResult"

        /* 存储的 sp 文件名 */
        private const val PREFS_CARD_STATE = "CardPrefs"
        /**
         * These separators define the stored form "timestamp&id,id", which loadAddToLauncherQueue
         * splits in the same order.
         */
        private const val PREFS_OBJECT_TIME_JOIN_SEPARATOR = "&"
        private const val PREFS_OBJECT_LIST_JOIN_SEPARATOR = ","
        /**
         * The reuse window for a saved queue, compared in milliseconds against the absolute clock
         * difference.
         */
        private const val MAX_GAP_TIME = 60_000 // 60s
        private const val TAG = "BaseCardWidgetProvider"
    }
}
