package v3

/**
 * A value posted through LiveData that is to be consumed once: getContentIfNotHandled hands it out
 * the first time and null on every later call, as EventObserver expects.
 */
open class Event<out T>(private val content: T) {

    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) {
            return null
        }
        handled = true
        return content
    }
}
