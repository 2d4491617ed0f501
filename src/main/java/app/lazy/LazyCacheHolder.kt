package app.lazy

import card.state.StateEvent
import cache.Cache
import cache.Fallback

/**
 * 懒加载持有 [Cache] 实例的基类。
 * - 使用 [lazy] 确保首次访问时才创建 Cache 实例。
 * - [fallback] 固定返回 null。
 */
abstract class LazyCacheHolder<E : StateEvent> {
    /**
     * Default lazy mode synchronizes, so concurrent first reads share one Cache instance.
     */
    private val cacheLazy = lazy {
        Cache<E>()
    }

    val cache: Cache<E>
        get() = cacheLazy.value

    val fallback: Fallback<E>?
        get() = null
}
