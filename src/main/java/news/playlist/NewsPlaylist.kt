/*
 * Converts a news topic summary into a player PlayList. It takes up to limit topics and maps each
 * to a PlayItem with its TTS URL, a relative-time description, a duration and extras carrying the
 * task and topic data. When no TTS duration is given, the duration is estimated from the text
 * length.
 */
package news.playlist

import com.oplus.shortcuts.news.board.NewsTopic
import com.oplus.shortcuts.news.board.NewsTopicSum
import com.oplus.shortcuts.player.data.PlayItem
import com.oplus.shortcuts.player.data.PlayList
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import kotlin.math.min

fun NewsTopicSum.toPlayList(
    limit: Int
): PlayList {
    // A negative limit makes take throw IllegalArgumentException. A limit above the topic count
    // just yields every topic.
    val gotCount = min(limit, topics.size)
    val gotTopics = topics.take(gotCount)
    return PlayList(
        playBeans = gotTopics.map { item ->
            PlayItem(
                title = item.title,
                listTitle = item.title,
                desc = item.updateTime.parseRelativeTime(),
                poster = item.poster,
                playUrl = item.ttsUrl,
                duration = item.getDurationSeconds(),
                extra = mapOf(
                    "taskId" to (taskId.orEmpty()),
                    "topicId" to item.topicId,
                    "updateTime" to item.updateTime,
                    "brief" to item.brief,
                )
            )
        },
        prologueTtsUrl = prologueTtsUrl,
        conclusionTtsUrl = conclusionTtsUrl,
        name = playTitle,
    )
}

/**
 * 将时间字符串转化成相对时间
 */
private fun String.parseRelativeTime(): String {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // SimpleDateFormat.parse throws ParseException for text that doesn't match the pattern.
    val publishTime = format.parse(this)?.time ?: 0L
    val currentTime = System.currentTimeMillis()
    val timeDiff = currentTime - publishTime
    // 30 minutes gives "刚刚", 3 hours gives "3小时前" and 50 hours gives "2天前". A difference of
    // exactly one hour or exactly 24 hours matches no branch and returns an empty string.
    return if ((timeDiff < (60 * 60 * 1000))) {
        "刚刚"
    } else if (timeDiff in ((60 * 60 * 1000) + 1)..<(24 * 60 * 60 * 1000L)) {
        "${timeDiff / (60 * 60 * 1000)}小时前"
    } else if (timeDiff > 24 * 60 * 60 * 1000L) {
        "${timeDiff / (24 * 60 * 60 * 1000)}天前"
    } else {
        ""
    }
}

/**
 * 获取新闻时长，无 TTS 时长时按字数 / 4.6 估算，至少为 1
 */
fun NewsTopic.getDurationSeconds(): Long {
    // A positive TTS duration is used as is. Without a TTS URL the duration is 0.
    if (ttsDuration > 0) return ttsDuration
    if (ttsUrl.isEmpty()) return 0L
    val wordCount = title.length + brief.length
    if (wordCount == 0) return 0L
    // divide keeps the dividend's scale of 0 and rounds up. For example, 23 characters gives 5 and
    // 24 characters gives 6, because 5.217 rounds up.
    return wordCount.toBigDecimal().divide(BigDecimal("4.6"), RoundingMode.UP).toLong()
        .coerceAtLeast(1L)
}
