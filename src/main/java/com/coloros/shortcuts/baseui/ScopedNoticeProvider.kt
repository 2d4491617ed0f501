/*
 * Supplies NoticeProvider by forwarding each launch request to
 * AppMarketUtils.notifyAppUninstalled. It ignores the context argument and uses the Koin scope's
 * Android application context instead.
 */
package com.coloros.shortcuts.baseui

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import provider.NoticeProvider
import app.ui.AppMarketUtils

class ScopedNoticeProvider internal constructor(private val scope: Scope) : NoticeProvider {
    override fun launch(context: Context?, pkgName: String?, linkUrl: String?, url: String?) {
        val appContext = scope.androidContext()
        AppMarketUtils.notifyAppUninstalled(
            appContext,
            pkgName,
            linkUrl,
            url
        )
    }
}
