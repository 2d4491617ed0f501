/*
 * Serves Seedling cards that open a subway or bus ride QR code in WeChat or Alipay, building each
 * card's content as a JSONObject and handing it to updateAllCardData. onShow, onUpdateData and the
 * updateMetroStation call all lead into refreshCardData. It resolves the city name, service choice
 * and station, from the incoming bundle or, when there is none, from SharedPreferences and
 * Settings.Secure, then sets the shared cityCode and branches. A non-empty supportService goes to
 * dealNewLogic, which picks a single or double card from the service value, the installed apps and
 * a stored card choice. Otherwise a bundle goes to dealOldLogic, which chooses between a chooser
 * card and a city-specific card from preferences, defaults and usage counters. cityCode, preferWx
 * and preferAli are instance state that must be assigned before the link builders and
 * setRecommendApp read them.
 */
package com.coloros.shortcuts.seedling.provider

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.carddata.entities.CityCardData
import com.coloros.shortcuts.carddata.repo.CityCodeRepo
import com.coloros.shortcuts.carddata.repo.CityRepo
import com.coloros.shortcuts.function.exec.router.AsRouter
import com.coloros.shortcuts.seedling.city.web.CityRepository
import com.oplus.pantanal.seedling.SeedlingCardWidgetProvider
import com.oplus.pantanal.seedling.bean.SeedlingCard
import com.oplus.pantanal.seedling.bean.SeedlingCardSizeEnum
import com.oplus.pantanal.seedling.file.FileShareHelper
import com.oplus.pantanal.seedling.util.SeedlingTool
import org.json.JSONObject
import kotlin.math.abs
import kotlin.properties.Delegates

class QRCodeSeedlingCardProvider : SeedlingCardWidgetProvider() {

    private val cityRepository by lazy { CityRepository() }
    /**
     * Assigned by refreshCardData before any content builder runs; the notNull delegate throws
     * IllegalStateException if a link builder reads it first. A value of 0 makes every link
     * builder leave out the city parameter.
     */
    private var cityCode: Int by Delegates.notNull()
    /**
     * Assigned only by splitMethod on the 2x2 path of setRecommendApp, and read right after it
     * there; a read before any splitMethod call would throw.
     */
    private var preferWx: Boolean by Delegates.notNull()
    /**
     * Same lifecycle as preferWx; it becomes true once the stored Alipay counter reaches
     * FIRST_MAX_COUNT.
     */
    private var preferAli: Boolean by Delegates.notNull()
    /**
     * Rewrites a few city codes before getWxDeepLink appends them, e.g. 110100 becomes 110000;
     * codes not in the map are used unchanged.
     */
    private val wxCityCodeMap: Map<Int, Int> = mapOf(
        110100 to 110000, // beijing
        120100 to 120000, // tianjin
        310100 to 310000, // shanghai
        500100 to 500000, // chongqing
    )

