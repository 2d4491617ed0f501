/*
 * Registers one ShortcutServiceImpl, created lazily by Koin, as the shared ShortcutService.
 */
package com.coloros.shortcuts

import org.koin.dsl.module
import service.ShortcutService
import serviceimpl.ShortcutServiceImpl

/**
 * DI 模块：提供 ShortcutService 单例。
 */
object ServiceModule { val module = module {
    single<ShortcutService> { ShortcutServiceImpl() }
} }
