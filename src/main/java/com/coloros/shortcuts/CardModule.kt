/*
 * Registers OneShortcutCardExecutor as the single shared CardCallback for Koin.
 */
package com.coloros.shortcuts

import com.coloros.shortcuts.basecard.CardCallback
import org.koin.dsl.module

/**
 * DI 模块：提供 CardCallback 单例。
 */
object CardModule { val module = module {
    single<CardCallback> { OneShortcutCardExecutor() }
} }
