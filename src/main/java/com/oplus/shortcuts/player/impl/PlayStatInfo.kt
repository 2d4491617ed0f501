package com.oplus.shortcuts.player.impl

import android.os.Message

/**
 * Where a play request came from, for the statistics events: the "from" and "instId" strings the
 * client puts in each control message.
 */
data class PlayStatInfo(
    val from: String? = null,
    val instId: String? = null
)

fun Message.toPlayStatInfo(): PlayStatInfo {
    return PlayStatInfo(
        from = data.getString("from"),
        instId = data.getString("instId")
    )
}
