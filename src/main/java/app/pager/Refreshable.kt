/*
 * Declares a single refresh() callback for components that reload their content.
 */
package app.pager

interface Refreshable {
    fun refresh()
}
