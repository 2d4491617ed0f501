/*
 * Tells the user that an app is not installed and offers to open its store page.
 * notifyAppUninstalled checks the inputs and fills in the name, and showInstallAppDialog formats
 * the title and message. showUninstallDialog then shows a dialog whose confirm action launches the
 * intent from makeMarketIntent and runs the caller's runnable. The caller's own listener is passed
 * unchanged to the dialog delegate.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import dialog.AppDialogDelegate

object AppMarketUtils {
    private const val TAG = "AppMarketUtils"

    /**
     * 跳转应用市场
     *
     * @param context Context
     * @param packageName String
     * @return Intent
     */
    @JvmStatic
    private fun makeMarketIntent(context: Context, packageName: String): Intent {
        LogUtils2.logDebug(TAG, "makeMarkIntent: ")
        val uri_str = String.format("market://details?id=%s&caller=%s",
            packageName,
            context.packageName) // 携带caller参数 跳转至应用市场指定应用详情
        val uri: Uri = Uri.parse(uri_str)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK lets the intent start from a non-Activity context; CLEAR_TOP clears activities
        // above an existing instance of the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val mContext = context
        val pm: PackageManager? = mContext.packageManager
        // getApplicationInfo throws NameNotFoundException when a package is absent, so each try
        // probes one store package and pins the first one installed. If neither is found, the
        // intent stays implicit, and any handler of the market URI may take it.
        if (pm != null) {
            try {
                // 优先使用 com.oppo.market
                pm.getApplicationInfo("com.oppo.market", 0)
                intent.setPackage("com.oppo.market")
            } catch (e: PackageManager.NameNotFoundException) {
                // 否则使用 com.heytap.market
                try {
                    pm.getApplicationInfo("com.heytap.market", 0)
                    intent.setPackage("com.heytap.market")
                } catch (e2: PackageManager.NameNotFoundException) {
                    LogUtils2.logWarning(TAG, "Cannot find app market.")
                }
            }
        }
        return intent
    }

    @JvmStatic
    fun notifyAppUninstalled(context: Context?,
        packageName: String?,
        appName: String?,
        detail: String?,
        cancelable: Boolean = true,
        runnable: Runnable? = null,
        listener: DialogInterface.OnClickListener? = null) {
        var appName = appName
        LogUtils2.logDebug(TAG, "notifyAppUninstalled: packageName")
        // A null or empty name is replaced with AppUtils.getDefaultAppName for the package, and
        // the result is checked again below.
        if (appName == null || appName.isEmpty()) {
            appName = AppUtils.getDefaultAppName(packageName)
        }
        // The dialog is shown only when context, package name and name are all present and
        // non-empty. Because let is inline, the return exits notifyAppUninstalled itself, so the
        // log below is reached only when the checks fail.
        context?.let {
            packageName?.let { pkgName ->
                appName?.let { name ->
                    if (pkgName.isNotEmpty() && name.isNotEmpty()) {
                        showInstallAppDialog(it, name, pkgName, detail, cancelable, runnable, listener)
                        return
                    }
                }
            }
        }
        LogUtils2.logDebug(TAG, "notifyAppUninstalled null packageName or null appName")
    }

    /**
     * 提示安装app
     *
     * @param context Context
     * @param appName String
     * @param packageName String
     * @param detail String?
     * @param cancelable Boolean
     * @param runnable Runnable?
     * @param listener OnClickListener?
     */
    @JvmStatic
    private fun showInstallAppDialog(
        context: Context,
        appName: String,
        packageName: String,
        detail: String?,
        cancelable: Boolean,
        runnable: Runnable?,
        listener: DialogInterface.OnClickListener?,
    ) {
        LogUtils2.logDebug(TAG, "showInstallAppDialog: packageName")
        val title = context.getString(BaseUiStringResources.app_uninstalled_title, appName)
        val message = context.getString(BaseUiStringResources.app_uninstalled_message, appName, detail)
        // Strings are resolved on the calling thread, and only the dialog display is handed to
        // ThreadUtils.runOnMainThread.
        ThreadUtils.runOnMainThread {
            // 显示提示对话框
            showUninstallDialog(context, title, message, cancelable, listener, packageName, runnable)
        }
    }

    /**
     * 显示卸载对话框
     *
     * @param context Context
     * @param title String
     * @param message String
     * @param cancelable Boolean
     * @param listener OnClickListener?
     * @param packageName String
     * @param runnable Runnable?
     */
    @JvmStatic
    private fun showUninstallDialog(
        context: Context,
        title: String,
        message: String,
        cancelable: Boolean,
        listener: DialogInterface.OnClickListener?,
        packageName: String,
        runnable: Runnable?,
    ) {
        // Confirm opens the store page first, then runs the optional runnable.
        val confirmListener = object : DialogInterface.OnClickListener {
            public override fun onClick(dialog: DialogInterface?, which: Int) {
                // 跳转应用市场
                context.startActivity(makeMarketIntent(context, packageName))
                runnable?.run()
            }
        }
        AppDialogDelegate(context).showInstallAppDialog(title, message, cancelable, confirmListener, listener)
    }
}
