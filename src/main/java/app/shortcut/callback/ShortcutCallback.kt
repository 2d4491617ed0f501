/*
 * Receives a Shortcut entity delivered to its listener.
 */
package app.shortcut.callback

import com.coloros.shortcuts.framework.db.entity.Shortcut

interface ShortcutCallback {
    fun onShortcut(shortcut: Shortcut)
}
