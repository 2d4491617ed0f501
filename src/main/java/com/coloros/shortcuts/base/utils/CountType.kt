/*
 * Mutable count starting at one, with a do-nothing overridable increment hook.
 */
package com.coloros.shortcuts.base.utils

/**
 * 计数类型
 */
open class CountType {

    var cnt: Int = 1

    open fun addCount() {}

    companion object {
        const val PARAM_CNT = "cnt"
    }
}
