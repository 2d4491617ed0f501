/*
 * Groups integer codes under a source-only annotation, so nothing is kept at runtime. Codes 1–7
 * are playback commands and 1000–1003 cover client registration and status or list changes.
 * 2000–2001 cover foreground and background, 3000–3002 cover clearing and loading, and 20, 21 and
 * 30 are queries and a play-source message. All values are distinct, so they can share one message
 * field.
 */
package com.oplus.shortcuts.player.common

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class ControlCode {

    companion object {
        const val CONTROL_PLAY = 1
        const val CONTROL_PAUSE = 2
        const val CONTROL_STOP = 3
        const val CONTROL_NEXT = 4
        const val CONTROL_PREV = 5
        const val CONTROL_PLAY_SINGLE = 6  // 播放单个资源指令
        const val CONTROL_DESTROY = 7


        /**
         * 播放状态发生改变
         */
        const val MSG_PLAY_STATUS_CHANGED = 1001

        /**
         * 注册客户端
         */
        const val MSG_REGISTER_CLIENT = 1000

        /**
         * 取消注册客户端
         */
        const val MSG_UNREGISTER_CLIENT = 1002


        const val MSG_PLAYING_LIST_CHANGED = 1003
        /** 用户清除 */
        const val MSG_USER_CLEAR = 3000
        /** 加载更多数据 */
        const val MSG_LOAD_MORE = 3001
        /** 数据全部加载完毕 */
        const val MSG_LOAD_OVER = 3002


        const val MSG_START_FOREGROUND = 2000
        const val MSG_START_BACKGROUND = 2001


        const val MSG_PLAY_SOURCE = 30

        const val GET_STATUS = 20
        const val GET_PLAYLIST = 21
    }
}
