package event

/**
 * Receives the package actions EventRegistry listens for.
 */
interface ActionHandler {
    fun onAction(action: String)
}
