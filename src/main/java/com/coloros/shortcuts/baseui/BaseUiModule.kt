/*
 * Registers a Koin factory that builds a new ScopedNoticeProvider whenever a NoticeProvider is
 * requested.
 */
package com.coloros.shortcuts.baseui

import org.koin.core.module.Module
import org.koin.dsl.module
import provider.NoticeProvider

object BaseUiModule { val module: Module = module {
    factory<NoticeProvider> {
        ScopedNoticeProvider(this)
    }
} }

fun getModule(): Module {
    return BaseUiModule.module
}
