package app.cache.expiry

/**
 * 实现此接口的对象，可以获取是否过期
 */
interface Expirable {

    /**
     * 检查是否不过期
     */
    fun isNotExpired(): Boolean
}
