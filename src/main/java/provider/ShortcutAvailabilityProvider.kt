package provider

/**
 * Lets the shortcut side tell the card data side whether a shortcut may run from a launcher card.
 * The shortcut side registers the check (HighlightLauncherCardHelper.registerProviders); until
 * then every shortcut counts as available.
 */
object ShortcutAvailabilityProvider {
    @Volatile
    private var provider: ((Int) -> Boolean)? = null

    @JvmStatic
    fun setProvider(provider: (Int) -> Boolean) {
        this.provider = provider
    }

    @JvmStatic
    fun isAvailable(shortcutId: Int): Boolean = provider?.invoke(shortcutId) ?: true
}
