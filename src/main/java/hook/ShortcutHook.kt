package hook

import com.coloros.shortcuts.framework.db.entity.Shortcut

/**
 * Optional hook that Koin may provide; ShortcutManager calls it before an automation runs.
 */
interface ShortcutHook {
    fun onShortcutExecute(shortcut: Shortcut)
}
