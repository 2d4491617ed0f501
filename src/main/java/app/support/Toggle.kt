/*
 * Single-method contract reporting whether something is enabled.
 */
package app.support

interface Toggle {
    fun isEnabled(): Boolean
}
