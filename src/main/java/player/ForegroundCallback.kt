package player

/**
 * Playback asks the service to run in the foreground.
 */
fun interface ForegroundCallback {
    fun onStartForeground()
}
