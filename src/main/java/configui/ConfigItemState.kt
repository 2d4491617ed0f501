/*
 * Mutable holder for an optional title and an optional index.
 */
package configui

class ConfigItemState {
    var title: String? = null

    var index: Int? = null

    companion object
}
