// Stand-in for the lite-card storage SDK's org.brivirel.storage.IStorage: the shared storage of one
// lite-card package (rpk). The app asks for one (InstantStorage.getStorage) and calls none of its
// members.
package org.brivirel.storage

interface IStorage
