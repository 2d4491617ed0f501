/*
 * Scene codes are single-bit values, 16 and 32; PlayType adds small offsets to them to form its
 * type codes.
 */
package com.oplus.shortcuts.player.impl

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 场景
 *
 * 注意：新的场景一律追加，不要改动已有的数值
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PlayScene {
    companion object {
        /**
         * 数英资讯圈
         */
        const val NEWS_BOARD = 1 shl 4 // 16

        /**
         * 头条+的文章
         */
        const val NEWS_SUBS = 1 shl 5 // 32
    }
}
