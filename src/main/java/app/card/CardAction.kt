/*
 * Immutable card action: widget code, action number, optional parameter map.
 */
package app.card

data class CardAction(val widgetCode: String, val action: Int, val param: Map<String, String>?) {
    companion object
}