    companion object {
        private const val TAG = "QRCodeSeedlingCardProvider"

        private const val ALIPAY_SUBWAY_QR_CODER =
            "alipays://platformapi/startapp?appId=20002047&scene=metro&chInfo=ch_example_intention&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_SHARE_USER_ID&partnerId=ch_example_intention&pikshemo=YES"
        private const val ALIPAY_BUS_QR_CODER =
            "alipays://platformapi/startapp?appId=20002047&scene=bus&chInfo=ch_example_intention&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_SHARE_USER_ID&partnerId=ch_example_intention&pikshemo=YES"
        private const val WX_SUBWAY_QR_CODER = "wxmini://launch/launch?target=index&tab=1&from=2a4da0"
        private const val WX_QRCODE =
            "wx://miniprogram?userName=gh_3cf62f4f1d52&path=pages/qrcode/index?noback=1"
        private const val SUBWAY_SERVICE_ID = "268439614"
        private const val BUS_SERVICE_ID = "268439615"
        private const val CARD_SERVICE_ID = "268439614"
        private const val EMPTY_STRING = ""
        private const val VALUE_WX_NEW = "wechat"
        private const val VALUE_ALI_NEW = "alipay"
        private const val VALUE_DEFAULT = "default"

        // Threshold for the per-app counters read in splitMethod: a stored count of 2 or more
        // makes that app preferred on a 2x2 card.
        private const val FIRST_MAX_COUNT = 2
        // Used by moreThanThirtyDays as 30 * 24 * 60 * 60 * 1000L = 2,592,000,000 ms, computed as
        // Long because of the final 1000L.
        private const val THIRTY_DAYS = 30
        // Default staleness window of checkTimeStampOverTime in milliseconds, 180000 ms being
        // three minutes; a station whose timestamp is further from now than this is dropped.
        private const val INTERVAL_TIMESTAMP = 180000L
        // With this default the elapsed time is the full current time, far above thirty days, so
        // an unset last-click time triggers clearUserHabits.
        private const val LAST_CLICK_DEFAULT_VALUE = 0L

        private const val VALUE_WX = "WeChat"
        private const val VALUE_ALI = "Alipay"
        private const val KEY_SUPPORT_SERVICE = "supportService"
        private const val KEY_USER_PREFERENCE = "userPreference"
        private const val KEY_DEFAULT = "default"
        private const val KEY_IS_FIRST_SHOW = "isFirstShow"
        private const val KEY_IS_SHOW_ALIPAY = "isShowAliPay"
        private const val KEY_CITY_CODE = "cityCode"
        private const val KEY_WX_DEEP_LINK = "wxDeepLink"
        private const val KEY_ALI_DEEP_LINK = "aliDeepLink"
        private const val KEY_DEEP_LINK = "deepLink"
        private const val KEY_CHANGE_SIZE = "changeSize"
        private const val KEY_IS_SHOW_STATION = "isShowStation"

        private const val KEY_BUS_ALI_DEEP_LINK = "busAliDeepLink"
        private const val KEY_BUS_WX_DEEP_LINK = "busWxDeepLink"
        private const val KEY_BUS_DEEP_LINK = "busDeepLink"

        private const val KEY_FRESH_TIME_STAMP = "timestamp"
        private const val KEY_QR_CODE_DETAIL_DEEPLINK = "qrCodeDetailDeepLink"
        private const val KEY_WX_QR_CODE_DEEPLINK = "wxQrCodeDeepLink"
        private const val KEY_ZFB_QR_CODE_DEEPLINK = "zfbQrCodeDeepLink"

        private const val KEY_QR_CODE_DETAIL_ICON = "qrCodeDetailIcon"
        private const val KEY_QR_CODE_COMPANY_ICON = "qrCodeCompanyIcon"
        private const val KEY_QR_CODE_COMPANY_TEXT = "qrCodeCompanyText"
        private const val KEY_WX_QR_CODE_ICON = "wxQrCodeIcon"
        private const val KEY_WX_QR_CODE_TEXT = "wxQrCodeText"
        private const val KEY_ZFB_QR_CODE_ICON = "zfbQrCodeIcon"
        private const val KEY_ZFB_QR_CODE_TEXT = "zfbQrCodeText"
        private const val KEY_QR_CODE_TYPE_TEXT = "qrCodeTypeText"
        private const val KEY_QR_CODE_DETAIL_TEXT = "qrCodeDetailText"

        private const val KEY_CITY = "city"
        private const val KEY_STATION = "station"
        // SharedPreferences key that holds the timestamp string of the station last written to
        // Settings.Secure; getRevisedStation compares incoming timestamps against it.
        private const val KEY_STATION_ID = "state_only_one_id"
        private const val KEY_STATION_NAME = "stationName"
        private const val KEY_STATION_SMALL_CARD_NAME = "stationSmall"

        private const val METHOD_REFRESH_STATION = "updateMetroStation"
        // Settings.Secure key holding the current station name, so refreshes that arrive without a
        // bundle can still read it.
        private const val SHORTCUT_SETTING_STATION_KEY = "metis_shortcut_station_message"

        // Station names longer than this many characters set changeSize to true in dealFontSize.
        private const val MAX_COUNT = 15

        // 默认的市，删去尾字
        private const val DEFAULT_CITY_NAME_REGEX = "市"

        // 默认citycode 0
        private const val KEY_DEFAULT_CITY_CODE = 0
    }

    /**
     * Handles updateMetroStation by storing the bundle's station in Settings.Secure and, when
     * present, its timestamp in SharedPreferences, then refreshing subway cards, which read both
     * back through the bundle-less path. Any other method goes to the superclass; the empty Bundle
     * returned here only signals that the call was handled.
     */
    override fun call(method: String, arg: String?, bundle: Bundle?): Bundle? {
        if (method == METHOD_REFRESH_STATION) {
            LogUtils.logDebug(TAG, "QRCodeSeedlingCardProvider--$METHOD_REFRESH_STATION")
            val station = bundle?.getString(KEY_STATION)
            Settings.Secure.putString(
                context?.contentResolver,
                SHORTCUT_SETTING_STATION_KEY,
                station
            )
            // An absent or empty timestamp leaves the previously stored timestamp in place, so
            // getStationBaseOnLocal keeps judging freshness by the older value.
            val stationTimeStamp = bundle?.getString(KEY_FRESH_TIME_STAMP, EMPTY_STRING)
            if (!stationTimeStamp.isNullOrEmpty()) {
                SpUtils.putValueAsync("shortcut", KEY_STATION_ID, stationTimeStamp)
            }
            // Runs after the writes because each refresh reads the station and its timestamp back
            // from storage rather than from this bundle.
            updateMetisData()
            return Bundle()
        }
        return super.call(method, arg, bundle)
    }

    override fun onCardCreate(context: Context, card: SeedlingCard) {
        LogUtils.logDebug(TAG, "onCardCreate: ")
    }

    override fun onCardObserve(context: Context, clientName: String, cards: MutableList<SeedlingCard>) {
        LogUtils.logDebug(TAG, "onCardObserve: ")
    }

    override fun onDestroy(context: Context, card: SeedlingCard) {
        LogUtils.logDebug(TAG, "onDestroy: ")
    }

    override fun onHide(context: Context, card: SeedlingCard) {
        LogUtils.logDebug(TAG, "onHide: ")
    }

    override fun onShow(context: Context, card: SeedlingCard) {
        LogUtils.logDebug(TAG, "onShow: ")
        // Refreshes with no bundle, so content is rebuilt from the cached city, service and
        // station values.
        refreshCardData(context, card)
    }

    override fun onSubscribed(context: Context, card: SeedlingCard) {
        LogUtils.logDebug(TAG, "onSubscribed: ")
    }

    override fun onUnSubscribed(context: Context, card: SeedlingCard) {
        LogUtils.logDebug(TAG, "onUnSubscribed: ")
    }

    override fun onUpdateData(context: Context, card: SeedlingCard, data: Bundle) {
        LogUtils.logDebug(TAG, "onUpdateData: data")
        // The pushed bundle drives this refresh; its city, supportService and station are also
        // cached for later bundle-less refreshes.
        refreshCardData(context, card, data)
    }

