/*
 * System helpers built on the application context from AppContext.
 */
package com.coloros.shortcuts.base.utils

import android.content.Intent
import app.AppContext

/**
 * 系统相关工具类
 *
 */
object SysUtils {
    private const val TAG = "SysUtils"

    @JvmStatic
    fun <T> getSystemService2(type: Class<T>): T? {
        val systemService = AppContext.instance.context.getSystemService(type)
        if (systemService == null) {
            // Only logs. The null is still returned, so callers must handle it.
            logError(TAG, "systemService  is null")
        }
        return systemService
    }

    /**
     * 回到桌面
     */
    @JvmStatic
    fun goToHome() {
        val home = Intent(Intent.ACTION_MAIN)
        home.addCategory(Intent.CATEGORY_HOME)
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        AppContext.instance.context.startActivity(home)
    }
}
