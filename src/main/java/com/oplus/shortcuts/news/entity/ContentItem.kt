package com.oplus.shortcuts.news.entity

import java.util.Objects

/**
 * 内容列表项数据
 *
 * @param taskId 文章编号
 * @param topicId 订阅Id
 * @param title 文章标题
 * @param description 文章描述
 * @param updateTime 更新时间
 * @param ttsUrl 音频链接
 * @param isPlaying 是否正在播放
 * @param prologueTtsUrl 开场播报链接
 * @param conclusionTtsUrl 结束播报链接
 */
data class ContentItem(
    val taskId: String,
    val topicId: String,
    val icon: String,
    val title: String,
    val description: String,
    val brief: String = "",
    val updateTime: String = "",
    val ttsUrl: String = "",
    val isPlaying: Boolean = false,
    val prologueTtsUrl: String? = "",
    val conclusionTtsUrl: String? = "",
    val hotTags: Int = 0,
){
    /**
     * 自定义 equals 方法，只比较业务相关字段
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentItem) return false

        // Description, ttsUrl, the prologue and conclusion URLs and hotTags are left out, so items
        // differing only there compare equal; isPlaying is kept, so toggling playback makes them
        // unequal.
        return taskId == other.taskId &&
               topicId == other.topicId &&
               title == other.title &&
               icon == other.icon &&
               brief == other.brief && // 比较 brief 字段
               updateTime == other.updateTime &&
               isPlaying == other.isPlaying // 保留 isPlaying 字段的比较
    }

    /**
     * 自定义 hashCode 方法，只使用业务相关字段
     */
    override fun hashCode(): Int {
        // Hashes exactly the fields equals compares; a field added to only one of them breaks the
        // equals/hashCode contract.
        return Objects.hash(
            taskId,
            topicId,
            title,
            icon,
            brief, // 使用业务相关字段 brief
            updateTime,
            isPlaying
        )
    }

}
