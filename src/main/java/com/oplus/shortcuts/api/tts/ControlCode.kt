/*
 * Defines integer codes for text-to-speech playback commands and for messages between registered
 * clients and the player. The annotation has source retention, and the codes live as constants in
 * its companion.
 */
package com.oplus.shortcuts.api.tts

import androidx.annotation.Keep

@Retention(AnnotationRetention.SOURCE)
@Keep
annotation class ControlCode {
    companion object {

        /**
         * Playback commands use the values 1 through 7.
         */
        const val CONTROL_PLAY = 0x01
        const val CONTROL_PAUSE = 0x02
        const val CONTROL_STOP = 0x03
        const val CONTROL_NEXT = 0x04
        const val CONTROL_PREV = 0x05
        const val CONTROL_PLAY_SINGLE = 0x06
        const val CONTROL_DESTROY = 0x07

        /**
         * The status query sits outside the 1 to 7 command range, so it never shares a value with
         * a command.
         */
        const val GET_STATUS = 0x14

        /** Activity或Fragment注册播放器客户端消息 */
        const val MSG_REGISTER_CLIENT = 0x3e8

        /** 播放器状态改变,将已经注册的Activity播放器状态更新 */
        const val MSG_CHANGE_STATUS = 0x3e9

        /** 播放器尝试进入前台服务 */
        const val MSG_START_FOREGROUND = 0x7d0

        /** 播放器退出前台服务 */
        const val MSG_START_BACKGROUND = 0x7d1

        /** Activity反注册播放器客户端消息 */
        const val MSG_UNREGISTER_CLIENT = 0x3ea

    }
}
