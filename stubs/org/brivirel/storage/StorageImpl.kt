// Stand-in for the lite-card storage SDK's org.brivirel.storage.StorageImpl: the storage kept for
// one target package.
package org.brivirel.storage

class StorageImpl(val target: String) : IStorage
