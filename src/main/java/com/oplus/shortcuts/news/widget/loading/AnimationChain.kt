/*
 * Runs a list of animation steps on the main thread, inside a coroutine scope that the chain owns.
 * addStep, or build, adds each step to the list as an ActionPlan that carries a start delay. start
 * launches one coroutine that walks the list in order. A sequential or parallel plan holds up the
 * walk until its actions call back that they are done. An independent plan is launched and is only
 * joined at the end. cancel sets a flag that is checked before each step, cancels the shared job
 * and empties the list.
 */
package com.oplus.shortcuts.news.widget.loading

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import logging.Logger

/**
 * 动画链
 *
 * 核心特性：
 * 1. 严格层级关系
 *    - 独立动画(Independent):无层级关系的动画，无需等待前面任务结束
 *    - 同级关系(Parallel):同级动画需等待前面任务结束后，一起完成
 *    - 上下级关系(Sequential):下级动画需等待其上级动画执行完成
 * 2. 层级上下文独立
 *    - 所有层级关系内部通过CoroutineScope保证协程的创建、取消和生命周期管理
 */
class AnimationChain : CoroutineScope {

    companion object {
        /**
         * Runs init on a new chain but does not start it, so start() must still be called.
         */
        fun build(init: AnimationChain.() -> Unit) = AnimationChain().apply(init)
    }

    override val coroutineContext get() = context

    private var cancelled = false

    /**
     * With a SupervisorJob, a failed child coroutine does not cancel the job itself, so the scope
     * stays usable until cancel().
     */
    private val job = SupervisorJob()

    private val context = Dispatchers.Main + job

    private val entries = mutableListOf<ActionPlan>()

    fun cancel() {
        Logger.log("AnimationChain", "${hashCode()} cancel")
        // The flag is never reset, and the job stays cancelled, so a cancelled chain cannot be
        // started again.
        cancelled = true
        job.cancel()
        entries.clear()
    }

    fun start() = launch {
        Logger.log("AnimationChain", "${hashCode()} start")
        executeEntries()
    }

    fun addStep(delayMs: Long, builder: AnimationChainBuilder.() -> Unit): AnimationChain =
        apply { entries.add(AnimationChainBuilder().apply(builder).build(delayMs)) }

    /**
     * 依次执行所有条目
     */
    private suspend fun executeEntries() {
        // 这里创建协程上下文为后续调用提供创建新协程的权利
        coroutineScope {
            val independents = mutableListOf<Job>()

            entries.forEach { entry ->
                if (cancelled) return@coroutineScope  // 提前检查取消状态

                when (entry) {
                    is ActionPlan.SequentialAction -> {
                        if (entry.delayMs > 0) {
                            delay(entry.delayMs)
                        }
                        // 保证上下级的关系，必须先完成
                        launch {
                            val deferred = CompletableDeferred<Unit>()
                            // The action gets the child scope and a completion callback. If the
                            // callback is never called, the walk stalls at this join.
                            entry.action.execute(this) { deferred.complete(Unit) }
                            deferred.await()
                        }.join()
                    }

                    is ActionPlan.ParallelAction -> {
                        if (entry.delayMs > 0) {
                            delay(entry.delayMs)
                        }
                        // 保证同级的关系，必须一起完成
                        val deferred = CompletableDeferred<Unit>()
                        executeParallel(entry.actions) { deferred.complete(Unit) }
                        deferred.await()
                    }

                    is ActionPlan.IndependentAction -> {
                        // 保证独立的关系，不关心任何执行状态
                        independents += launch {
                            // The delay runs inside the launched coroutine, so later entries are
                            // not held up. An independent step with 500 ms followed by a
                            // sequential step with 0 ms lets the sequential step start at once.
                            if (entry.delayMs > 0) {
                                delay(entry.delayMs)
                            }
                            // The flag is checked again because cancel() may have run during the
                            // delay.
                            if (!cancelled) {
                                executeIndependentParallel(entry.actions)
                            }
                        }
                    }
                }
            }

            // 等待所有独立任务完成(仅用于协程结构化并发)
            independents.joinAll()
        }
    }


    private suspend fun executeIndependentParallel(actions: List<AnimAction>) {
        // An empty list returns at once.
        if (actions.isEmpty()) return

        coroutineScope {
            actions.map {
                async {
                    val deferred = CompletableDeferred<Unit>()
                    it.execute(this) { deferred.complete(Unit) }
                    deferred.await()
                }
            }.awaitAll()
        }
    }

    /**
     * 同级动画执行
     *
     * @param onComplete 等待所有并行的动画都执行完成，再执行该回调。
     */
    private suspend fun executeParallel(actions: List<AnimAction>, onComplete: suspend () -> Unit) {
        // onComplete is still called for an empty list, otherwise the caller's deferred would
        // never complete and its await would hang.
        if (actions.isEmpty()) {
            onComplete()
            return
        }
        coroutineScope {
            actions.map {
                async {
                    val deferred = CompletableDeferred<Unit>()
                    it.execute(this) { deferred.complete(Unit) }
                    deferred.await()
                }
            }.awaitAll()
        }
        // Reached only after every action has called back, because awaitAll waits for each
        // deferred.
        onComplete()
    }
}
