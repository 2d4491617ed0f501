/*
 * Holds a task id with an extra string as a value-equal data class.
 */
package unnamed

data class FusionTask(val taskId: Int, val extra: String)
