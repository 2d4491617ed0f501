/*
 * Declares how play lists are stored, fetched and looked up by an integer type or playId. The
 * nested status type pairs a playId with a flag saying whether the list was updated.
 */
package com.oplus.shortcuts.player.api

import com.oplus.shortcuts.player.data.PlayList

interface IPlayListRepo {
    fun updatePlayList(playId: Int, playList: PlayList)
    fun fetchPlayList(newPlayList: PlayList, type: Int, tag: String): PlayList
    fun getPlayList(type: Int): PlayList?
    fun getListStatus(newPlayList: PlayList, type: Int, tag: String): ListStatus

    data class ListStatus(var playId: Int, var isListUpdate: Boolean)
}
