/*
 * Maps biz keys to server instances, creating each lazily and caching it so that later lookups
 * return the same object. The two news keys get separate NewsServer instances, and statistics gets
 * a RequestCallback.
 */
package com.oplus.shortcuts.lab.service

import app.server.AbsServer
import java.util.concurrent.ConcurrentHashMap

class ServerProvider {

    private val servers = ConcurrentHashMap<String, AbsServer>()

    companion object {
        private const val BIZ_NEWS_WIDGET_AI_NEWS_LITE = "ai-news-widget"
        private const val BIZ_NEWS_LITE_CARD_AI_NEWS = "lite-card-ai-news"
        private const val BIZ_STATISTICS = "statistics"
    }

    private fun createServer(biz: String): AbsServer? {
        return when (biz) {
            BIZ_NEWS_WIDGET_AI_NEWS_LITE -> NewsServer(biz)
            BIZ_NEWS_LITE_CARD_AI_NEWS -> NewsServer(biz)
            BIZ_STATISTICS -> RequestCallback()
            else -> null
        }
    }

    fun getOrCreateServer(biz: String): AbsServer? {
        // Double-checked: the lock-free read serves cached servers, and the second check under the
        // lock keeps two threads from creating servers for the same biz.
        return servers[biz] ?: synchronized(servers) {
            // an unknown biz has no server and is not put into the map
            servers[biz] ?: createServer(biz)?.let { newServer ->
                servers.putIfAbsent(biz, newServer) ?: newServer
            }
        }
    }
}
