package cache

/**
 * What a LazyCacheHolder offers when its cache has nothing; LazyCacheHolder offers none.
 */
interface Fallback<E>
