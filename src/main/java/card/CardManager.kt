/*
 * Forwards card loading, visibility, release and UI callback registration to a
 * SmartEngineManager's smart API, as the CardController implementation. engineManager starts null
 * and is created only by release(), and only when the engine package is installed. Every call
 * through withSmartApi does nothing while engineManager is null. bindView and onVisible call
 * release() first, but loadCard, removeCard and showCard rely on an earlier call having created
 * the manager. UI callbacks are wrapped in CardUiCallbackWrapper before registration.
 */
package card

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import app.AppContext
import cardcallback.CardUiCallback
import app.support.CardController
import com.coloros.shortcuts.base.utils.LogUtils2
import com.oplus.smartenginehelper.dsl.DSLUtils
import com.oplus.smartsdk.SmartAPICallback
import com.oplus.smartsdk.SmartApiInfo
import com.oplus.smartsdk.SmartEngineManager

/**
 * @Description: 卡片管理类
 */
class CardManager(applicationContext: Context) : CardController {

    private val context = applicationContext
    /**
     * Stays null until release() finds the engine package installed, and nothing in this class
     * clears it afterwards.
     */
    private var engineManager: SmartEngineManager? = null

    companion object {
        private const val TAG = "CardManager"
    }

    override fun isLoaded(): Boolean {
        // True only when the engine version code is at least 12046, so 12045 gives false and 12046
        // gives true.
        val versionCode = DSLUtils.getEngineVersionCode(AppContext.context)
        val isSupportClock = versionCode >= 12046L
        LogUtils2.logDebug(TAG, "isSupportClock:${isSupportClock}  ${versionCode}")
        return isSupportClock
    }

    override fun loadCard(cardName: String, view: View?, data: ByteArray, isAmbientDisplay: Boolean?) {
        withSmartApi { api ->
            val apiInfo = SmartApiInfo(data, null, null, null, null, null, isAmbientDisplay ?: false)
            // Uses the manager's hostContext when it is non-null, otherwise falls back to the
            // application context.
            api.sendCardData(engineManager?.hostContext ?: context, cardName, view, apiInfo)
        }
    }

    override fun bindView(view: View?) {
        if (view == null) {
            return
        }
        // Creates engineManager if it is missing; without this step the first bindView would be a
        // silent no-op.
        release()
        withSmartApi { api -> api.onRelease(view) }
    }

    override fun release() {
        // When the package is missing, no manager is created and later API calls are skipped.
        if (isSmartEngineInstalled()) {
            if (engineManager == null) {
                engineManager = SmartEngineManager(context)
            }
        }
    }

    override fun removeCard(cardName: String) {
        withSmartApi { it.unRegisterUiCallback(cardName) }
    }

    override fun showCard(cardName: String, callback: CardUiCallback) {
        withSmartApi { api ->
            api.registerUiCallback(cardName, CardUiCallbackWrapper(callback))
        }
    }

    private fun withSmartApi(callback: SmartAPICallback) {
        // With no manager, the callback is never invoked.
        engineManager?.getSmartApi { api -> callback.onCall(api) }
    }

    fun isSmartEngineInstalled(): Boolean {
        var smartEngineApk: PackageInfo? = null
        try {
            val pm: PackageManager = context.packageManager
            // A missing package makes getPackageInfo throw NameNotFoundException, which is caught
            // below and turns into a false result.
            smartEngineApk = pm.getPackageInfo(
                "com.oplus.smartengine",
                0
            )
        } catch (e: Exception) {
            LogUtils2.logError("CardManager", "hasSmartEngineApk e: $e")
        }
        return smartEngineApk != null
    }

    override fun onVisible(view: View?) {
        if (view == null) {
            return
        }
        // As in bindView, the manager must exist before the API call.
        release()
        withSmartApi { api -> api.onVisible(view) }
    }
}