    /**
     * 检查当前时间与存入时间的时间间隔
     */
    private fun String.checkTimeStampOverTime(intervalMilliseconds: Long = INTERVAL_TIMESTAMP): Boolean {
        val currentTime = System.currentTimeMillis()
        // Empty or non-numeric input parses to 0 and so counts as expired; abs also marks
        // timestamps far in the future as expired. Example: a timestamp 1000 ms old with the
        // default 180000 ms window gives false, one 200000 ms old gives true.
        val stationTimeStamp: Long = this.toLongOrNull() ?: 0
        return abs(currentTime - stationTimeStamp) > intervalMilliseconds
    }

    /**
     * Resets the usage state behind card selection: both first-use counters, the last-click time
     * and the stored card choice. Writes are asynchronous, and a last-click time of 0 keeps
     * moreThanThirtyDays returning true until it is written again.
     */
    private fun clearUserHabits() {
        LogUtils.logDebug(TAG, "clearUserHabits")
        SpUtils.putValueAsync("shortcut", "first_wx_seedling_card", 0)
        SpUtils.putValueAsync("shortcut", "first_ali_seedling_card", 0)
        SpUtils.putValueAsync("shortcut", "travel_card_last_click_time", LAST_CLICK_DEFAULT_VALUE)
        SpUtils.putValueAsync("shortcut", "card_to_display", EMPTY_STRING)
    }

    /**
     * 处理字号是否需要切换
     */
    private fun dealFontSize(jsonObject: JSONObject, stationName: String?) {
        // An empty name leaves changeSize unset instead of false. Example: a 16-character name
        // gives true, a 15-character one false.
        if (stationName.isNullOrEmpty()) return
        if (stationName.length > MAX_COUNT) {
            jsonObject.put(KEY_CHANGE_SIZE, true)
        } else {
            jsonObject.put(KEY_CHANGE_SIZE, false)
        }
    }

    /**
     * 处理站名是否需要显示
     */
    private fun dealStationName(jsonObject: JSONObject, stationName: String?) {
        // Both branches fill the wide and small name fields; isShowStation tells the card whether
        // that text names a real station or is the default description.
        if (stationName.isNullOrEmpty()) {
            jsonObject.put(KEY_IS_SHOW_STATION, false)
            jsonObject.put(
                KEY_STATION_NAME,
                context?.getString(R.string.tow_to_four_default_des)
            )
            jsonObject.put(
                KEY_STATION_SMALL_CARD_NAME,
                context?.getString(
                    R.string.tow_to_four_default_des
                )
            )
        } else {
            jsonObject.put(KEY_IS_SHOW_STATION, true)
            jsonObject.put(KEY_STATION_NAME, context?.getString(R.string.tow_to_four_normal_des, stationName))
            jsonObject.put(KEY_STATION_SMALL_CARD_NAME, context?.getString(R.string.tow_to_two_normal_des, stationName))
        }
    }

    /**
     * 按supportService决定展示内容
     */
    private fun dealNewLogic(
        context: Context,
        card: SeedlingCard,
        supportService: String,
        stationName: String
    ) {
        LogUtils.logDebug(TAG, "dealNewLogic")
        // A last click older than thirty days, or none recorded, wipes stored habits first, which
        // empties card_to_display and sends the dual-app case below back to the double card.
        if (moreThanThirtyDays("travel_card_last_click_time")) {
            LogUtils.logDebug(TAG, "dealNewLogic: moreThanThirtyDays clear data")
            clearUserHabits()
        }
        // A service value is honoured only if its app is installed.
        val wxInstalled = AppUtils.isAppInstalled(context, "com.tencent.mm")
        val aliInstalled = AppUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")
        var recommendApp: String = EMPTY_STRING
        var needShowFirstCard = false
        when {
            // Branch order matters: an explicit wechat or alipay value wins, and default needs
            // both apps. Any other combination, e.g. alipay requested while only WeChat is
            // installed, leaves recommendApp empty and sends no card update.
            wxInstalled && supportService == VALUE_WX_NEW -> {
                LogUtils.logDebug(TAG, "dealNewLogic: show only wx")
                recommendApp = VALUE_WX_NEW
            }
            aliInstalled && supportService == VALUE_ALI_NEW -> {
                LogUtils.logDebug(TAG, "dealNewLogic: show only ali")
                recommendApp = VALUE_ALI_NEW
            }
            wxInstalled && aliInstalled && supportService == VALUE_DEFAULT -> {
                // 双卡轮播
                LogUtils.logDebug(TAG, "dealNewLogic: show default")
                // Stored choice between the two apps; any value other than wechat or alipay,
                // including the empty value written by clearUserHabits, shows the double card.
                val cardToShow = SpUtils.getString("shortcut", "card_to_display", EMPTY_STRING)
                when (cardToShow) {
                    VALUE_WX_NEW -> {
                        recommendApp = VALUE_WX_NEW
                    }
                    VALUE_ALI_NEW -> {
                        recommendApp = VALUE_ALI_NEW
                    }
                    else -> {
                        needShowFirstCard = true
                    }
                }
            }
        }
        // The double card takes precedence; the single card is built only when an app was picked.
        if (needShowFirstCard) {
            initDoubleCardContent(card, stationName)
        } else if (recommendApp.isNotEmpty()) {
            initSingleCardContent(card, recommendApp, stationName)
        }
    }

