/*
 * Runnable that holds its target weakly and passes it to onRunWithTarget on each run, giving null
 * once the target has been collected.
 */
package com.coloros.shortcuts.ui.webview

import java.lang.ref.WeakReference

/**
 * 弱引用 Runnable 类
 */
abstract class WeakRefRunnable<T> internal constructor(target: T) : Runnable {
    private val ref = WeakReference(target)

    /**
     * 收到 Run 事件后调度到当前方法
     */
    protected abstract fun onRunWithTarget(target: T?)

    override fun run() {
        onRunWithTarget(ref.get())
    }
}
