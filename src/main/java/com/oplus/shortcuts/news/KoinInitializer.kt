/*
 * Starts Koin once per process. The first initialize call resolves the Application. It then either
 * starts Koin with newsModule or adds that module to a Koin that is already running, initializes
 * GlobalContext and ContextSetup, and marks itself done. Later calls return early.
 */
package com.oplus.shortcuts.news

import android.app.Application
import android.content.Context
import app.setup.ContextSetup
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.android.ext.koin.androidContext
import org.koin.mp.KoinPlatformTools

/**
 * 单例初始化类，确保只初始化一次
 */
object KoinInitializer {
    private val initialized = AtomicBoolean(false)

    /**
     * 初始化 Koin
     * @param context Context（会自动获取Application）
     */
    fun initialize(context: Context) {
        // Lock-free fast path for repeat calls; the second check inside synchronized keeps two
        // racing first callers from both starting Koin.
        if (initialized.get()) {
            return
        }

        synchronized(this) {
            if (initialized.get()) {
                return
            }

            // 确保 applicationContext 是 Application
            val application = when (val appContext = context.applicationContext) {
                is Application -> appContext
                else -> {
                    // Thrown before any setup runs, so the flag stays false and a later call with
                    // a proper context can try again.
                    throw IllegalArgumentException("Cannot get Application from context")
                }
            }

            // 启动 Koin（如果未启动）
            startKoin(application)

            GlobalContext.init(application)

            ContextSetup.init(context)

            // Set last, so an exception in any earlier step leaves initialization open to a retry.
            initialized.set(true)
        }
    }

    private fun startKoin(application: Application) {
        // 检查是否已经有 KoinApplication
        val existingKoin = KoinPlatformTools.defaultContext().getOrNull()
        // Koin may already have been started elsewhere in the process; calling startKoin again
        // would fail, so only newsModule is loaded then.
        if (existingKoin == null) {
            // 只在没有启动时才调用 startKoin
            org.koin.core.context.startKoin {
                // 配置 Koin
                androidContext(application.applicationContext)

                modules(newsModule)
            }

        }else{
            // Koin 已启动，只添加新模块
            org.koin.core.context.loadKoinModules(newsModule)
        }
    }
}
