/*
 * Opens a quick-app link through `BackgroundManager` as a `ConfirmHelper`. `showConfirm` checks
 * three things in order: that the platform is installed, that the uri is valid, and that the
 * platform fits the uri. The first failed check is logged and returns false without calling either
 * callback. On success, `startOaps` builds a request carrying a `LinkCallback`, passes the package
 * from the first registry provider to `AppUtils` and starts the request. The final result arrives
 * later through `onAuth`.
 */
package app.instant

import android.content.Context
import app.support.ConfirmHelper
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2.logDebug
import com.coloros.shortcuts.base.utils.LogUtils2.logWarning
import zendavo.ProviderRegistry
import quickapp.BackgroundManager
import router.RouteCallback

/**
 * 跳转快应用帮助类
 */
class InstantHelper : ConfirmHelper {

    private var appType: Int = -1
    private var platformUri: String = ""

    override fun isSupported(context: Context): Boolean {
        return BackgroundManager.isPlatformInstalled(context)
    }

    /**
     * A true return means only that the request was started. Whether it succeeded is reported
     * later through `onSuccess` or `onFailure`.
     */
    override fun showConfirm(
        context: Context,
        oaps: String,
        onFailure: (() -> Unit)?,
        onSuccess: (() -> Unit)?,
    ): Boolean {
        logDebug(TAG, "linkApplets: ")
        if (!isSupported(context)) {
            logWarning(TAG, "do not install quick app platform")
            return false
        }
        if (!isValidUri(oaps)) {
            logWarning(TAG, "invalid quick app uri")
            return false
        }
        if (!isPlatformFit(context, oaps)) {
            logWarning(TAG, "not fit platform")
            return false
        }

        // 开始跳转
        return startOaps(context, oaps, onFailure, onSuccess)
    }

    private fun isValidUri(uri: String?): Boolean {
        return BackgroundManager.isValidUri(uri)
    }

    private fun isPlatformFit(context: Context, uri: String?): Boolean {
        return BackgroundManager.isPlatformFit(context, uri)
    }

    private fun startOaps(
        context: Context,
        uri: String?,
        onFailure: (() -> Unit)?,
        onSuccess: (() -> Unit)?,
    ): Boolean {
        logDebug(TAG, "startOaps: $uri")
        val link: BackgroundManager.Request =
            BackgroundManager.newRequest("", "").setUri(uri)
                .setCallback(LinkCallback(onFailure, onSuccess)).build()
        // The package is handled before `link.start`, so that step always happens before the
        // request runs.
        handleAppFromControlCenter(context)
        // The request is started with the application context rather than the context that was
        // passed in.
        link.start(context.applicationContext)
        return true
    }

    private fun handleAppFromControlCenter(context: Context) {
        logDebug(TAG, "handleAppFromControlCenterForInstant: ")
        val pkg = ProviderRegistry.getProvider(1).resolveInstalledPackage(context)
        AppUtils.handlePackageFromControlCenter(context, pkg)
    }


    /**
     * Holds the optional callbacks until the routing result arrives; either one may be null and is
     * then skipped.
     */
    class LinkCallback(
        private val onFailure: (() -> Unit)?,
        private val onSuccess: (() -> Unit)?,
    ) : RouteCallback(){
        override fun onAuth(result: RouteCallback.RouteResult?) {
            // A null result calls neither callback, so the caller gets no notice at all in that
            // case.
            if (result == null) {
                return
            }
            val onFailure2 = this.onFailure
            val onSuccess2 = this.onSuccess
            // Only code 1 counts as success, every other code is a failure.
            when (result.code) {
                1 ->
                    onSuccess2?.invoke()
                else ->
                    onFailure2?.invoke()
            }
        }
    }

    companion object {
        private const val TAG = "InstantHelper"
    }
}
