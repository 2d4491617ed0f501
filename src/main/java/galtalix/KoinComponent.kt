package galtalix

import org.koin.core.Koin
import org.koin.mp.KoinPlatformTools

/**
 * Component interface that can participate in Koin dependency injection.
 * Provides access to the [Koin] container.
 */
interface KoinComponent {
    /**
     * Provides access to the underlying Koin container, by default the one of the global context.
     */
    val koin: Koin
        get() = KoinPlatformTools.defaultContext().get()
}
