package bannerlistener

/**
 * Tap on a carousel page: gets the page's data item and its index in the data list.
 */
interface OnItemClickListener<T> {
    fun onItemClick(data: T, position: Int)
}