    /**
     * 按安装情况与用户偏好决定展示内容
     */
    private fun dealOldLogic(
        context: Context,
        card: SeedlingCard,
        bundle: Bundle,
        cityName: String,
        stationName: String
    ) {
        LogUtils.logDebug(TAG, "dealOldLogic")
        // 此处不检测微信安装情况
        val wxInstalled = false
        val aliInstalled = AppUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")

        var needShowFirstCard = false
        var recommendApp: String = EMPTY_STRING
        val preferenceApp: String = bundle.getString(
            KEY_USER_PREFERENCE,
            EMPTY_STRING
        )
        // Falls back to Alipay when the bundle carries no default app; setRecommendApp uses this
        // value only on 1x2 cards.
        val defaultApp: String = bundle.getString(
            KEY_DEFAULT,
            VALUE_ALI
        )
        // Resolved before branching because both setRecommendApp and initNormalContent need the
        // city's texts, version and icons.
        val cityCardData = initCity(cityName, card)
        // When no branch matches, recommendApp stays empty and needShowFirstCard false, so the
        // card is left unchanged.
        when {
            isOnlyInstalledWx(wxInstalled, aliInstalled) -> {
                // 仅安装微信
                LogUtils.logDebug(TAG, "onUpdateData: install only wx")
                recommendApp = VALUE_WX
            }
            isOnlyInstalledAlipay(wxInstalled, aliInstalled) -> {
                // 仅安装支付宝
                LogUtils.logDebug(TAG, "onUpdateData: install only ali")
                recommendApp = VALUE_ALI
            }
            // 双卡轮播
            isAllInstalled(wxInstalled, aliInstalled) -> {
                LogUtils.logDebug(TAG, "onUpdateData: both install card size=${card.size}")
                val recommendAppPair = setRecommendApp(
                    preferenceApp,
                    defaultApp,
                    card,
                    cityCardData
                )
                recommendApp = recommendAppPair.first
                needShowFirstCard = recommendAppPair.second
            }
        }
        if (needShowFirstCard) {
            initFirstContent(card)
        } else if (recommendApp.isNotEmpty()) {
            initNormalContent(context, card, cityCardData, recommendApp, stationName)
        }
    }

    /**
     * Example: cityCode 310100 gives the subway link followed by &cityCode=310100; the default
     * code 0 gives the link unchanged.
     */
    private fun getAliDeepLink(): String {
        if (cityCode == KEY_DEFAULT_CITY_CODE)
        {
            return ALIPAY_SUBWAY_QR_CODER
        }
        return "${ALIPAY_SUBWAY_QR_CODER}&cityCode=$cityCode"
    }

    /**
     * Looks the city up by its card key instead of using cityCode and takes the first match's
     * current code; with no match it returns the bus or subway link without a city parameter.
     */
    private fun getAliPayRealDeepLinkUrl(serviceId: String, cityCardKey: String): String {
        val alipayCityCodeBean =
            CityCodeRepo.getInstance().selectByCityName(cityCardKey)

        LogUtils.logDebug(TAG, "getAliPayRealDeepLinkUrl:"+alipayCityCodeBean.isEmpty())
        if (alipayCityCodeBean.isEmpty()) {
            return if (serviceId == BUS_SERVICE_ID) {
                ALIPAY_BUS_QR_CODER
            } else {
                ALIPAY_SUBWAY_QR_CODER
            }
        }
        if (serviceId == BUS_SERVICE_ID) {
            return "${ALIPAY_BUS_QR_CODER}&cityCode=${alipayCityCodeBean[0].current}"
        }
        return "${ALIPAY_SUBWAY_QR_CODER}&cityCode=${alipayCityCodeBean[0].current}"
    }

    /**
     * Same rule as getAliDeepLink but for the bus link, also driven by the shared cityCode.
     */
    private fun getBusDeepLinkUrl(): String {
        if (cityCode == KEY_DEFAULT_CITY_CODE)
        {
            return ALIPAY_BUS_QR_CODER
        }
        return "${ALIPAY_BUS_QR_CODER}&cityCode=$cityCode"
    }

    /**
     * 获取城市名称
     * bundle为空时读取本地缓存，否则取bundle中的值并缓存
     */
    private fun getRevisedCityName(bundle: Bundle? = null): String {
        // Each bundle value is cached, even an empty one, so a later bundle-less refresh reuses
        // exactly what the last update sent.
        return if (bundle == null) {
            SpUtils.getString("shortcut", KEY_CITY, EMPTY_STRING)
        } else {
            val cityName = bundle.getString(KEY_CITY, EMPTY_STRING)
            SpUtils.putValueAsync("shortcut", KEY_CITY, cityName)
            cityName
        }
    }

