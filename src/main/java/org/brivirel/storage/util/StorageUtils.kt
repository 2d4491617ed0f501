/*
 * Helpers that cap strings at 2048 characters and raise cache durations to a floor.
 */
@file:JvmName("StorageUtils")

package org.brivirel.storage.util

private const val MAX_STRING_SIZE = 2048

private const val MIN_DURATION = 43200000L

/**
 * A 3000-character string keeps only its first 2048 characters.
 */
fun truncate(data: String): String =
    if (data.length > MAX_STRING_SIZE) {
        data.substring(0, MAX_STRING_SIZE)
    } else {
        data
    }

// storage缓存最小12小时
fun minCacheDuration(duration: Long): Long = if (duration < MIN_DURATION) MIN_DURATION else duration
