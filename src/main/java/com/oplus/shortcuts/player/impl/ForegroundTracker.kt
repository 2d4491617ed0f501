/*
 * Tracks which numbered entries are visible and reports, through the constructor callback, each
 * flip between having at least one visible entry and having none. updateEntry records which
 * Messenger client owns each entry and links a binder death recipient the first time a client
 * shows something. It then adjusts the shared visible set. When a client's binder dies, all
 * entries it owned leave the visible set in one step.
 */
package com.oplus.shortcuts.player.impl

import android.os.DeadObjectException
import android.os.IBinder
import android.os.Messenger
import logging.Logger
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

internal class ForegroundTracker(private val onForegroundChanged: (Boolean) -> Unit) {
    /**
     * Holds ids from all clients plus those reported with a null client; being a set, reporting
     * the same id visible twice counts once.
     */
    private val visibleEntries: ConcurrentHashMap.KeySetView<Int, Boolean> = ConcurrentHashMap.newKeySet()
    private val isForeground = AtomicBoolean(false)
    private val clientEntries = LinkedHashMap<Messenger, MutableSet<Int>>()
    /**
     * A key here means linkToDeath succeeded for that client; updateEntry checks it so each client
     * is linked only once.
     */
    private val deathRecipients = LinkedHashMap<Messenger, IBinder.DeathRecipient>()

    @Synchronized
    private fun onClientDied(client: Messenger) {
        val entries: Set<Int> = clientEntries.remove(client) ?: emptySet()
        deathRecipients.remove(client)
        Logger.debug("ForegroundTracker", "onClientDied: removing " + entries.size + " entries")
        if (entries.isNotEmpty()) {
            for (entryId in entries) {
                visibleEntries.remove(entryId)
            }
            updateForeground()
        }
    }

    private fun onVisibilityChanged(entryId: Int, isVisible: Boolean) {
        // changed is false for a repeated show or for hiding an id not in the set, so no
        // foreground recomputation happens then.
        val changed: Boolean
        if (isVisible) {
            changed = visibleEntries.add(entryId)
        } else {
            changed = visibleEntries.remove(entryId)
        }
        Logger.debug(
            "ForegroundTracker",
            "onVisibilityChanged: entryId=" + entryId + ", visible=" + isVisible + ", visibleCount=" + visibleEntries.size
        )
        if (changed) {
            updateForeground()
        }
    }

    /**
     * If linkToDeath throws because the client is already dead, its entries are dropped at once.
     * On any other error the recipient is not recorded, so the next visible update for this
     * client tries again.
     */
    private fun registerDeathRecipient(client: Messenger) {
        try {
            val recipient = IBinder.DeathRecipient { Logger.debug("ForegroundTracker", "client died, cleaning up entries"); onClientDied(client) }
            client.getBinder()?.linkToDeath(recipient, 0)
            deathRecipients.put(client, recipient)
            Logger.debug("ForegroundTracker", "registerDeathRecipient: client registered")
        } catch (e: Throwable) {
            Logger.error("ForegroundTracker", "registerDeathRecipient error: " + e.message)
            if (e is DeadObjectException) {
                onClientDied(client)
            }
        }
    }

    /**
     * Compares set emptiness with the stored flag, so the callback fires only on a real
     * transition, not on every update.
     */
    private fun updateForeground() {
        val isForegroundNow = visibleEntries.isNotEmpty()
        if (isForegroundNow != isForeground.get()) {
            Logger.debug("ForegroundTracker", "foreground state changed: " + isForegroundNow)
            isForeground.set(isForegroundNow)
            onForegroundChanged(isForegroundNow)
        }
    }

    @Synchronized
    fun clear() {
        Logger.debug(
            "ForegroundTracker",
            "clear: clearing " + visibleEntries.size + " entries, " + clientEntries.size + " clients"
        )
        // Unlinks each recipient first so a later death of a cleared client does not reach
        // onClientDied; an error for one client is logged and the loop continues.
        for (entry in deathRecipients) {
            try {
                entry.key.getBinder()?.unlinkToDeath(entry.value, 0)
            } catch (e: Throwable) {
                Logger.error("ForegroundTracker", "clear: unlinkToDeath error: " + e.message)
            }
        }

        visibleEntries.clear()
        clientEntries.clear()
        deathRecipients.clear()
        // The flag is reset directly, so onForegroundChanged is not called for this reset.
        isForeground.set(false)
    }

    @Synchronized
    fun updateEntry(client: Messenger?, entryId: Int, visible: Boolean) {
        // With no client the id has no owner, so no death notification ever removes it.
        if (client == null) {
            onVisibilityChanged(entryId, visible)
            return
        }
        val entries = clientEntries.getOrPut(client) { mutableSetOf() }
        if (visible) {
            entries.add(entryId)
            if (!deathRecipients.containsKey(client)) {
                registerDeathRecipient(client)
                // If linking found the client already dead, onClientDied removed it, so the
                // visibility update is skipped; its entry had not yet entered the visible set.
                if (!clientEntries.containsKey(client)) {
                    return
                }
            }
        } else {
            // Hiding keeps the client in clientEntries even when its set becomes empty, so its
            // death recipient stays linked.
            entries.remove(entryId)
        }
        onVisibilityChanged(entryId, visible)
    }

    companion object {
    }
}
