/*
 * Versioned, time-stamped list of cached topic updates that reports itself as never expired.
 */
package com.oplus.shortcuts.lab.repo

import app.cache.expiry.Expirable

data class CacheTopicUpdateListSnapshot(
    val dataVersion: String,
    val savedTime: Long,
    val list: List<CacheTopicUpdateData>
) : Expirable {
    override fun isNotExpired(): Boolean = true // never expired

    companion object
}
