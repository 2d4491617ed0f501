/*
 * Gets the shared IStorage for an rpk from the StorageFactory singleton.
 */
package org.brivirel.storage

class InstantStorage {
    companion object {
        const val TAG = "InstantStorage"

        fun getStorage(rpk: String): IStorage =
            StorageFactory.instance.getOrCreateStorage(rpk)
    }
}
