/*
 * Provides shared coroutine scopes: one on a single thread, one on an eight-thread pool, and an
 * app-wide scope on one daemon thread named CommonIO. The single and pool dispatchers are built
 * only when their scopes are first used. The CommonIO executor is built when the object
 * initialises. refreshUX launches its job in singleScope but on the main dispatcher.
 */
package com.oplus.shortcuts.common.coroutine

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.newSingleThreadContext

/**
 * 通用协程处理
 */
object CommonCoroutine {

    private val singleDispatcher: CoroutineDispatcher by lazy {
        newSingleThreadContext("SingleCoroutine")
    }

    private val multiDispatcher: CoroutineDispatcher by lazy {
        newFixedThreadPoolContext(8, "MultiCoroutine")
    }

    private val ioDispatcher: CoroutineDispatcher = createIoDispatcher()

    /**
     * CoroutineScope adds a plain Job here, unlike the SupervisorJob that appScope uses.
     */
    val singleScope: CoroutineScope by lazy {
        CoroutineScope(singleDispatcher)
    }

    val multiScope: CoroutineScope by lazy {
        CoroutineScope(multiDispatcher)
    }

    /**
     * The app-wide scope on the CommonIO thread; a failed child does not cancel the others.
     */
    val appScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + ioDispatcher)
    }

    private fun createIoDispatcher(): CoroutineDispatcher {
        // The thread factory runs for each thread the executor creates, so the executor's one
        // thread is named CommonIO and is a daemon.
        return Executors.newSingleThreadExecutor { runnable ->
            return@newSingleThreadExecutor newIoThread(runnable)
        }.asCoroutineDispatcher()
    }

    private fun newIoThread(runnable: Runnable): Thread {
        return Thread(runnable, "CommonIO").apply { isDaemon = true }
    }

    /**
     * Dispatchers.Main overrides singleDispatcher, so the block runs on the main thread while its
     * job is a child of singleScope.
     */
    fun refreshUX(block: () -> Unit) {
        singleScope.launch(Dispatchers.Main) {
            block.invoke()
        }
    }

}
