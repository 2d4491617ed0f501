/*
 * Binds the context-awareness service lazily and shares the resulting RuleClient across callers.
 * getRuleClient reads the cached value without locking and only takes the mutex on a miss. Inside
 * the lock it checks the cache again so concurrent callers bind only once. Binding waits at most
 * 1000 ms, and a failure, timeout or cancellation leaves null cached, so the next call tries
 * again.
 */
package com.coloros.shortcuts.register.metis.core

import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.base.utils.logVerbose
import com.oplus.contextaware.api.ContextAwarenessUnit
import com.oplus.contextaware.api.callback.ContextAwarenessCallback
import com.oplus.contextaware.rule.RuleClient
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

object MetisManager {
    
    private val mutex = Mutex()
    private val ruleClient = AtomicReference<RuleClient?>(null)

    /**
     * 获取 RuleClient 实例
     * 首次调用时绑定 Metis 服务并缓存结果
     */
    suspend fun getRuleClient(): RuleClient? {

        val current = ruleClient.get()
        if (current != null) return current

        // Only one coroutine at a time can run initAwareness, and the second check stops waiting
        // callers from binding again.
        return mutex.withLock {
            val locked = ruleClient.get()
            if (locked != null) return@withLock locked

            val newClient = initAwareness()
            // A null result is also stored, which keeps the cache empty so a later call retries
            // the binding.
            ruleClient.set(newClient)
            newClient
        }
    }

    /**
     * When the 1000 ms limit passes, the suspension is cancelled, which unbinds through
     * invokeOnCancellation, and the function returns null.
     */
    private suspend fun initAwareness() = withTimeoutOrNull(1000) {
        suspendCancellableCoroutine<RuleClient?> { continuation ->
            ContextAwarenessUnit.init(AppContext.context,  object : ContextAwarenessCallback {
                override fun onServiceCallback(error: Int, result: Int, data: Bundle?) {
                    // Only the exact pair 101/2001 counts as success, and every other combination
                    // resets and yields null.
                    if (error == 101 && result == 2001) {
                        logVerbose("MetisManager","service connect success")
                        // The callback may arrive after a timeout or cancellation, and resuming a
                        // finished continuation would throw.
                        if (continuation.isActive) {
                            continuation.resume(ContextAwarenessUnit.getRuleClient())
                        }
                    } else {
                        resetAwareness()
                        logVerbose("MetisManager","service connect fail:$error/$result")
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                }
            }
            )
            continuation.invokeOnCancellation {
                logVerbose("MetisManager","resetAwareness onCancel")
                resetAwareness()
            }
        }
    }

    /**
     * 重置 Awareness 并清除缓存的 RuleClient
     */
    fun resetAwareness() {
        logVerbose("MetisManager","resetAwareness")
        // Exceptions from unInit are swallowed so that the cached client is still cleared
        // afterwards.
        runCatching {
            ContextAwarenessUnit.unInit()
        }
        if (ruleClient.get() != null) {
            ruleClient.set(null)
        }
    }
}
