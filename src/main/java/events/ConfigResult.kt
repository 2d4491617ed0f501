package events

/**
 * Posted on the EventBus when a new shortcut has been configured; MainViewModel records it in its
 * new-shortcut result.
 */
class ConfigResult
