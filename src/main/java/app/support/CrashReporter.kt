package app.support

/**
 * The crash reporter bound in Koin (CrashHandler): it takes over as the process's uncaught-exception
 * handler when it is created.
 */
interface CrashReporter
