/*
 * Extends the base startup with dependency injection, a WorkManager configuration and extra
 * per-process steps. Koin is started in initOnAttachBaseContext, after the base step, so its
 * modules exist before the base onCreate resolves PermissionRepository through Koin; onTerminate
 * stops Koin again. After the base initOnCreate, the process name selects further steps, and only
 * the main process registers the activity tracker.
 */
package com.coloros.shortcuts

import android.content.res.Configuration
import androidx.work.Configuration as WorkConfiguration
import app.ShortcutModule
import card.cardModule
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ProcessUtils
import com.coloros.shortcuts.baseui.BaseUiModule
import com.coloros.shortcuts.carddata.CardDataModule
import com.coloros.shortcuts.function.exec.manager.FunctionManagerModule
import com.coloros.shortcuts.helper.StatisticsUpdateHelper
import com.coloros.shortcuts.seedling.city.web.CityRepository
import app.metis.koin.dynamicConfigModule
import app.metis.koin.ruleModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import resource.ResourceModule
import state.StateModule
import app.uimode.UiModeChangeNotifier

/**
 * 应用总入口
 */
class ShortcutApplication : BaseApplication(), WorkConfiguration.Provider {

    companion object {
        private const val TAG = "ShortcutApplication"
    }

    /**
     * WorkManager reads this from the application as its configuration provider; initialization
     * errors go to this handler, which only logs them at info level.
     */
    override val workManagerConfiguration: WorkConfiguration
        get() = WorkConfiguration.Builder()
            .setInitializationExceptionHandler { throwable ->
                LogUtils2.logInfo(TAG, "getWorkManagerConfiguration init WorkManager error: $throwable")
            }
            .build()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils2.logDebug(TAG, "onConfigurationChanged")
        // Every configuration change is forwarded as a UI mode change, without checking which
        // field changed.
        UiModeChangeNotifier.notifyUiModeChanged()
    }


    override fun onTerminate() {
        super.onTerminate()
        // Stopped after super.onTerminate, so the base class's log teardown runs while Koin is
        // still up.
        stopKoin()
        LogUtils2.logDebug(TAG, "onTerminate")
    }

    override fun initOnAttachBaseContext() {
        super.initOnAttachBaseContext()
        // Runs after the base step, so the storage check and card provider registration begin
        // before Koin starts; attach always precedes onCreate, where the base class needs Koin.
        initKoin()
    }

    private fun initKoin() {
        val application = this
        startKoin {
            androidContext(application)
            modules(
                ServiceModule.module,

                cardModule,

                ShortcutDataModule.module,
                StateModule.module,

                FunctionManagerModule.module,
                BaseUiModule.module,
                CardDataModule.module,
                CardModule.module,
                UserStatementModule.module,
                ruleModule,
                dynamicConfigModule,
                ShortcutModule.module,
                ResourceModule.module
            )
        }
    }

    override fun initOnCreate() {
        super.initOnCreate()

        // The provider process presets local city data and feedbackWeb only applies the theme. The
        // main process also initializes statistics data and registers the tracker, so activity
        // counting happens only there.
        when (ProcessUtils.getCurrentProcessNameValue()) {
            "com.coloros.shortcuts:provider" -> {
                CityRepository().presetLocalCityData()
            }

            "com.coloros.shortcuts:feedbackWeb" -> {
                setAppTheme()
            }

            "com.coloros.shortcuts" -> {
                setAppTheme()
                StatisticsUpdateHelper.initStatisticsData()
                registerActivityCallbacks()
            }

            else -> {}
        }
    }

    private fun setAppTheme() {
        try {
            // A failure to apply the theme is logged and ignored, so startup continues.
            setTheme(R.style.AppBaseTheme)
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "onCreate setTheme fail:" + e.message)
        }
    }

}
