package state

/**
 * The state store that ShortcutDataModule shares as one instance.
 */
interface StateStore
