/*
 * Stores a category list with its save time, and defines the subscription state codes.
 */
package com.oplus.shortcuts.lab.model.bean

import kotlin.math.abs

data class NewsPrefOptions(
    val updateTime: Long = System.currentTimeMillis(),
    val categoryList: List<Category>
) {
    /**
     * Expired once more than three days (259,200,000 ms) separate now and updateTime, in either
     * direction.
     */
    fun isExpired() = abs(System.currentTimeMillis() - updateTime) > EXPIRE_TIME

    companion object {
        const val EXPIRE_TIME = 3 * 24 * 60 * 60 * 1000

        const val STATE_DEFAULT_UNSUBSCRIBE = -100
        const val STATE_USER_UNSUBSCRIBE = -1
        const val STATE_DEFAULT = 0
        const val STATE_USER_SUBSCRIBE = 1
    }
}
