/*
 * Holds a trigger id with an extra string as a value-equal data class.
 */
package unnamed

data class FusionTrigger(val triggerId: Int, val extra: String)
