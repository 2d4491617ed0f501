/*
 * Receives card clicks through ContentProvider.call and routes each one by method name. A function
 * click runs a function by id, and a transit QR-code click opens either a WeChat mini program or
 * an Alipay deep link for a city. Two shortcut methods hand the extras to an injected
 * CardCallback. The function and QR paths check one shared QuickClickFilter. QR clicks also keep
 * per-app click counters, a remembered app choice and the last click time in the "shortcut"
 * preferences, and the data methods of the provider are stubs.
 */
package com.coloros.shortcuts.basecard.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.AppContext
import app.KoinComponentHelper
import app.support.PermissionHelper
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.basecard.CardCallback
import com.coloros.shortcuts.function.exec.dispatch.FunctionDispatchStarter
import com.coloros.shortcuts.function.exec.dispatch.WxPayChecker
import com.coloros.shortcuts.function.exec.router.AsRouter
import com.coloros.shortcuts.function.exec.router.WxMiniProgramRouter
import org.koin.core.component.KoinComponent

/**
 * 功能点击响应的provider方法
 */
class FunctionSpecProvider : ContentProvider(), KoinComponent {

    /**
     * 功能点击对应的方法管理器
     * 注入失败时为null
     */
    private val functionManager: PermissionHelper? = KoinComponentHelper.injectFactory()

    /**
     * 快速响应过滤器
     */
    private val quickClickFilter = QuickClickFilter("FunctionSpecProvider")

    override fun onCreate(): Boolean {
        LogUtils2.logDebug(TAG, "onCreate")
        return true
    }

    /**
     * Injected the same way as functionManager; when it is null, the two shortcut methods in call
     * do nothing.
     */
    private val shortcutCard: CardCallback? = KoinComponentHelper.injectFactory()

    /**
     * 处理功能的点击事件
     *
     * @param extras 用于传递点击参数
     * @return 用于回传参数
     */
    private fun functionSpecClick(extras: Bundle?): Bundle {
        //传递的参数为空时，不做业务处理
        if (extras != null) {
            // A missing function_id or cardType reads as 0, since Bundle.getInt defaults to 0.
            val functionId = extras.getInt(KEY_FUNCTION_ID)
            LogUtils2.logDebug(TAG, "functionSpecClick id:$functionId")
            // Checked before any other work, so a filtered click neither reads cardType nor
            // dispatches anything.
            if (quickClickFilter.needFilter()) {
                LogUtils2.logDebug(TAG, "functionSpecClick: filter quick click")
            } else {
                val cardType = extras.getInt(KEY_CARD_TYPE)
                val context = AppContext.instance.context
                // Ids recognised by WxPayChecker go through FunctionDispatchStarter; every other
                // id goes to functionManager and is dropped silently if injection gave null.
                if (WxPayChecker.isWxPayFunction(functionId)) {
                    FunctionDispatchStarter.startFunctionDispatch(context, functionId, cardType)
                } else {
                    functionManager?.executeFunction(functionId, context, cardType, null)
                }
            }
        }
        // An empty Bundle is returned whatever happened, and call does not forward it.
        return Bundle()
    }

    /**
     * 获取支付宝真实的地址
     */
    private fun getAliRealDeepLinkUrl(cityCode: Int): String {
        // cityCode 0, the default for a missing or non-numeric code, gives the base metro URL; any
        // other code is appended as a cityCode query parameter, so 4401 adds &cityCode=4401.
        LogUtils2.logDebug(TAG, "getAliPayRealDeepLinkUrl:$cityCode")
        return if (cityCode == KEY_DEFAULT_CITY_CODE) {
            // A null from buildDeeplinkUrl becomes an empty string, and jumpToAliQRCode then skips the
            // request.
            AsRouter.buildDeeplinkUrl(ALIPAY_SUBWAY_QR_CODER) ?: EMPTY_STRING
        } else {
            AsRouter.buildDeeplinkUrl("alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&scene=metro&chInfo=YOUR_CHANNEL_ID&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_SHARE_USER_ID&partnerId=YOUR_CHANNEL_ID&pikshemo=YES&cityCode=$cityCode")
                ?: EMPTY_STRING
        }
    }

    /**
     * 支付宝qr码的跳转
     */
    private fun jumpToAliQRCode(cityCodeUrl: String, isNewApk: Boolean) {
        // When the caller flags a new APK the whole jump is skipped, and the filter is not
        // consulted.
        if (!isNewApk) {
            LogUtils2.logDebug(TAG, "jumpToAliQRCode")
            if (quickClickFilter.needFilter()) {
                LogUtils2.logDebug(TAG, "jumpToAliQRCode: filter quick click")
            } else {
                LogUtils2.logDebug(TAG, "jumpToAliQRCode: final click go to alipay")
                // The URL is handed to functionManager.requestPermissions as a one-element list; a
                // null functionManager drops it.
                if (!TextUtils.isEmpty(cityCodeUrl)) {
                    functionManager?.requestPermissions(AppContext.instance.context, listOf(cityCodeUrl))
                }
            }
        }
    }

