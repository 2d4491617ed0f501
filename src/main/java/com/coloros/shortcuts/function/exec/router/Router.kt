/*
 * Contract for AsRouter targets: accept checks a path, and go runs it and reports through
 * Callback.
 */
package com.coloros.shortcuts.function.exec.router

/**
 * 定义Router的标准处理逻辑
 */
interface Router {
    fun accept(path: String): Boolean

    fun go(path: String, callback: Callback)

    fun isSupported(): Boolean = true

    /**
     * 提供给AsRouter聚合使用的回调
     */
    interface Callback {
        fun onResult(success: Boolean)
    }
}
