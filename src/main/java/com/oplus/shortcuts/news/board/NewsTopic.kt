/*
 * News item record whose identity is only topicId plus updateTime. Two topics with the same id and
 * update time count as equal even if their title, TTS or tags differ.
 */
package com.oplus.shortcuts.news.board

/**
 * 新闻数据模型
 */
data class NewsTopic(
    val topicId: String = "",
    val title: String = "",
    val brief: String = "",
    val poster: String? = "",
    val updateTime: String = "",
    val aggregationInfo: String,
    var ttsUrl: String = "",
    val ttsDuration: Long = 0,
    val newsRefNum: Int = 0,
    val hotTags: Int = 0
) {
    override fun equals(other: Any?): Boolean {
        if (other === this) return true  // 对象是否是同一个
        if (other !is NewsTopic) return false  // 类型是否相同

        return other.topicId == this.topicId &&
                other.updateTime == this.updateTime
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal topics always produce the same
        // hash.
        return topicId.hashCode() * 31 + updateTime.hashCode()
    }
}
