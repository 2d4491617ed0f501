package provider

/**
 * Gives the card data a shortcut's description by its id. The engine registers the lookup at start
 * (HighlightLauncherCardHelper.registerProviders); without one there is no description.
 */
object ShortcutProvider {

    @Volatile
    private var provider: ((Int) -> String?)? = null

    fun setProvider(provider: (Int) -> String?) {
        this.provider = provider
    }

    fun getDescription(shortcutId: Int): String? = provider?.invoke(shortcutId)
}
