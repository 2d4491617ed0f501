package provider

/**
 * Lets the shortcut side give the card data side a shortcut's description by its id. The shortcut
 * side registers the lookup (HighlightLauncherCardHelper.registerProviders).
 */
object ShortcutProvider {
    @Volatile
    private var provider: ((Int) -> String?)? = null

    @JvmStatic
    fun setProvider(provider: (Int) -> String?) {
        this.provider = provider
    }

    @JvmStatic
    fun getDescription(shortcutId: Int): String? = provider?.invoke(shortcutId)
}
