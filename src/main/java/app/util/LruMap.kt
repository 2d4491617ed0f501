/*
 * Wraps a LinkedHashMap built in access order, so each get or put moves that entry to the end.
 * Nothing here evicts entries.
 */
package app.util

class LruMap<K : Any, V : Any>(initialCapacity: Int, loadFactor: Float) {
    private val map = LinkedHashMap<K, V>(initialCapacity, loadFactor, true)

    operator fun get(key: K) = this.map[key]

    /**
     * Returns the live view, iterated from the least recently accessed entry; removing through it
     * changes the map.
     */
    fun entries(): MutableSet<MutableMap.MutableEntry<K, V>> {
        return this.map.entries
    }

    fun isEmpty(): Boolean {
        return this.map.isEmpty()
    }

    fun put(key: K, value: V): V? {
        return this.map.put(key, value)
    }

    fun remove(key: K): V? {
        return this.map.remove(key)
    }
}
