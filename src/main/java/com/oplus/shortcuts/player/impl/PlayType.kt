/*
 * Type codes for the player: PLAY_STATION is the general type, and each news type sits just above
 * its PlayScene bit, at that bit plus 1 or 2. This gives 17 and 18 under 16, and 33 and 34 under
 * 32. New codes are only appended.
 */
package com.oplus.shortcuts.player.impl

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 场景类型
 *
 * 注意：新的类型一律追加，不要改动已有的数值
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PlayType {
    companion object {
        /**
         * 普通播控，可以播放不同类型的节目，例如：播客、TTS等
         */
        const val PLAY_STATION = 127

        /**
         * 数英资讯圈 简报
         */
        const val NEWS_BOARD_TTS_BRIEF = PlayScene.NEWS_BOARD + 1 // 17

        /**
         * 数英资讯圈 全文
         */
        const val NEWS_BOARD_TTS_FULL = PlayScene.NEWS_BOARD + 2 // 18

        /**
         * 头条+ 今日全文阅读
         */
        const val NEWS_SUBS_TODAY = PlayScene.NEWS_SUBS + 1 // 33

        /**
         * 头条+ 各个个专栏详情页的全文阅读
         */
        const val NEWS_SUBS_TOPIC_DETAIL = PlayScene.NEWS_SUBS + 2 // 34
    }
}
