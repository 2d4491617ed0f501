/*
 * Integer codes, kept only in source, that identify which client queries or clears a playlist.
 * They are grouped by range: -1 clears, 1 and 2 are the general player and media-session control,
 * 10 to 13 are TTS entry points, and 21 to 23 are podcast entry points. isHostOrClearAll picks out
 * the clear code and the two host-page codes.
 */
package com.oplus.shortcuts.player.impl

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 主动查询Playlist来源
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PlayClient {
    /**
     * The codes live in the companion so callers use them as plain Int constants; the annotation
     * itself adds no runtime check.
     */
    companion object {
        /**
         * 清空数据
         */
        const val CLEAR_ALL = -1

        /**
         * 普通播放器播放入口，主动查
         */
        const val COMMON_PLAY_STATION = 1

        /**
         * 播控导致的id，主动查
         */
        const val MEDIA_SESSION_CONTROL = 2

        /**
         * TTS聚合播放入口
         */
        const val TTS_CLIENT_COMPAT = 10

        /**
         * TTS媒体控制卡片
         */
        const val TTS_CLIENT_CARD = 11

        /**
         * TTS媒体控制小卡片
         */
        const val TTS_CLIENT_BRIEF_WIDGET = 12

        /**
         * TTS Activity
         */
        const val TTS_CLIENT_HOST_ACTIVITY = 13

        /**
         * 播客通用入口，主动查
         */
        const val PODCAST_CLIENT_CARD = 21

        /**
         * 播客通用入口，微件入口，主动查
         */
        const val PODCAST_CLIENT_BRIEF_WIDGET = 22

        /**
         * 播客通用入口，每个播客详情页的Activity，主动查
         */
        const val PODCAST_CLIENT_HOST_DETAIL = 23

        /**
         * 是否为清空数据或宿主页面的客户端
         */
        fun isHostOrClearAll(clientType: Int) = clientType == CLEAR_ALL
                || clientType == TTS_CLIENT_HOST_ACTIVITY
                || clientType == PODCAST_CLIENT_HOST_DETAIL
    }
}