    /**
     * 根据站点时间戳 和 本地存储站点时间戳 来判断是否使用本地站点
     * 时间戳与本地相同就取本地的站点，否则取新的站点
     */
    private fun getRevisedStation(context: Context, bundle: Bundle? = null): String {
        // With no bundle, the stored station is used only while its stored timestamp is fresh.
        return if (bundle == null) {
            getStationBaseOnLocal(context, SpUtils.getString("shortcut", KEY_STATION_ID, EMPTY_STRING))
        } else {
            val station = bundle.getString(KEY_STATION, EMPTY_STRING)
            if (!station.isNullOrEmpty()) {
                val stationTimeStamp = bundle.getString(KEY_FRESH_TIME_STAMP, EMPTY_STRING)
                LogUtils.logDebug(TAG, "stationTimeStamp = $stationTimeStamp")
                // Without a timestamp the station is returned as is and nothing is persisted.
                if (stationTimeStamp.isEmpty()) {
                    return station
                }
                val localStationTimeStamp = SpUtils.getString("shortcut", KEY_STATION_ID, EMPTY_STRING)
                // A repeat of the stored timestamp reads the station back from Settings.Secure
                // instead of using the bundle copy; either way freshness is judged from the
                // timestamp value, so one 200000 ms old yields an empty station.
                if (localStationTimeStamp == stationTimeStamp) {
                    getStationBaseOnLocal(context, localStationTimeStamp)
                } else {
                    // A new timestamp is persisted together with its station before the freshness
                    // check, so a stale station is still stored, and later reads of it also come
                    // back empty.
                    Settings.Secure.putString(
                        context.contentResolver,
                        SHORTCUT_SETTING_STATION_KEY,
                        station
                    )
                    SpUtils.putValueAsync("shortcut", KEY_STATION_ID, stationTimeStamp)
                    if (stationTimeStamp.checkTimeStampOverTime()) {
                        EMPTY_STRING
                    } else {
                        station
                    }
                }
            } else {
                // An empty station in the bundle is returned without touching stored values.
                station
            }
        }
    }

    /**
     * 获取服务类型
     * bundle为空时读取本地缓存，否则取bundle中的值并缓存
     */
    private fun getRevisedSupportService(bundle: Bundle? = null): String {
        // An empty supportService, cached or sent, makes refreshCardData skip dealNewLogic.
        return if (bundle == null) {
            SpUtils.getString("shortcut", KEY_SUPPORT_SERVICE, EMPTY_STRING)
        } else {
            val supportService = bundle.getString(KEY_SUPPORT_SERVICE, EMPTY_STRING)
            SpUtils.putValueAsync("shortcut", KEY_SUPPORT_SERVICE, supportService)
            supportService
        }
    }

    /**
     * Returns empty when the timestamp is stale, unparseable or empty; otherwise returns what
     * Settings.Secure holds, with null mapped to empty.
     */
    private fun getStationBaseOnLocal(context: Context, stationTimeStamp: String): String {
        return if (stationTimeStamp.checkTimeStampOverTime()) {
            EMPTY_STRING
        } else {
            Settings.Secure.getString(
                context.contentResolver,
                SHORTCUT_SETTING_STATION_KEY
            ) ?: EMPTY_STRING
        }
    }

    private fun getWxDeepLink(): String {
        // Example: cityCode 120100 maps to 120000 and gives WX_QRCODE plus &city_code=120000; an
        // unmapped code such as 0 stays 0 and returns the bare link.
        val convertedCityCode = wxCityCodeMap[cityCode] ?: cityCode
        if (convertedCityCode == KEY_DEFAULT_CITY_CODE)
        {
            return WX_QRCODE
        }
        return "${WX_QRCODE}&city_code=$convertedCityCode"
    }

    /**
     * Takes the first CityRepo entry whose version matches the card: 2 for bus cards, 1 for subway
     * and any other service id.
     */
    private fun initCity(cityName: String, card: SeedlingCard): CityCardData {
        // 城市信息
        val cityBeans = CityRepo.getInstance().selectByCityName(cityName)
        var cityCardData: CityCardData? = cityBeans.firstOrNull {
            when (card.serviceId) {
                SUBWAY_SERVICE_ID -> {
                    // 地铁
                    LogUtils.logDebug(TAG, "initCity: subway")
                    it.version == 1
                }
                BUS_SERVICE_ID -> {
                    // 公交
                    LogUtils.logDebug(TAG, "initCity: bus")
                    it.version == 2
                }
                else -> {
                    LogUtils.logDebug(TAG, "initCity: default")
                    it.version == 1
                }
            }
        }
        // With no matching entry it builds a bare CityCardData keyed by the city name, with the
        // version and the bus or subway icon name in extra, which the param builders use when no
        // image path is set.
        if (cityCardData == null) {
            cityCardData = CityCardData().apply {
                cardKey = cityName
                if (card.serviceId == BUS_SERVICE_ID) {
                    version = 2
                    extra = ResourceUtil.getResNameById(R.drawable.icon_bus)
                } else {
                    version = 1
                    extra = ResourceUtil.getResNameById(R.drawable.icon_subway)
                }
            }
        }
        return cityCardData
    }

    /**
     * 同时提供微信与支付宝跳转的双卡内容
     */
    private fun initDoubleCardContent(card: SeedlingCard, stationName: String) {
        LogUtils.logDebug(TAG, "initDoubleCardContent: ")
        val contentJson = JSONObject()
        // isFirstShow makes the card offer both apps, so both WeChat and Alipay links are filled,
        // plus the bus links on bus cards.
        contentJson.put(KEY_IS_FIRST_SHOW, true)
        contentJson.put(KEY_CITY_CODE, cityCode)
        contentJson.put(KEY_WX_DEEP_LINK, getWxDeepLink())
        contentJson.put(KEY_ALI_DEEP_LINK, getAliDeepLink())
        if (card.serviceId == BUS_SERVICE_ID) {
            contentJson.put(KEY_BUS_ALI_DEEP_LINK, getBusDeepLinkUrl())
            contentJson.put(KEY_BUS_WX_DEEP_LINK, getBusDeepLinkUrl())
            contentJson.put(KEY_BUS_DEEP_LINK, getBusDeepLinkUrl())
        }
        // 处理站名是否显示
        dealStationName(contentJson, stationName)
        // 处理字号是否需要切换
        dealFontSize(contentJson, stationName)
        updateAllCardData(card, contentJson)
    }

