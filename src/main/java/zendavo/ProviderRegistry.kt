package zendavo

import android.util.SparseArray

/**
 * Central registry for package providers.
 */
object ProviderRegistry {

    private val providers = SparseArray<PackageProvider>()

    /**
     * Ids 1 to 4 are the only registered keys, and callers pass these numbers.
     */
    init {
        providers.put(1, InstantPlatformPackages())
        providers.put(2, BrowserPackages())
        providers.put(3, MarketPackages())
        providers.put(4, ThemeStorePackages())
    }

    /**
     * Retrieves a package provider by the given [id].
     * @param id The integer identifier for the package provider.
     * @return The [PackageProvider] instance corresponding to [id].
     */
    fun getProvider(id: Int): PackageProvider {
        // An id with no entry gives SparseArray.get's null.
        return providers.get(id)
    }
}
