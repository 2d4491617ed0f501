package card.state

/**
 * Base of the state events; a subclass sets timestamp when it is made.
 */
abstract class StateEvent {
    var timestamp: Long = 0
}
