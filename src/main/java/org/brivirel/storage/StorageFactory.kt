/*
 * A lazily built singleton caches one StorageImpl per target key.
 */
package org.brivirel.storage

import java.util.HashMap

class StorageFactory {
    companion object {
      val instance: StorageFactory
          get() = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = StorageFactory()
    }

    private val storages: HashMap<String, IStorage> = HashMap()
    /**
     * Locking the map makes check-then-insert atomic, so each target gets one storage.
     */
    fun getOrCreateStorage(target: String): IStorage = synchronized(storages) {
        storages[target] ?: StorageImpl(target).apply { storages[target] = this }
    }
}
