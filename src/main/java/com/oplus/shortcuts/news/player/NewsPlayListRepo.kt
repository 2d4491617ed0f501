/*
 * Stores play lists under an id that PlayIdGenerator derives from type and tag, in one of two
 * places: a map that never evicts, for lists filed with an empty tag, and an LRU cache capped at
 * capacity entries, for all other lists. getListStatus is the write path that files new or changed
 * lists and reports whether anything changed. fetchPlayList, getPlayList and updatePlayList look
 * in the pinned map first and fall back to the LRU. One shared instance comes from getInstance, so
 * every caller sees the same two stores.
 */
package com.oplus.shortcuts.news.player

import android.util.LruCache
import com.oplus.shortcuts.player.api.IPlayListRepo
import com.oplus.shortcuts.player.data.PlayList
import com.oplus.shortcuts.player.impl.PlayIdGenerator
import logging.Logger

class NewsPlayListRepo private constructor(
    private val capacity: Int = DEFAULT_CAPACITY,
) : IPlayListRepo {
    /**
     * Nothing here is evicted; getListStatus removes an id only when it re-files that id into the
     * LRU, so after getListStatus an id sits in at most one store.
     */
    private val pinnedPlayLists: MutableMap<Int, PlayList> = mutableMapOf()
    private val lruCache = PlayListCache(capacity)

    /**
     * An id already pinned stays pinned; any other id goes to the LRU, including one found in
     * neither store, and becomes its most recently used entry.
     */
    override fun updatePlayList(playId: Int, playList: PlayList) {
        Logger.debug(
            TAG,
            "update: playId=$playId, name=${playList.name}"
        )
        if (pinnedPlayLists.containsKey(playId)) {
            pinnedPlayLists[playId] = playList
        } else {
            lruCache.put(playId, playList)
        }
    }

    override fun fetchPlayList(newPlayList: PlayList, type: Int, tag: String): PlayList {
        val playId = PlayIdGenerator.getInstanceId(type, tag)
        // The pinned map wins over the LRU, and a hit in LruCache.get also refreshes that entry's
        // recency.
        val existingPlayList = pinnedPlayLists[playId] ?: lruCache[playId]
        // Unknown id gives an empty list; an existing list whose non-main brief count is zero
        // gives newPlayList unchanged and without the derived id; otherwise the existing list is
        // asked for the new list's missing non-main beans.
        val result = when {
            //既不在 固定 里，也不在 lru 缓存里
            existingPlayList == null -> {
                Logger.debug(TAG, "existingPlayList==null, return empty playBeans")
                // The caller's list is stamped with the derived id, but its beans are dropped.
                newPlayList.copy(
                    playId = playId,
                    playBeans = emptyList()
                )
            }

            existingPlayList.isNonMainBriefCountZero() -> {
                Logger.debug(TAG, "existingPlayList.isNonMainBriefCountZero()")
                newPlayList
            }

            else -> existingPlayList.getNonMainBriefPlayBeansAbsentInSelf(newPlayList)
        }

        return result
    }

    /**
     * 内容有变化时以 playId 存入：tag 为空存入 pinned，否则存入 lru
     */
    override fun getListStatus(newPlayList: PlayList, type: Int, tag: String): IPlayListRepo.ListStatus {
        val playId = PlayIdGenerator.getInstanceId(type, tag)
        // An empty tag decides the store: it means pinned, and any other tag means the LRU.
        val isInstance = tag.isEmpty()
        var result: Boolean
        val existingPlayList = pinnedPlayLists[playId] ?: lruCache[playId]
        // The stored copy carries the derived id, so a later getPlayList(playId) returns a list
        // whose own playId matches.
        val newPlayListWithId = newPlayList.copy(playId = playId)
        if (existingPlayList != null) {
            // Either equality check passing counts as unchanged: isListUpdate is false and neither
            // store is touched. Only when both checks fail is the list re-filed and reported as
            // updated.
            val shouldUpdatePlayList = if (existingPlayList.equalsMainBriefPlayBeans(newPlayList)) {
                Logger.debug(TAG, "updatePlayList: equalsMainBriefPlayBeans")
                result = false
                false
            } else if (existingPlayList.isContentEquals(newPlayList)) {
                Logger.debug(TAG, "updatePlayList: content unchanged, playId=$playId")
                result = false
                false
            } else {
                result = true
                true
            }


            // 显式管理播放列表生命周期：
            // - pinned：固定保留，不被驱逐；
            // - lru：容量上限内按需驱逐。
            if (shouldUpdatePlayList) {
                // The id is removed from the other store before storing. A stale pinned copy would
                // otherwise shadow the LRU one, because lookups try pinned first.
                if (isInstance) {
                    lruCache.remove(playId)
                    pinnedPlayLists[playId] = newPlayListWithId
                    Logger.debug(TAG, "updatePlayList: content updated in pinned, playId=$playId")
                } else {
                    pinnedPlayLists.remove(playId)
                    lruCache.put(playId, newPlayListWithId)
                    Logger.debug(TAG, "updatePlayList: content updated in lru, playId=$playId")
                }
            }
        } else {
            // An id seen for the first time always reports isListUpdate = true.
            result = true
            if (isInstance) {
                pinnedPlayLists[playId] = newPlayListWithId
                Logger.debug(TAG, "updatePlayList: new entry($playId) in pinned, pinnedSize=${pinnedPlayLists.size}")
            } else {
                lruCache.put(playId, newPlayListWithId)
                Logger.debug(TAG, "updatePlayList: new entry($playId) in lru, cacheSize=${lruCache.size()}/$capacity")
            }
        }


        return IPlayListRepo.ListStatus(
            playId = playId,
            isListUpdate = result,
        )
    }

    /**
     * Same lookup order as fetchPlayList: pinned, then the LRU, with null when the id is in
     * neither.
     */
    override fun getPlayList(playId: Int): PlayList? {
        val playListFromPinned = pinnedPlayLists[playId]
        if (playListFromPinned != null) {
            Logger.debug(TAG, "getPlayList: playId=$playId, found in pinned")
            return playListFromPinned
        }
        val result = lruCache[playId]
        Logger.debug(TAG, "getPlayList: playId=$playId, found=${result != null}")
        return result
    }

    /**
     * Only true evictions are logged. Replacing an entry through put or dropping it through remove
     * also calls entryRemoved, but with evicted false.
     */
    private class PlayListCache(maxSize: Int) : LruCache<Int, PlayList>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: PlayList, newValue: PlayList?) {
            if (evicted) {
                Logger.debug(TAG, "LRU evicted: playId=$key, name=${oldValue.name}")
            }
        }
    }

    companion object {
        private const val TAG = "NewsPlayListRepo"

        /**
         * sizeOf is not overridden, so each list counts as 1 and the LRU holds at most 16 lists.
         */
        private const val DEFAULT_CAPACITY = 16

        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance build exactly one repository.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NewsPlayListRepo()
        }

        fun getInstance(): NewsPlayListRepo {
            return instanceHolder.value
        }
    }
}
