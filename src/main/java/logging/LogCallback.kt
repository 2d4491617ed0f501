package logging

/**
 * Told when the log switch turns logging on or off.
 */
interface LogCallback {
    fun onLogSwitched(enabled: Boolean)
}