    /**
     * 首次展示，供用户选择微信或支付宝二维码
     */
    private fun initFirstContent(card: SeedlingCard) {
        LogUtils.logDebug(TAG, "initFirstContent: ")
        val contentData = JSONObject()
        contentData.put(KEY_IS_FIRST_SHOW, true)

        // Chooser content for the old path: a fixed subway icon and prompt text, then one icon,
        // label and deep link per app; unlike the city-specific card, neither link carries a city
        // code.
        contentData.put(
            KEY_QR_CODE_COMPANY_ICON,
            "@drawable/${ResourceUtil.getResNameById(R.drawable.icon_subway)}"
        )
        contentData.put(
            KEY_QR_CODE_COMPANY_TEXT,
            ResourceUtil.getStringFromAny(R.string.seedling_card_select_qr_code)
        )

        contentData.put(
            KEY_WX_QR_CODE_ICON,
            "@drawable/${ResourceUtil.getResNameById(R.drawable.wx_seedling_card_icon)}"
        )
        contentData.put(
            KEY_WX_QR_CODE_TEXT,
            ResourceUtil.getStringFromAny(R.string.seedling_card_wx_qr_code)
        )
        contentData.put(
            KEY_WX_QR_CODE_DEEPLINK,
            AsRouter.buildWxMiniProgramUrl(WX_SUBWAY_QR_CODER)
        )


        contentData.put(
            KEY_ZFB_QR_CODE_ICON,
            "@drawable/${ResourceUtil.getResNameById(R.drawable.zfb_seedling_card_icon)}"
        )
        contentData.put(
            KEY_ZFB_QR_CODE_TEXT,
            ResourceUtil.getStringFromAny(R.string.seedling_card_zfb_qr_code)
        )
        // Only the Alipay link depends on the service: bus cards get the bus link.
        contentData.put(
            KEY_ZFB_QR_CODE_DEEPLINK,
            AsRouter.buildDeeplinkUrl(
                if (card.serviceId == BUS_SERVICE_ID)
                    ALIPAY_BUS_QR_CODER else ALIPAY_SUBWAY_QR_CODER
            )
        )
        updateAllCardData(card, contentData)
    }

    private fun initNormalContent(
        context: Context,
        card: SeedlingCard,
        city: CityCardData,
        recommendApp: String,
        stationName: String
    ) {
        LogUtils.logDebug(TAG, "initNormalContent:${card.serviceId}")
        val contentData = JSONObject()
        // The label follows the city entry's version, 2 meaning bus, rather than the card's
        // service id.
        contentData.put(
            KEY_QR_CODE_TYPE_TEXT,
            if (city.version == 2) ResourceUtil.getStringFromAny(R.string.seedling_card_bus_qr_code)
            else ResourceUtil.getStringFromAny(R.string.seedling_card_subway_qr_code)
        )
        // Compares against the old-path value WeChat; any other value, Alipay included, builds the
        // Alipay card.
        if (recommendApp == VALUE_WX) {
            // 微信二维码
            putWeChatParams(
                context, contentData, city)
        } else {
            putAlipayParams(
                context,
                contentData,
                city,
                card.serviceId,
                stationName
            )
        }
        updateAllCardData(card, contentData)
    }

    /**
     * 单卡展示微信或支付宝
     */
    private fun initSingleCardContent(card: SeedlingCard, recommendApp: String, stationName: String) {
        LogUtils.logDebug(TAG, "initSingleCardContent:${card.serviceId}")
        val contentData = JSONObject()
        // Only wechat selects the WeChat layout; every other value builds the Alipay layout, which
        // also adds bus links on bus cards. isShowAlipay tells the card which app deepLink opens.
        when (recommendApp) {
            VALUE_WX_NEW -> {
                LogUtils.logDebug(TAG, "initSingleCardContent:recommendApp=$VALUE_WX_NEW")
                contentData.put(KEY_IS_FIRST_SHOW, false)
                contentData.put(KEY_IS_SHOW_ALIPAY, false)
                contentData.put(KEY_CITY_CODE, cityCode)
                contentData.put(KEY_WX_DEEP_LINK, getWxDeepLink())
                contentData.put(KEY_ALI_DEEP_LINK, getAliDeepLink())
                contentData.put(KEY_DEEP_LINK, getWxDeepLink())
            }
            else -> {
                LogUtils.logDebug(TAG, "initSingleCardContent:recommendApp=$VALUE_ALI_NEW")
                contentData.put(KEY_IS_FIRST_SHOW, false)
                contentData.put(KEY_IS_SHOW_ALIPAY, true)
                contentData.put(KEY_CITY_CODE, cityCode)
                contentData.put(KEY_WX_DEEP_LINK, getWxDeepLink())
                contentData.put(KEY_ALI_DEEP_LINK, getAliDeepLink())
                contentData.put(KEY_DEEP_LINK, getAliDeepLink())
                if (card.serviceId == BUS_SERVICE_ID) {
                    contentData.put(KEY_BUS_ALI_DEEP_LINK, getBusDeepLinkUrl())
                    contentData.put(KEY_BUS_WX_DEEP_LINK, getBusDeepLinkUrl())
                    contentData.put(KEY_BUS_DEEP_LINK, getBusDeepLinkUrl())
                }
            }
        }
        // 处理站名是否显示
        dealStationName(contentData, stationName)
        // 处理字号是否需要切换
        dealFontSize(contentData, stationName)
        updateAllCardData(card, contentData)
    }

    private fun isAllInstalled(wxInstalled: Boolean, aliInstalled: Boolean) =
        wxInstalled && aliInstalled

