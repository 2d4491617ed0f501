/*
 * Builds long arrays pre-filled with -1 and logs the requested size.
 */
package com.coloros.shortcuts.utils

import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * 列表工具集
 * @see createNegativeLongArray
 */
object ListUtils {
    /**
     * 创建异常数组，数组大小由参数size决定，异常数组内所有的值为-1
     *
     * @param size 数组大小
     * @return 异常数组
     */
    @JvmStatic
    fun createNegativeLongArray(size: Int): LongArray {
        LogUtils2.logDebug("ListUtil", "getExceptionArray: $size")
        // A size of 0 gives an empty array; a negative size makes the LongArray constructor throw.
        return LongArray(size).apply {
            indices.forEach { index ->
                this[index] = -1
            }
        }
    }
}
