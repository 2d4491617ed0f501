/*
 * A named marker compared by identity, printed as its label in angle brackets.
 */
package app.coroutines.core

internal class Symbol(@JvmField val label: String) {
    override fun toString(): String = "<$label>"
}
