package com.coloros.shortcuts.ui.webview

import android.app.Activity
import android.content.Context
import app.AppContext
import app.shortcut.callback.ActionCallback
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.ShortcutScope
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.helper.AppHelper
import com.coloros.shortcuts.helper.ShortcutHelper
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import permission.UseRegisterServiceController

object ShortcutWebDataProxy {
    private const val TAG = "ShortcutWebDataProxy"

    /**
     * 连续点击过滤器
     */
    private val logger = QuickClickFilter(TAG)

    /**
     * 跳转到自动化详情页
     */
    @Throws(JSONException::class)
    fun showShortcutDetailFromJson(
        context: Context, json: String, showShortcutDetailListener: ShortcutWebViewInterface.ShortcutActionListener
    ) {
        val model = parseShortcutModel(context, json)
        reportStoreShortcutClick(model)
        model.isFromWebView = true
        ThreadUtils.runOnMainThread { showShortcutDetailListener.onShortcutSaved(model) }
    }

    /**
     * 保存自动化
     */
    @Throws(JSONException::class)
    fun addShortcutFromJson(context: Context, json: String) {
        val model = parseShortcutModel(context, json)
        val code = model.checkAvailability(context)
        if (!handleSupportCode(code, context, model)) {
            return
        }
        AddShortcutHelper.addShortcutForPackage(context, model, AppContext.getContext().packageName)
    }

    @Throws(JSONException::class)
    fun parseShortcutModel(context: Context, json: String): ShortcutModel {
        val jsonObject = JSONObject(json)
        val jsonModel = jsonObject.getJSONObject("data")
        val model = ShortcutModel.ShortcutModelParser.fromJson(jsonModel)
        if (context is WebDetailActivity) {
            val title = context.getPageTitle()
            if (!title.isNullOrEmpty()) {
                model.fromTitle = title
            }
            val fromType = context.getFromType()
            if (!fromType.isNullOrEmpty()) {
                model.fromType = fromType
            }
        }
        model.adapterViewType = 18
        return model
    }

    fun handleShortcutModel(
        context: Context, shortcutModel: ShortcutModel, showShortcutDetailListener: ShortcutWebViewInterface.ShortcutActionListener
    ) {
        val code = shortcutModel.checkAvailability(context)
        if (!handleSupportCode(code, context, shortcutModel)) {
            return
        }
        if (shortcutModel.hasWhitelistedSpec()) {
            if (context is WebDetailActivity) {
                context.addServiceListener(object : UseRegisterServiceController.ResultListener {
                    override fun onResult(agreed: Boolean) {
                        LogUtils.logDebug(TAG, "onAddShortcut onAgree")
                        addShortcut(context, shortcutModel, showShortcutDetailListener)
                    }
                })
            }
        } else {
            addShortcut(context, shortcutModel, showShortcutDetailListener)
        }
    }

    private fun handleSupportCode(
        code: Int, context: Context?, model: ShortcutModel
    ): Boolean {
        if (context == null) return false
        when (code) {
            0 -> {
                return true
            }

            1 -> {
                AppHelper.notifySceneService(model.name.orEmpty())
            }

            2 -> {
                val toast = context.getString(StringResources.support_not_enable_2)
                ToastUtils.showToastMessage(toast)
            }
        }
        return false
    }

    private fun reportStoreShortcutClick(model: ShortcutModel) {
        val params = HashMap<String, String>()
        params["name"] = StatisticsUtils.nullToEmpty(model.name)
        params["from_type"] = StatisticsUtils.nullToEmpty(model.fromType)
        params["from_title"] = StatisticsUtils.nullToEmpty(model.fromTitle)
        StatisticsUtils.reportCommon("event_storeshortcut_click", params)
    }

