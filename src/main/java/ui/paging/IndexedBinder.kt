package ui.paging

/**
 * Receives an item of a pager together with its index in the data, e.g. when that item is tapped.
 */
interface IndexedBinder<T> {
    fun bind(model: T?, position: Int)
}
