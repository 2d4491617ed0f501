package service

/**
 * The shortcut service that ServiceModule shares as one instance.
 */
interface ShortcutService
