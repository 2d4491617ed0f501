package com.coloros.shortcuts.function.exec.router

import android.content.Context
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.function.exec.utils.UrlParser

/**
 * 通过统一方式为URL选择路由
 */
class AsRouter private constructor(context: Context) {

    companion object {
        private const val TAG = "AsRouter"
        const val AUTHORITY = "asrouter"

        const val TYPE_DEEPLINK = "deeplink"

        /**
         * 小程序通过微信SDK方式跳转
         */
        const val TYPE_WXMINIPROGRAM = "wxminiprogram"

        const val TYPE_H5 = "h5"
        const val TYPE_INSTANT = "instant"

        const val TYPE_ACTION = "action"
        const val TYPE_ACTION_WITH_PARAM = "actionWithParam"
        const val TYPE_WX_PAY = "wxpay"
        const val TYPE_WX_SCANNER = "wxscanner"

        @Volatile
        private var sInstance: AsRouter? = null

        /**
         * Double-checked locking: the volatile field is read without the lock, and the re-check
         * inside the lock ensures concurrent first calls create only one instance.
         */
        fun getInstance(context: Context): AsRouter {
            return sInstance ?: synchronized(this) {
                sInstance ?: AsRouter(context.applicationContext).also { sInstance = it }
            }
        }

        fun extractPath(url: String): String? {
            // The type sits in the authority, so a router receives the URL's path after it has
            // passed through stripLeadingSlash.
            return UrlParser.toUri(url)?.path?.let { UrlParser.stripLeadingSlash(it) }
        }

        fun buildDeeplinkUrl(deeplinkUrl: String): String? {
            return UrlParser.encodeUtf8(deeplinkUrl)?.let {
                buildUrl(TYPE_DEEPLINK, it)
            }
        }

        fun buildWxMiniProgramUrl(programUrl: String): String? {
            return UrlParser.encodeUtf8(programUrl)?.let {
                buildUrl(TYPE_WXMINIPROGRAM, it)
            }
        }

        private fun buildUrl(action: String, urlEncoded: String): String {
            return "$AUTHORITY://${action}/$urlEncoded"
        }

        /**
         * Every router gets the application context, and the lazy routers field builds this map
         * only once. Constructing WxMiniProgramRouter runs its WeChat registration, so that
         * registration happens when the map is first built.
         */
        private fun createRouters(context: Context): HashMap<String, Router> {
            return hashMapOf(
                TYPE_H5 to H5Router(context),
                TYPE_DEEPLINK to DeepLinkRouter(context),
                TYPE_INSTANT to InstantRouter(context),
                TYPE_ACTION to ActionRouter(context),
                TYPE_ACTION_WITH_PARAM to ActionWithParamRouter(context),
                TYPE_WX_PAY to WxPayRouter(context),
                TYPE_WX_SCANNER to MinVersionRouter(context),
                TYPE_WXMINIPROGRAM to WxMiniProgramRouter(context),
            )
        }
    }

    private val routers = lazy { createRouters(context) }

    private fun checkUrl(url: String): Pair<Router, String>? {
        // Blank or empty input is rejected before any parsing or logging.
        if (url.isBlank()) {
            return null
        }
        LogUtils2.logInfo(TAG, "checkUrl")
        val router = getRouterByUrl(url) ?: return null
        val path = extractPath(url) ?: return null
        // Both checks run even when isSupported is false, and both must pass.
        val isSupport = router.isSupported()
        val isPathAvailable = router.accept(path)
        LogUtils2.logDebug(TAG, "checkUrl:isSupport=$isSupport  isPathAvailable = $isPathAvailable")
        if (isSupport && isPathAvailable) {
            return Pair(router, path)
        }
        return null
    }

    private fun createRouters(): HashMap<String, Router> {
        return routers.value
    }

    fun getRouterByUrl(url: String): Router? {
        // An authority comes only from a URI that filterAsRouterUri keeps; any other URL has no
        // router.
        val authority = UrlParser.toUri(url)?.let { UrlParser.filterAsRouterUri(it) }?.authority
        return authority?.let {
            LogUtils2.logDebug(TAG, "getRouterByUrl: authority:$it")
            createRouters()[it]
        }
    }

    fun go(url: String, callback: Router.Callback) {
        LogUtils2.logInfo(TAG, "go callback")
        checkUrl(url)?.let {
            val router = it.first
            val path = it.second
            router.go(path, callback)
        } ?: run {
            // Also reached when the URL is blank, has an unknown type or no path, or the router
            // declines it.
            callback.onResult(false)
        }
    }

    fun goChain(urlList: List<String>, action: Router.Callback) {
        LogUtils2.logInfo(TAG, "go")
        // An empty list reports false without touching any router.
        if (urlList.isEmpty()) {
            action.onResult(false)
        } else {
            go(urlList[0], ChainCallback(action, this, urlList, 1))
        }
    }

    /**
     * Stops at the first URL that passes checkUrl.
     */
    fun canHandleAny(urlList: List<String>) = urlList.find { canHandle(it) } != null

    fun canHandle(url: String) = checkUrl(url) != null

    /**
     * index is the position of the next URL to try, and each failure creates a new callback with
     * index + 1, so action receives exactly one result. For example, if three URLs all fail, URLs
     * 0, 1 and 2 are tried and action then gets false.
     */
    inner class ChainCallback(
        private val action: Router.Callback,
        private val asRouter: AsRouter,
        private val urlList: List<String>,
        private val index: Int,
    ) : Router.Callback {
        override fun onResult(success: Boolean) {
            when {
                success -> {
                    //若成功，则跳转成功
                    action.onResult(true)
                }
                index < urlList.size -> {
                    //若直接结束，且尚未执行完列表，则继续执行
                    asRouter.go(urlList[index], ChainCallback(action, asRouter, urlList, index + 1))
                }
                else -> {
                    //若URL列表已执行完毕，则进行回调通知
                    action.onResult(false)
                }
            }
        }
    }
}
