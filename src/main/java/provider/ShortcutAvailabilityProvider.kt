package provider

/**
 * Tells the card data whether the shortcut a launcher card shows can run. The engine registers the
 * check at start (HighlightLauncherCardHelper.registerProviders); without one every shortcut counts
 * as available.
 */
object ShortcutAvailabilityProvider {

    @Volatile
    private var provider: ((Int) -> Boolean)? = null

    fun setProvider(provider: (Int) -> Boolean) {
        this.provider = provider
    }

    fun check(shortcutId: Int): Boolean = provider?.invoke(shortcutId) ?: true
}
