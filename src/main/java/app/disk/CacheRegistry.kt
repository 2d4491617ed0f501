/*
 * Keeps one shared FunctionDiskCache and one CardDiskCache behind a class that cannot be
 * instantiated.
 */
package app.disk

/**
 * 磁盘缓存注册表。
 *
 * [FunctionDiskCache] 和 [CardDiskCache] 的单例均在此处统一持有。
 */
class CacheRegistry private constructor() {

    private object CardCacheHolder {
        val cardCache: CardDiskCache = CardDiskCache()
    }

    private object FunctionCacheHolder {
        val cache: FunctionDiskCache = FunctionDiskCache()
    }

    /**
     * Both properties read their holders when the companion initializes. The first access to
     * either one therefore constructs both caches and opens both directories.
     */
    companion object {
        val functionCache: FunctionDiskCache = FunctionCacheHolder.cache

        val cardCache: CardDiskCache = CardCacheHolder.cardCache
    }
}