    private fun isOnlyInstalledAlipay(wxInstalled: Boolean, aliInstalled: Boolean) =
        !wxInstalled && aliInstalled

    private fun isOnlyInstalledWx(wxInstalled: Boolean, aliInstalled: Boolean) =
        wxInstalled && !aliInstalled

    /**
     * The bundle's default app counts only on 1x2 cards.
     */
    private fun isSetDefaultApp(defaultApp: String, card: SeedlingCard) =
        defaultApp.isNotEmpty() && card.size == SeedlingCardSizeEnum.OneXTwo

    /**
     * 判断上次点击时间是否超过30天
     */
    private fun moreThanThirtyDays(key: String): Boolean {
        LogUtils.logDebug(TAG, "moreThanThirtyDays")
        // A missing value reads as 0, so the interval is the whole current time and the result is
        // true. Example: a click 31 days ago gives 2,678,400,000 ms, above the 2,592,000,000 ms
        // limit.
        val lastClickTime = SpUtils.getLong("shortcut", key, LAST_CLICK_DEFAULT_VALUE)
        val interval = System.currentTimeMillis() - lastClickTime
        return if (abs(interval) > THIRTY_DAYS * 24 * 60 * 60 * 1000L) {
            LogUtils.logDebug(TAG, "moreThanThirtyDays true")
            true
        } else {
            LogUtils.logDebug(TAG, "moreThanThirtyDays false")
            false
        }
    }

    private fun putAlipayParams(
        context: Context,
        contentData: JSONObject,
        city: CityCardData,
        serviceId: String,
        stationName: String
    ): JSONObject {
        LogUtils.logDebug(TAG, "putAlipayParams: ")
        contentData.put(KEY_IS_FIRST_SHOW, false)
        contentData.put(KEY_IS_SHOW_ALIPAY, true)
        contentData.put(KEY_CITY_CODE, cityCode)
        // Light icon variant: a shared file URI when the city has an image path, otherwise the
        // drawable named in extra.
        val imageSrc = if (city.imagePath.isEmpty()) {
            "@drawable/${city.extra}"
        } else {
            FileShareHelper.getShareFileUri(city.getIconPath(false), context).toString()
        }

        contentData.put(KEY_QR_CODE_DETAIL_ICON, imageSrc)

        contentData.put(
            KEY_QR_CODE_COMPANY_ICON,
            "@drawable/${ResourceUtil.getResNameById(R.drawable.zfb_seedling_card_icon)}"
        )
        contentData.put(
            KEY_QR_CODE_COMPANY_TEXT,
            ResourceUtil.getStringFromAny(R.string.seedling_card_zfb_qr_code)
        )
        // Display name prefers the title; otherwise the card key, minus a trailing 市 matched by
        // endsWith as plain text, is formatted into the bus or subway template. Example: 杭州市
        // becomes 杭州 before formatting.
        val cityName = city.title.ifEmpty {
            val name =
                if (city.cardKey.endsWith(DEFAULT_CITY_NAME_REGEX)) city.cardKey.dropLast(1)
                else city.cardKey
            if (city.version == 2) {
                String.format(
                    ResourceUtil.getStringFromAny(
                        R.string.default_bus
                    ), name
                )
            } else {
                String.format(
                    ResourceUtil.getStringFromAny(
                        R.string.default_subway
                    ), name
                )
            }
        }
        contentData.put(KEY_QR_CODE_DETAIL_TEXT, cityName)
        // The detail link gets its city code from the card key lookup, while the links below use
        // the shared cityCode.
        contentData.put(
            KEY_QR_CODE_DETAIL_DEEPLINK,
            AsRouter.buildDeeplinkUrl(getAliPayRealDeepLinkUrl(serviceId, city.cardKey))
        )
        contentData.put(KEY_WX_DEEP_LINK, getWxDeepLink())
        contentData.put(KEY_ALI_DEEP_LINK, getAliDeepLink())
        contentData.put(KEY_DEEP_LINK, getAliDeepLink())
        if (serviceId == BUS_SERVICE_ID) {
            contentData.put(KEY_BUS_ALI_DEEP_LINK, getBusDeepLinkUrl())
            contentData.put(KEY_BUS_WX_DEEP_LINK, getBusDeepLinkUrl())
            contentData.put(KEY_BUS_DEEP_LINK, getBusDeepLinkUrl())
        }
        // 处理站名是否显示
        dealStationName(contentData, stationName)
        // 处理字号是否需要切换
        dealFontSize(contentData, stationName)
        return contentData
    }

    private fun putWeChatParams(
        context: Context,
        contentData: JSONObject,
        city: CityCardData
    ): JSONObject {
        LogUtils.logDebug(TAG, "putWeChatParams: ")
        // Mirrors putAlipayParams but uses the dark image path and passes true to getIconPath.
        val imageSrc = if (city.darkImagePath.isEmpty()) {
            "@drawable/${city.extra}"
        } else {
            FileShareHelper.getShareFileUri(city.getIconPath(true), context).toString()
        }

        contentData.put(KEY_QR_CODE_DETAIL_ICON, imageSrc)

        contentData.put(
            KEY_QR_CODE_COMPANY_ICON,
            "@drawable/${ResourceUtil.getResNameById(R.drawable.wx_seedling_card_icon)}"
        )
        contentData.put(
            KEY_QR_CODE_COMPANY_TEXT,
            ResourceUtil.getStringFromAny(R.string.seedling_card_wx_qr_code)
        )
        // WeChat text comes from description and Alipay text from title; setRecommendApp checks
        // the same fields when honouring a preference.
        val cityName = city.description.ifEmpty {
            val name =
                if (city.cardKey.endsWith(DEFAULT_CITY_NAME_REGEX)) city.cardKey.dropLast(1)
                else city.cardKey
            if (city.version == 2) {
                String.format(
                    ResourceUtil.getStringFromAny(
                        R.string.default_bus
                    ), name
                )
            } else {
                String.format(
                    ResourceUtil.getStringFromAny(
                        R.string.default_subway
                    ), name
                )
            }
        }
        contentData.put(KEY_QR_CODE_DETAIL_TEXT, cityName)
        // The WeChat detail link carries no city information.
        contentData.put(
            KEY_QR_CODE_DETAIL_DEEPLINK,
            AsRouter.buildWxMiniProgramUrl(WX_SUBWAY_QR_CODER)
        )
        return contentData
    }

