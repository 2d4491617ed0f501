/*
 * Tracks a 30-minute window that opens when a restore starts. The start time is kept in
 * RestoreFileStore so other processes and later runs can see it, and the computed end time is
 * cached in memory. markRestoreStarted and clearRestoreWindow update the file and the cache
 * together under a lock. isRestoreWindowActive rereads the stored start on every call. If the
 * cache is still ahead of now, it re-derives the end from the file; otherwise it checks the file
 * alone. Either path can expire the window, which deletes the file and resets the cache to 0.
 */
package com.coloros.shortcuts.carddata

import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * Short-lived restore window; the start time is persisted through [RestoreFileStore].
 */
object RestoreBindSession {
    private const val TAG = "BrRestoreBindSession"
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private const val WINDOW_MS = 30 * 60 * 1000L

        /**
         * Volatile so that the unlocked read in isRestoreWindowActive sees writes made under the
         * lock by other threads; 0 means no cached window.
         */
        @Volatile
        private var restoreWindowUntilMs: Long = 0L

        private val lock = Any()

        fun markRestoreStarted() {
            synchronized(lock) {
                val now = System.currentTimeMillis()
                RestoreFileStore.writeFile("restore_started_at_ms", now.toString())
                restoreWindowUntilMs = now + WINDOW_MS
                LogUtils2.logDebug(TAG, "markRestoreStarted at=$now until=$restoreWindowUntilMs")
            }
        }

        fun clearRestoreWindow() {
            synchronized(lock) {
                RestoreFileStore.writeFile("restore_started_at_ms", null)
                restoreWindowUntilMs = 0L
                LogUtils2.logDebug(TAG, "clearRestoreWindow")
            }
        }

        /**
         * For example, a start at 1,000,000 gives an end of 2,800,000. At now = 2,000,000 the
         * cache is ahead, so the file is reread and the call returns true. At now = 3,000,000 the
         * file alone decides.
         */
        fun isRestoreWindowActive(): Boolean {
            val now = System.currentTimeMillis()
            return if (restoreWindowUntilMs > now) {
                reconcileCachedWindow(now)
            } else {
                isStoredWindowActive(now)
            }
        }

        /**
         * Trusts the file over the cache. If another process cleared the file, the cache is
         * dropped; if the start changed, the end is recomputed from the stored start.
         */
        private fun reconcileCachedWindow(now: Long): Boolean {
            val startedAtMs = RestoreFileStore.readFileContent("restore_started_at_ms")?.toLongOrNull() ?: 0L
            if (startedAtMs <= 0L) {
                restoreWindowUntilMs = 0L
                LogUtils2.logDebug(TAG, "reconcileCachedWindow stale cache, file empty")
                return false
            }
            restoreWindowUntilMs = startedAtMs + WINDOW_MS
            if (now <= restoreWindowUntilMs) return true
            expireRestoreWindow(now - startedAtMs)
            return false
        }

        private fun isStoredWindowActive(now: Long): Boolean {
            val startedAtMs = RestoreFileStore.readFileContent("restore_started_at_ms")?.toLongOrNull() ?: 0L
            if (startedAtMs <= 0L) {
                restoreWindowUntilMs = 0L
                return false
            }
            val elapsedMs = now - startedAtMs
            // A negative elapsed time, meaning a stored start later than now, counts as expired,
            // just as an age over 1,800,000 ms does.
            if (elapsedMs !in 0..WINDOW_MS) {
                expireRestoreWindow(elapsedMs)
                return false
            }
            restoreWindowUntilMs = startedAtMs + WINDOW_MS
            return true
        }

        /**
         * Rechecks under the lock, because markRestoreStarted may have run since the caller's
         * unlocked read. The file is deleted only when the cache is not ahead of now and the
         * stored start is missing or outside the window.
         */
        private fun expireRestoreWindow(elapsedMs: Long) {
            synchronized(lock) {
                if (restoreWindowUntilMs <= System.currentTimeMillis()) {
                    val startedAtMs = RestoreFileStore.readFileContent("restore_started_at_ms")?.toLongOrNull() ?: 0L
                    val elapsed = startedAtMs > 0L && System.currentTimeMillis() - startedAtMs in 0..WINDOW_MS
                    if (!elapsed) {
                        RestoreFileStore.writeFile("restore_started_at_ms", null)
                        restoreWindowUntilMs = 0L
                        LogUtils2.logDebug(TAG, "isRestoreWindowActive expired elapsedMs=$elapsedMs")
                    } else {
                        restoreWindowUntilMs = startedAtMs + WINDOW_MS
                    }
                } else {
                    // The cached window was renewed meanwhile; only drop it if the stored start time is gone.
                    val startedAtMs = RestoreFileStore.readFileContent("restore_started_at_ms")?.toLongOrNull() ?: 0L
                    if (startedAtMs <= 0L) {
                        restoreWindowUntilMs = 0L
                    }
                }
            }
        }
}
