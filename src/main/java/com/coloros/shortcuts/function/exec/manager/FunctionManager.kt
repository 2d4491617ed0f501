/*
 * Runs a stored shortcut function by id and passes permission URL chains to a router.
 * executeFunction looks up the function spec on an IO coroutine and checks whether AsRouter can
 * handle any of its URLs. It then switches to the main thread to do one of three things: run the
 * chain, point the user to the missing app, or show a toast. If no spec exists, the user gets a
 * toast and an empty-card screen, and the card's provider is asked to refresh. onComplete is
 * called directly on the failure paths, but on the router path it is called from the router's
 * callback.
 */
package com.coloros.shortcuts.function.exec.manager

import android.content.Context
import android.content.Intent
import app.AppContext
import app.card.util.CardTypeMapper
import app.support.PermissionHelper
import app.ui.AppMarketUtils
import app.ui.ContextUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.carddata.repo.FunctionSpecRepo
import com.coloros.shortcuts.function.exec.router.AsRouter
import com.coloros.shortcuts.function.exec.router.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FunctionManager : PermissionHelper {

    companion object {
        private const val TAG = "FunctionManager"
    }

    /**
     * Reached on the main thread only when executeFunction finds no spec. It tells the user the
     * data was cleared, opens the empty-card screen, then triggers the provider refresh.
     */
    private fun showEmptyCard(context: Context, cardType: Int?) {
        val tip = context.getString(BaseUiStringResources.data_clear)
        ToastUtils.showToastMessage(tip)

        val intent = Intent().apply {
            AppContext.instance.getContext().let {
                setPackage(it.packageName)
                action = "oplus.shortcut.action.SHORTCUT_EMPTY_CARD"
                // The intent is started from the application context, so NEW_TASK is required, and
                // CLEAR_TASK discards any task already on the stack.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
        ContextUtils.startActivityWithModal(AppContext.instance.getContext(), intent, false)

        // Ask the card's widget provider to pull fresh data
        val providerClass = CardTypeMapper.getWidgetProviderClass(cardType)
        ProviderUtils.callProviderByAuthority(AppContext.instance.getContext(), providerClass, "pullProvider", null, null)
    }

    /**
     * Nothing is returned to the caller. The router's result is only logged, and a list the router
     * cannot handle is dropped after a log line.
     */
    override fun requestPermissions(context: Context, urlList: List<String>) {
        val router = AsRouter.getInstance(context)
        if (router.canHandleAny(urlList)) {
            router.goChain(urlList, object : Router.Callback {
                override fun onResult(result: Boolean) {
                    LogUtils2.d(TAG, "goRouter asRouter result:$result")
                }
            })
        } else {
            LogUtils2.d(TAG, "goRouter url is not available")
        }
    }

    override fun executeFunction(id: Int, context: Context, cardType: Int?, onComplete: Runnable?) {
        LogUtils2.d(TAG, "executeFunction: by id:$id")
        // The repository lookup and the availability check run on IO. Every UI step and every
        // onComplete call is moved to Main.
        ShortcutsScope.launch(Dispatchers.IO) {
            val data = FunctionSpecRepo.getInstance().findById(id)
            if (data == null) {
                // The function no longer exists: show the empty-card page instead
                withContext(Dispatchers.Main) {
                    showEmptyCard(context, cardType)
                    onComplete?.run()
                }
                return@launch
            }

            // The check runs on IO, while goChain later runs on Main through a second getInstance
            // call with the same context.
            val isAvailable = AsRouter.getInstance(context).canHandleAny(data.url)
            LogUtils2.d(TAG, "isAvailable: $isAvailable")
            withContext(Dispatchers.Main) {
                if (isAvailable) {
                    LogUtils2.d(TAG, "executeFunction: available")
                    AsRouter.getInstance(context).goChain(data.url,
                            object : Router.Callback {
                                override fun onResult(result: Boolean) {
                                    LogUtils2.d(TAG, "executeFunction asRouter result:$result")
                                    onComplete?.run()
                                }
                            })
                } else {
                    // downloadApp picks the recovery. When true, the package, source app and title
                    // go to the app-market helper. When false, only a toast naming the source app
                    // is shown.
                    if (data.downloadApp) {
                        AppMarketUtils.notifyAppUninstalled(
                            context, data.packageName, data.fromApp, data.title
                        )
                    } else {
                        LogUtils2.d(TAG, "executeFunction: show fail toast")
                        ToastUtils.showToastMessage(
                            context.getString(
                                BaseUiStringResources.app_uninstalled_title, data.fromApp
                            )
                        )
                    }
                    // On the unavailable path this runs immediately, whereas the available path
                    // waits for the router callback.
                    onComplete?.run()
                }
            }
        }
    }

}
