package app.service

/**
 * Click callback of the card adapters: gets the adapter position of the clicked item.
 */
interface OnItemClickListener {
    fun onItemClick(position: Int)
}