    private fun refreshCardData(context: Context, card: SeedlingCard, bundle: Bundle? = null) {
        // Order matters: these three calls resolve and cache the inputs, and cityCode must be
        // assigned before either logic path builds links.
        val cityName = getRevisedCityName(bundle)
        val supportService = getRevisedSupportService(bundle)
        val station = getRevisedStation(context, bundle)
        val cityCodeBeans = CityCodeRepo.getInstance().selectByCityName(cityName)
        LogUtils.logDebug(
            TAG,
            "cityName = ${cityName.isEmpty()}, station = ${station.isEmpty()}, supportService = $supportService, bundle data is null = ${bundle == null}"
        )
        // First match's current code, or 0 when the city is unknown or empty.
        cityCode = if (cityCodeBeans.isNotEmpty()) {
            cityCodeBeans[0].current
        } else {
            KEY_DEFAULT_CITY_CODE
        }
        // The new logic runs whenever a service value exists; without one, a bundle-less refresh
        // from onShow or updateMetisData changes nothing.
        if (!TextUtils.isEmpty(supportService)) {
            dealNewLogic(context, card, supportService, station)
            return
        }
        if (bundle != null) {
            dealOldLogic(context, card, bundle, cityName, station)
        }
    }

    /**
     * Returns the app to show and whether the chooser card should be shown instead.
     */
    private fun setRecommendApp(
        preferenceApp: String,
        defaultApp: String,
        card: SeedlingCard,
        city: CityCardData
    ): Pair<String, Boolean> {
        var needShowFirstCard = false
        // A preference counts only if the city has the matching text: description for WeChat,
        // title for Alipay; an unknown preference value is ignored.
        var recommendApp = if (preferenceApp.isNotEmpty()) {
            LogUtils.logDebug(TAG, "onUpdateData: preference app not empty")
            when (preferenceApp) {
                VALUE_WX -> {
                    city.description
                }

                VALUE_ALI -> {
                    city.title
                }

                else -> {
                    EMPTY_STRING
                }
            }.let {
                if (it.isNotEmpty()) {
                    LogUtils.logDebug(TAG, "onUpdateData: use preference app")
                    preferenceApp
                } else {
                    EMPTY_STRING
                }
            }
        } else {
            EMPTY_STRING
        }
        // Fallbacks: the bundle default on 1x2 cards, usage counters on 2x2 cards. Other sizes
        // return empty and false, leaving the card unchanged.
        if (recommendApp.isEmpty()) {
            LogUtils.logDebug(TAG, "onUpdateData: preference app not found, use recommend")
            if (isSetDefaultApp(defaultApp, card)) {
                LogUtils.logDebug(TAG, "onUpdateData: 1*2 default")
                recommendApp = defaultApp
            } else if (card.size == SeedlingCardSizeEnum.TwoXTwo) {
                splitMethod()
                LogUtils.logDebug(
                    TAG,
                    "onUpdateData:2*2 preferWx:$preferWx" + "  preferAli:$preferAli"
                )
                when {
                    // WeChat is checked first, so when both counters reach the threshold WeChat
                    // wins, and when neither does the chooser is shown. Example: WeChat count 1
                    // and Alipay count 2 gives Alipay.
                    preferWx -> {
                        recommendApp = VALUE_WX
                    }
                    preferAli -> {
                        recommendApp = VALUE_ALI
                    }
                    else -> {
                        needShowFirstCard = true
                    }
                }
            }
        }
        return Pair(recommendApp, needShowFirstCard)
    }

    private fun splitMethod() {
        // Counters default to 0, so with nothing stored neither app is preferred.
        preferWx = SpUtils.getInt("shortcut", "first_wx_seedling_card", 0) >= FIRST_MAX_COUNT
        preferAli = SpUtils.getInt("shortcut", "first_ali_seedling_card", 0) >= FIRST_MAX_COUNT
        LogUtils.logDebug(
            TAG, "getUserHabits preferWx=$preferWx" +
                    " preferAli=$preferAli"
        )
    }

    private fun updateMetisData() {
        LogUtils.logDebug(TAG, "updateMetisData")
        // Only cards under the subway service id are refreshed; each gets a bundle-less refresh,
        // and nothing happens while the provider has no context.
        SeedlingTool.seedlingCardMap.forEach { (serviceId, cardList) ->
            LogUtils.logDebug(TAG, "updateMetisData--forEach-serviceId=$serviceId")
            if (serviceId == SUBWAY_SERVICE_ID) {
                LogUtils.logDebug(TAG, "cardList size = ${cardList.size}")
                cardList.forEach {
                    context?.let { context -> refreshCardData(context, it) }
                }
            }
        }
    }
}
