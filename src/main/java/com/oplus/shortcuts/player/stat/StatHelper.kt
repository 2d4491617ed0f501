/*
 * statCommon queues events in a shared list, and statPost drains it and sends them in one provider
 * call. statCommonImmediately sends a single event without touching the queue. Each event is a
 * one-entry map from event id to params.
 */
package com.oplus.shortcuts.player.stat

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson

/**
 * Collects statistics events and posts them to the lab provider ("statCommon", extra "data": a
 * JSON list of {eventId: params}), which reports them.
 */
object StatHelper {

    private const val TAG = "StatHelper"
    private const val METHOD_STAT_COMMON = "statCommon"
    private const val PARAM_STAT_DATA = "data"
    private val LAB_PROVIDER_URI: Uri = Uri.parse("content://com.coloros.shortcuts.lab.provider")

    /**
     * Guarded by its own monitor. One key per element matches the receiver, which reads only each
     * element's first key and value.
     */
    private val pending = mutableListOf<Map<String, Map<String, String?>>>()
    private val gson = Gson()

    /**
     * Queues an event until the next [statPost].
     */
    fun statCommon(eventId: String, params: Map<String, String?>) {
        synchronized(pending) {
            pending.add(mapOf(eventId to params))
        }
    }

    /**
     * Posts the queued events.
     */
    fun statPost(context: Context, reason: String) {
        // Copied and cleared under the lock, so events queued during the send wait for the next
        // statPost.
        val events = synchronized(pending) {
            pending.toList().also { pending.clear() }
        }
        if (events.isEmpty()) {
            return
        }
        send(context, events, reason)
    }

    fun statCommonImmediately(context: Context, eventId: String, params: Map<String, String?>) {
        send(context, listOf(mapOf(eventId to params)), eventId)
    }

    /**
     * reason only labels log lines. A failed call is logged and its events are lost, since
     * statPost has already cleared them from the queue.
     */
    private fun send(context: Context, events: List<Map<String, Map<String, String?>>>, reason: String) {
        val extras = Bundle().apply {
            putString(PARAM_STAT_DATA, gson.toJson(events))
        }
        runCatching {
            context.contentResolver.call(LAB_PROVIDER_URI, METHOD_STAT_COMMON, null, extras)
        }.onSuccess {
            Log.d(TAG, "send($reason): ${events.size} events")
        }.onFailure {
            Log.w(TAG, "send($reason) failed: $it")
        }
    }
}
