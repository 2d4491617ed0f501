package player

/**
 * The last item of a load-more list started: [size] more items are wanted after [topicId].
 */
fun interface LoadMoreListener {
    fun onLoadMore(topicId: String?, size: Int)
}
