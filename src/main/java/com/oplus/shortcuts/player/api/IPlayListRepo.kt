package com.oplus.shortcuts.player.api

import com.oplus.shortcuts.player.data.PlayList

interface IPlayListRepo {
    fun updatePlayList(playId: Int, playList: PlayList)
    fun fetchPlayList(playList: PlayList?, playId: Int, from: String?): PlayList?
    fun getPlayList(type: Int): PlayList?
    fun getListStatus(playList: PlayList?, playId: Int, from: String?): ListStatus?

    data class ListStatus(var playId: Int, var isListUpdate: Boolean)
}