    private fun reportShortcutAddInfos(model: ShortcutModel) {
        ShortcutScope.launch(Dispatchers.IO) {
            val params = LinkedHashMap<String, String?>()
            params["from_type"] = model.fromType
            params["from_title"] = model.fromTitle
            params["type"] = model.type.toString()
            val shortcut = AddShortcutHelper.buildShortcut(model)
            params["triggers"] = StatisticsUtils.nullToEmpty(shortcut?.triggersInfoReport())
            params["actions"] = StatisticsUtils.nullToEmpty(shortcut?.tasksInfoReport())
            params["desc"] = ""
            params["preset"] = "1"
            params["operation"] = "0"
            params["id_from_server"] = shortcut?.idFromServer.toString()
            params["add_to"] = ""
            params["add_to_launcher_result"] = ""
            params["name"] = model.name
            val value = HashMap<String, String>()
            value["param"] = StatisticsUtils.joinValues(params, "\$\$")
            StatisticsUtils.reportCommon("event_storeshortcut_add_infos", value)
        }
    }

    /**
     * 添加自动化
     */
    private fun addShortcut(
        context: Context, model: ShortcutModel, listener: ShortcutWebViewInterface.ShortcutActionListener
    ) {
        LogUtils.logDebug(TAG, "callCheckShortcutInMainProcess")
        if (logger.needFilter()) {
            return
        }
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.showToastResourceWithDuration(StringResources.no_network, 0)
            return
        }
        ShortcutScope.launch(Dispatchers.IO) {
            // 检查是否添加过相同名字的自动化
            val type = if (model.isTypeOne()) 1 else 2
            val name = model.name
            val oldShortcuts = ShortcutRepo.getInstance().getShortcutsByType(type)
            val newName = ShortcutHelper.getDiscoveryShortcutRename(oldShortcuts, name)
            if (newName.isNotEmpty()) {
                // 如果已经添加过，提示重复添加
                showReAddDialog(context, model, newName, listener, object : ActionCallback {
                    override fun onResult(success: Boolean) {
                        LogUtils.logDebug(TAG, "onFailure")
                        if (!success) {
                            ToastUtils.showToastResourceWithDuration(StringResources.no_network, 0)
                        } else {
                            ToastUtils.showToastResourceWithDuration(StringResources.add_shortcut_failure, 0)
                        }
                    }

                    override fun onProgress(progress: Int) {
                        if (Logger.isLoggable()) {
                            Logger.d(TAG, "onAddShortcut showReAddDialog onSuccess")
                        }
                        reportShortcutAddInfos(model)
                        listener.showShortcutAddSnackBar(model, progress)
                    }

                    override fun onCancel() {
                        LogUtils.logDebug(TAG, "onCancel")
                    }
                })
            } else {
                onAddShortcutResult(model, listener)
            }
        }
    }

    /**
     * 显示重复添加对话框
     */
    private fun showReAddDialog(
        context: Context,
        model: ShortcutModel,
        newName: String,
        listener: ShortcutWebViewInterface.ShortcutActionListener,
        callback: ActionCallback
    ) {
        ShortcutScope.launch(Dispatchers.Main) {
            if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                return@launch
            }
            // 有同名的自动化存在，提示修改新名字后再添加
            val title = if (model.type == 1) {
                context.getString(StringResources.add_onekey_shortcut_again_title)
            } else {
                context.getString(StringResources.add_auto_shortcut_again_title)
            }
            COUIAlertDialogBuilder(context).setTitle(title).setPositiveButton(StringResources.center_add) { dialog, _ ->
                dialog.dismiss()
                model.name = newName
                ShortcutScope.launch(Dispatchers.IO) {
                    onAddShortcutResult(model, listener)
                    model.name = model.name
                }
            }.setNegativeButton(BaseUiStringResources.cancel) { dialog, _ ->
                dialog.dismiss()
                callback.onCancel()
            }.create().show()
        }
    }

    private fun onAddShortcutResult(
        model: ShortcutModel, listener: ShortcutWebViewInterface.ShortcutActionListener
    ) {
        // 添加自动化
        val pair = AddShortcutHelper.dealAddShortcut(model, null, null)
        when (pair?.first) {
            1 -> {
                LogUtils.logDebug(TAG, "onSuccess")
                val shortcut = pair.second
                reportShortcutAddInfos(model)
                listener.showShortcutAddSnackBar(model, shortcut.id)
            }

            2 -> {
                LogUtils.logDebug(TAG, "onFailure")
                ToastUtils.showToastResourceWithDuration(StringResources.add_shortcut_failure, 0)
            }

            3 -> {
                LogUtils.logDebug(TAG, "onCancel")
            }
        }
    }
}
