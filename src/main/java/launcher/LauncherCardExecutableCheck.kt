package launcher

import provider.ShortcutAvailabilityProvider

/**
 * Whether the shortcut bound to a launcher card may run, as the registered
 * ShortcutAvailabilityProvider tells.
 */
object LauncherCardExecutableCheck {
    @JvmStatic
    fun check(shortcutId: Int): Boolean = ShortcutAvailabilityProvider.check(shortcutId)
}
