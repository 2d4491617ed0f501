/*
 * Provides one application-wide coroutine scope whose children default to Dispatchers.Default,
 * plus two extra dispatchers, each backed by its own single-thread executor. Each executor is
 * created lazily on the first read of its property. Work sent to one of those dispatchers runs one
 * task at a time on a thread with a fixed name.
 */
package com.coloros.shortcuts.base.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.Executors

/*
 * 统一的协程调度，提供统一的异常处理以及默认的调度线程。
 *
 */
object ShortcutsScope : CoroutineScope {

    /**
     * Holding the lazy delegate lets the getter below create the executor on first use only;
     * lazy's default synchronized mode means concurrent first reads still get a single thread.
     */
    private val downloadDispatcherHolder = lazy(::createDownloadExecutor)

    private fun createDownloadExecutor(): ExecutorCoroutineDispatcher {
        return Executors.newSingleThreadExecutor { runnable ->
            newDownloadThread(runnable)
        }.asCoroutineDispatcher()
    }

    private fun newDownloadThread(runnable: Runnable): Thread {
        return Thread(runnable, "download_image")
    }

    val downloadDispatcher: CoroutineDispatcher
        get() {
            return downloadDispatcherHolder.value
        }

    private val functionSpecDispatcherHolder = lazy(::createFunctionSpecExecutor)

    private fun createFunctionSpecExecutor(): ExecutorCoroutineDispatcher {
        return Executors.newSingleThreadExecutor { runnable ->
            newFunctionSpecThread(runnable)
        }.asCoroutineDispatcher()
    }

    private fun newFunctionSpecThread(runnable: Runnable): Thread {
        return Thread(runnable, "get_function_spec")
    }

    val functionSpecDispatcher: CoroutineDispatcher
        get() {
            return functionSpecDispatcherHolder.value
        }

    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtils.e("ShortcutsScope", "CoroutineExceptionHandler", exception)
        }
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the scope or its siblings, and the
     * handler logs the uncaught exceptions of launched coroutines instead of leaving them to the
     * thread's default handler.
     */
    private val scopeContext = SupervisorJob() + Dispatchers.Default + exceptionHandler

    override val coroutineContext: CoroutineContext
        get() = scopeContext
}

/**
 * The app-wide scope under the name some callers use for it.
 */
typealias AppScope = ShortcutsScope
