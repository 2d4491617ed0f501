/*
 * Bridge called from page JavaScript. The page can query night mode or report a shortcut click as
 * a JSON string. ShortcutWebDataProxy parses that string and it is routed by its "type" field to
 * one of three proxy handlers, with ShortcutActionListener passed on for callbacks. The context is
 * held weakly, so clicks that arrive after it has been collected are ignored.
 */
package com.coloros.shortcuts.ui.webview

import android.content.Context
import android.webkit.JavascriptInterface
import app.AppContext
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Web 调用原生方法的接口定义
 */
class ShortcutWebViewInterface(context: Context, private val listener: ShortcutActionListener) {

    /**
     * Callbacks handed to the proxy for type 1 and type 2 clicks.
     */
    interface ShortcutActionListener {
        fun showShortcutAddSnackBar(model: ShortcutModel, action: Int)

        fun onShortcutSaved(model: ShortcutModel)
    }

    /**
     * Weak so this object does not keep the Context alive; once it is gone, shortcutClick returns
     * without doing anything.
     */
    private val contextRef = WeakReference(context)

    @JavascriptInterface
    fun getNightMode(): Boolean {
        // Uses the application context rather than contextRef, so it still answers after the weak
        // context has been cleared.
        return COUIDarkModeUtil.isNightMode(AppContext.instance.context)
    }

    @JavascriptInterface
    fun shortcutClick(json: String) {
        // Only the payload length is logged, not its content.
        LogUtils2.logDebug(TAG, "download json = ${json.length}")
        if (json.isEmpty()) {
            return
        }
        val context = contextRef.get() ?: return
        try {
            val jsonObject = JSONObject(json)
            // The -1 default matches no branch below, so it falls through to the else log.
            val type = ShortcutGsonUtil.getInt(jsonObject, "type", -1)
            val proxy = ShortcutWebDataProxy
            val model = proxy.parseShortcutModel(context, json)
            // The model is parsed and checked before the type is examined, so an availability
            // result of 4 blocks every type, unknown ones included. The toast is posted to the
            // main thread because JavaScript interface calls arrive off the UI thread.
            if (model.checkAvailability(context) == 4) {
                LogUtils2.logWarn(TAG, "shortcutClick bad model")
                ThreadUtils.runOnMainThread {
                    showUnsupportedTip(context)
                }
                return
            }
            when (type) {
                1 -> {
                    proxy.handleShortcutModel(context, model, listener)
                }
                2 -> {
                    proxy.showShortcutDetailFromJson(context, json, listener)
                }
                3 -> {
                    proxy.addShortcutFromJson(context, json)
                }
                else -> {
                    //不处理
                    LogUtils2.logDebug(TAG, "shortcutClick: type is not need ... ")
                }
            }
            LogUtils2.logDebug(TAG, type.toString())
        } catch (e: Throwable) {
            LogUtils2.logInfo(TAG, "shortcutClick: ", e)
        }
    }

    companion object {

        private const val TAG = "ShortcutWebViewInterface"

        private fun showUnsupportedTip(context: Context) {
            val hintMessage = context.getString(StringResources.unsupport_task_tip_2)
            ToastUtils.showToastTextWithDuration(hintMessage, 0)
        }
    }

}
