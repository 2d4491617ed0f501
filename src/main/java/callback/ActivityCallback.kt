package callback

/**
 * Told by the user-statement dialog (an ActivityHandler) when the user has agreed.
 */
interface ActivityCallback {
    fun onAgreed()
}
