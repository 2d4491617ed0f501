/*
 * Holds the data for one playable entry. Its default values allow partial construction.
 */
package com.oplus.shortcuts.player.data

data class PlayItem(
    val listTitle: String = "",
    val title: String = "",
    val desc: String = "",
    val poster: String? = null,
    val playUrl: String = "",
    val duration: Long = 0,

    /**
     * 是否为主简报
     */
    val isMainBreif: Boolean = false,
    val extra: Map<String, String>? = null,
) {

    /**
     * Equality uses only duration, playUrl and title. Two items that differ only in listTitle,
     * desc, poster, isMainBreif or extra count as equal, and sets or distinct keep just one of
     * them.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PlayItem) {
            return (other.duration == duration && other.playUrl == playUrl && other.title == title)
        }
        return false
    }

    /**
     * Hashes the same three fields as equals, so equal items always get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + playUrl.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayItem(listTitle=$listTitle, title=$title, desc=$desc, poster=$poster, playUrl=$playUrl, duration=$duration, isMainBreif=$isMainBreif, extra=$extra)"
    }

}
