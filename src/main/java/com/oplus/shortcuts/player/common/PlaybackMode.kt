/*
 * Defines four display-mode codes, 0 to 3, under an annotation kept only in source. The codes have
 * no runtime checks and are ordinary Int constants.
 */
package com.oplus.shortcuts.player.common

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class PlaybackMode {
    companion object {
        /**
         * 全部报告
         */
        const val ALL = 0

        /**
         * 根据模板展示
         */
        const val SCENE = 1

        /**
         * 根据播报类型展示
         */
        const val SCENE_TYPE = 2

        /**
         * 指定展示
         */
        const val EXACT = 3
    }
}