    /**
     * 微信城市码的映射
     */
    private val wxCityCodeMap = mapOf(110100 to 110000, 120100 to 120000, 310100 to 310000, 500100 to 500000)

    /**
     * 微信qr码的跳转
     */
    private fun jumpToWXQRCode(rawCityCode: Int, isNewApk: Boolean) {
        if (!isNewApk) {
            LogUtils2.logDebug(TAG, "jumpToWXQRCode")
            // Codes listed in wxCityCodeMap are replaced, so 310100 becomes 310000; any other
            // code, including 0, passes through unchanged.
            val cityCode = wxCityCodeMap[rawCityCode] ?: rawCityCode
            if (quickClickFilter.needFilter()) {
                LogUtils2.logDebug(TAG, "jumpToWXQRCode: filter quick click")
            } else {
                // The router needs the provider's Context; if getContext() is null, no router is
                // built and the click opens nothing.
                val wxMiniProgramRouter: WxMiniProgramRouter? = context?.let { WxMiniProgramRouter(it) }
                // With 0 the plain PATH is opened; otherwise city_code is appended, so 310100
                // yields pages/qrcode/index?noback=1&city_code=310000.
                if (cityCode == 0) {
                    wxMiniProgramRouter?.jumpToApplet(USER_NAME, PATH)
                } else {
                    wxMiniProgramRouter?.jumpToApplet(USER_NAME, "$PATH&city_code=$cityCode")
                }
            }
        }
    }

    /**
     * 增加baseCard被点击的次数到sp中
     */
    private fun saveClickTimes(key: String, name: String) {
        LogUtils2.logDebug(TAG, "saveClickTimes")
        // Counters are kept per key, so WeChat and Alipay clicks count separately; a missing
        // counter starts at 0, which makes the first click 1.
        val times = SpUtils.getInt(TRAVEL_CARD_NAME, key, 0) + 1
        //设置了前四次点击的是微信还是支付宝，就不修改了
        if (times == FIRST_MAX_COUNT &&
            SpUtils.getString(TRAVEL_CARD_NAME, CARD_TO_TYPE, EMPTY_STRING).isEmpty()
        ) {
            // Only the exact fourth click for a key can write the choice: a stored count of 3
            // gives 4 and saves name, while counts of 5 and up never write it.
            SpUtils.putValueAsync(TRAVEL_CARD_NAME, CARD_TO_TYPE, name)
            LogUtils2.logDebug(TAG, "saveClickTimes value=$name")
        }
        SpUtils.putValueAsync(TRAVEL_CARD_NAME, key, times)
        LogUtils2.logDebug(TAG, "saveClickTimes: $name $times")
    }

