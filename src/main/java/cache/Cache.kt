package cache

/**
 * The cache of state events that LazyCacheHolder creates on first use.
 */
class Cache<E>
