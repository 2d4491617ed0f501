/*
 * Resolves a ShortcutService from Koin on first use. The first getCount call caches the service's
 * count, and later calls return that value without asking the service again.
 */
package app.service

import app.KoinComponentHelper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import service.ShortcutService

object ServiceHolder {

    private val serviceLazy = lazy(::createService)
    private val countLazy = lazy(::fetchCount)

    private fun fetchCount() = getService().count()

    private fun getService(): ShortcutService = serviceLazy.value

    @OptIn(KoinInternalApi::class)
    private fun createService(): ShortcutService {
        val scope = KoinComponentHelper.instance.let {
            // Uses the component's own scope when it has one, otherwise Koin's root scope.
            if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope
        }
        return scope.get()
    }

    fun getCount() = countLazy.value
}
