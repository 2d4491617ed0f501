package com.coloros.shortcuts

import backup.plugins.ShortcutBackupPlugin
import backup.plugins.TriggerBackupPlugin
import com.coloros.shortcuts.utils.CrashHandler
import org.koin.dsl.module
import org.koin.core.qualifier.named
import state.StateStore
import stateimpl.StateStoreImpl
import app.support.CrashReporter
import app.support.ResourceHandler

/**
 * DI 模块：注册 CrashReporter、StateStore 以及快捷方式与触发器数据的 ResourceHandler。
 */
object ShortcutDataModule { val module = module {
    // One CrashHandler and one StateStoreImpl are shared by every injection; the CrashHandler is
    // created when Koin starts, so it is the uncaught-exception handler from the app's start.
    single<CrashReporter>(createdAtStart = true) { CrashHandler() }
    single<StateStore> { StateStoreImpl() }
    // The names tell the two ResourceHandler bindings apart; each lookup builds a fresh plugin.
    factory<ResourceHandler>(named("br_as_shortcut_data")) { ShortcutBackupPlugin() }
    factory<ResourceHandler>(named("br_as_trigger_spec_data")) { TriggerBackupPlugin() }
} }