    /**
     * 点击事件的分发处理
     */
    private fun seedlingQrCodeClick(extras: Bundle?) {
        LogUtils2.logDebug(TAG, "seedlingQrCodeClick: extras=$extras")
        if (extras != null) {
            // A missing or non-numeric cityCode string becomes KEY_DEFAULT_CITY_CODE, which is 0.
            val cityCode =
                extras.getString(KEY_CITY_CODE)?.toIntOrNull() ?: KEY_DEFAULT_CITY_CODE
            LogUtils2.logDebug(TAG, "seedlingQrCodeClick: cityCode=$cityCode")
            //一级参数的sp值
            val firstFlag = extras.getString(FIRST_SEEDLING_CARD_PREFERENCE, "")
            //二级参数的判断是否新版本apk，新版本不跳转旧的qrCode
            val newUpkFlag = extras.getString(NEW_APK_FLAG, "")
            // Any non-empty newUpkFlag value counts as a new APK; the value itself is not checked.
            val isNewApk = newUpkFlag.isNotEmpty()
            LogUtils2.logDebug(TAG, "seedlingQrCodeClick: firstApp=$firstFlag")
            // A stored first choice decides the app and increments its counter even when the jump
            // is skipped for a new APK or filtered. A non-empty flag other than WeChat or Alipay
            // opens nothing and counts nothing.
            if (firstFlag.isNotEmpty()) {
                if (firstFlag == VALUE_WX) {
                    jumpToWXQRCode(cityCode, isNewApk)
                    //增加微信点击的计数
                    saveClickTimes(FIRST_WECHAT_TAG, VALUE_WX_NEW)
                } else if (firstFlag == VALUE_ALI) {
                    jumpToAliQRCode(getAliRealDeepLinkUrl(cityCode), isNewApk)
                    //增加支付宝的点击计数
                    saveClickTimes(FIRST_ALIPAY_SEEDLING_CARD, VALUE_ALI_NEW)
                }
            } else {
                // Without a first choice, only the exact string "true" selects Alipay; anything
                // else, including absence, falls back to WeChat, and no counter changes.
                val isShowAliPay = extras.getString(IS_SHOW_ALIPAY, "")
                LogUtils2.logDebug(TAG, "seedlingQrCodeClick: isShowAlipay=$isShowAliPay")
                if (isShowAliPay == ALIPAY_VALUE) {
                    jumpToAliQRCode(getAliRealDeepLinkUrl(cityCode), isNewApk)
                } else {
                    jumpToWXQRCode(cityCode, isNewApk)
                }
            }
            //点击事件结束的时候记录点击时间到sp中
            SpUtils.putValueAsync(
                TRAVEL_CARD_NAME,
                KEY_TIME_LAST_CLICK_CARD,
                System.currentTimeMillis()
            )
        }
    }

    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        LogUtils2.logDebug(TAG, "call method:$method")
        // Unknown method names fall through without any action.
        when (method) {
            CALL_METHOD_SEEDLING_QR_CODE_CLICK -> {
                seedlingQrCodeClick(extras)
            }
            CALL_METHOD_FUNCTION_SERVICE_CLICK -> {
                functionSpecClick(extras)
            }
            CALL_METHOD_EXECUTE_ONE_SHORTCUT -> {
                // The shortcut methods pass the raw extras and the provider's nullable Context
                // straight to shortcutCard.
                shortcutCard?.unbindCard(extras, context)
            }
            CALL_METHOD_STOP_ONE_SHORTCUT_ANIMATE -> {
                shortcutCard?.bindCard(extras, context)
            }
        }
        // The handlers' results are not returned; the caller gets the base ContentProvider.call
        // result, which is null by default.
        return super.call(authority, method, arg, extras)
    }

    /**
     * The provider serves no data: getType, insert and query return null, and delete and update
     * report 0 rows.
     */
    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    companion object {
        private const val TAG = "FunctionSpecProvider"

        //功能点需要的字段
        //功能的id
        private const val KEY_FUNCTION_ID = "function_id"
        private const val KEY_CARD_TYPE = "cardType"
        private const val KEY_DETAIL_DEEPLINK = "detailDeepLink"

        //功能需要的方法列表
        private const val CALL_METHOD_FUNCTION_SERVICE_CLICK = "function_service_click"
        private const val CALL_METHOD_EXECUTE_ONE_SHORTCUT = "execute_one_shortcut"
        private const val CALL_METHOD_STOP_ONE_SHORTCUT_ANIMATE = "stop_one_shortcut_animate"

        private const val CALL_METHOD_SEEDLING_QR_CODE_CLICK = "seedlingQrCodeClick"
        private const val FIRST_SEEDLING_CARD_PREFERENCE = "first_seedling_card_preference"
        private const val IS_SHOW_ALIPAY = "isShowAliPay"
        private const val ALIPAY_SUBWAY_QR_CODER =
            "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&scene=metro&chInfo=YOUR_CHANNEL_ID&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_SHARE_USER_ID&partnerId=YOUR_CHANNEL_ID&pikshemo=YES"
        private const val ALIPAY_VALUE = "true"
        private const val KEY_CITY_CODE = "cityCode"
        private const val KEY_DEFAULT_CITY_CODE = 0
        private const val USER_NAME = "YOUR_WX_MINI_PROGRAM_ID"
        private const val PATH = "pages/qrcode/index?noback=1"
        private const val EMPTY_STRING = ""
        private const val NEW_APK_FLAG = "newUpkFlag"

        //微信和支付宝标识
        private const val VALUE_WX = "WeChat"
        private const val VALUE_ALI = "Alipay"
        /**
         * The lowercase names are what saveClickTimes stores under card_to_display, while the
         * capitalised ones above are matched against the incoming first_seedling_card_preference
         * value.
         */
        private const val VALUE_WX_NEW = "wechat"
        private const val VALUE_ALI_NEW = "alipay"

        private const val FIRST_MAX_COUNT = 4
        private const val FIRST_ALIPAY_SEEDLING_CARD = "first_ali_seedling_card"
        private const val FIRST_WECHAT_TAG = "first_wx_seedling_card"
        //极简卡片前点击的是微信还是支付宝的标识
        private const val CARD_TO_TYPE = "card_to_display"
        /**
         * Name of the preferences file shared by the click counters, the remembered app choice and
         * the last click time.
         */
        private const val TRAVEL_CARD_NAME = "shortcut"
        private const val KEY_TIME_LAST_CLICK_CARD = "travel_card_last_click_time"
    }
}
