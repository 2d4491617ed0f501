package app.support

/**
 * The crash handler that ShortcutDataModule shares as one instance; it installs itself as the
 * process's uncaught-exception handler when created.
 */
interface CrashReporter
