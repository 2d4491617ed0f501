package data

/**
 * Listens to taps on a topic's like and dislike buttons.
 */
interface LikeStateClickListener
