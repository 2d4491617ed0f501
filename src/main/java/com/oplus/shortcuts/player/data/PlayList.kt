package com.oplus.shortcuts.player.data

/**
 * Play list holding its playable items ([playBeans]) with their id, name,
 * loading flags and optional TTS prologue/conclusion URLs.
 *
 * @param playId identifier of this list
 * @param name optional name
 * @param isLoadMore load-more flag of this list
 * @param isAndMore and-more flag; taken from the appended list by [appendPlayList]
 * @param playBeans playable items in order
 * @param prologueTtsUrl optional prologue TTS URL
 * @param conclusionTtsUrl optional conclusion TTS URL
 */
data class PlayList constructor(
    val playId: Int = 0,
    val name: String? = null,
    val isLoadMore: Boolean = false,
    val isAndMore: Boolean = true,
    val playBeans: List<PlayItem>,
    val prologueTtsUrl: String? = "",
    val conclusionTtsUrl: String? = "",
) {

    /** Number of items in the list. */
    val size: Int get() = playBeans.size

    /** True when the list contains no items. */
    val isEmpty: Boolean get() = playBeans.isEmpty()

    /** True when the list contains at least one item. */
    val isNotEmpty: Boolean get() = playBeans.isNotEmpty()

    /**
     * Returns a new list with the items of [playList] appended and its [isAndMore],
     * or this list when either list is empty.
     */
    fun appendPlayList(playList: PlayList): PlayList {
        // Appending to or from an empty list returns this list unchanged, so isAndMore is not
        // taken from playList in that case.
        if (isEmpty || playList.isEmpty) {
            return this
        }
        // The items are copied into a new list, so this list keeps its own items. For example, 3
        // items plus 2 items gives a new list of 5.
        val toMutableList = playBeans.toMutableList()
        toMutableList.addAll(playList.playBeans)
        return PlayList(
            playId = playId,
            name = name,
            isLoadMore = isLoadMore,
            isAndMore = playList.isAndMore,
            playBeans = toMutableList,
            prologueTtsUrl = prologueTtsUrl,
            conclusionTtsUrl = conclusionTtsUrl
        )
    }

    /** True when this list content matches another playable list. */
    fun isContentEquals(newPlayList: PlayList): Boolean {
        return size == newPlayList.size && playBeans == newPlayList.playBeans
    }

    /** True when the list name or content changed. */
    fun isUpdated(newName: String?, items: List<PlayItem>): Boolean {
        return this.playBeans.size != items.size
                || this.name != newName
                || this.playBeans != items
    }

    /** True when [other] holds only main-brief items and they equal this list's main-brief items. */
    fun equalsMainBriefPlayBeans(other: PlayList): Boolean {
        // An empty other passes the all check, so it matches only when this list has no main-brief
        // items.
        return other.playBeans.all { it.isMainBreif }
                && playBeans.filter { it.isMainBreif } == other.playBeans
    }

    /**
     * Returns a copy of [other] without the items found among this list's non-main-brief items,
     * or a copy with no items when [other] holds a main-brief item.
     * Other properties of [other] stay unchanged.
     */
    fun getNonMainBriefPlayBeansAbsentInSelf(other: PlayList): PlayList {
        // A single main-brief item in other empties the whole result, not just that item.
        if (other.playBeans.any { it.isMainBreif }) {
            return other.copy(playBeans = emptyList())
        }

        val selfNonMainBriefTracks = playBeans.filterNot { it.isMainBreif }
        // Every copy of a matching item is dropped, and the remaining items keep their order in
        // other.
        val cleanedPlayBeans = other.playBeans.filter { track ->
            selfNonMainBriefTracks.none { it == track }
        }

        return other.copy(playBeans = cleanedPlayBeans)
    }

    /** True when the list has no non-main-brief items. */
    fun isNonMainBriefCountZero(): Boolean {
        // An empty list counts as zero and returns true.
        return playBeans.count { !it.isMainBreif } == 0
    }

    override fun toString(): String =
        "PlayList(playId='$playId', name=$name, size=${playBeans.size})"

    companion object {
        private const val TAG = "PlayList"
    }
}
